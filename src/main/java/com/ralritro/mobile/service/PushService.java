/*
 * Connects the app to the Umeng push library and to the server's token and logout endpoints.
 * Building an instance enables push for the given context and installs handlers that use the
 * message's extra "type" value to decide whether an arriving notification triggers a login or a
 * message refresh in CQApplication, and what a tap on it opens. The static sendMobileCode
 * registers the device's push id with the server under the given user, and logout tells the server
 * the signed-in user has left. Both post form parameters through URLConnUtils, and deviceToken is
 * static state written by sendMobileCode.
 */
package com.ralritro.mobile.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.UserBean;
import com.ralritro.mobile.util.JsonUtils;
import com.ralritro.mobile.util.URLConnUtils;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class PushService {

	/**
	 * Last registration id fetched by sendMobileCode; it can still be null after its retries.
	 */
	private static String deviceToken;

	private static final String URL_BAND_TOKEN = "http://203.0.113.10" + "/api/bandToken";

	private static final String URL_LOGOUT = "http://203.0.113.10" + "/api/logout";

	private PushAgent pushAgent;

	/**
	 * The handlers are set on the agent returned by PushAgent.getInstance after enable, replacing
	 * any it held before.
	 */
	public PushService(Context context) {
		pushAgent = PushAgent.getInstance(context);
		pushAgent.enable();
		
		UmengMessageHandler messageHandler = new UmengMessageHandler() {
			@Override
			public void dealWithNotificationMessage(Context context, UMessage msg) {
				// A missing extra map or type key falls back to the empty string, which reaches
				// the final else branch.
				String type = "";
				if (msg.extra != null && msg.extra.get("type") != null){
					type = msg.extra.get("type");
				}
				
				// Every branch shows the notification through the default handling; type "1" then
				// calls login, "3" does nothing more, and any other value calls receiveMessage.
				if (TextUtils.equals(type, "1")){
					super.dealWithNotificationMessage(context, msg);
					CQApplication.getSharedInstance().login();
				}else if (TextUtils.equals(type, "3")){
					super.dealWithNotificationMessage(context, msg);
				}else{
					super.dealWithNotificationMessage(context, msg);
					CQApplication.getSharedInstance().receiveMessage();
				}

			}
		};
		
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
			@Override
			public void dealWithCustomAction(Context context, UMessage msg) {
				String type = "";
				if (msg.extra != null && msg.extra.get("type") != null){
					type = msg.extra.get("type");
				}
				// Types "1", "2" and "3", and any type not starting with 4 or 5, only launch the
				// app.
				if (TextUtils.equals(type, "1")){
					launchApp(context, msg);
				}else if (TextUtils.equals(type, "2")){
					launchApp(context, msg);
				}else if (TextUtils.equals(type, "3")){
					launchApp(context, msg);
				}
				//超链接至艺术家主页
				else if (type.startsWith("4")) {
					// A type such as "4123" opens ArtistDetailActivity with artistId "123";
					// replaceFirst removes just the leading 4, which startsWith has already
					// confirmed.
					Intent intent = new Intent();				
					intent.setClassName(context,"com.ralritro.mobile.activity.ArtistDetailActivity");
					intent.putExtra("artistId", type.replaceFirst("4", ""));
					intent.putExtra("from", "push");
					// NEW_TASK lets startActivity run from the handler's context, which need not
					// be an Activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				//超链接至用户主页
				else if (type.startsWith("5")){
					// Same pattern for a leading 5: "5987" opens UserDetailActivity with userId
					// "987".
					Intent intent = new Intent();
					intent.setClassName(context,"com.ralritro.mobile.activity.UserDetailActivity");
					intent.putExtra("userId", type.replaceFirst("5", ""));
					intent.putExtra("from", "push");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
				else{
					launchApp(context, msg);
				}
			}
		};

		pushAgent.setMessageHandler(messageHandler);
		pushAgent.setNotificationClickHandler(notificationClickHandler);
	}

	/**
	 * Reads the Umeng registration id and posts it with the user's id, mobile and hash; the
	 * server's reply is discarded.
	 */
	public static void sendMobileCode(UserBean userBean) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		deviceToken = UmengRegistrar.getRegistrationId(CQApplication.getSharedInstance());
		// While the id is null, the loop tries up to five more times and sleeps one second after
		// each try, so a slow registration blocks the caller for about five seconds.
		for (int i = 0; deviceToken == null && i < 5; i++) {
			deviceToken = UmengRegistrar.getRegistrationId(CQApplication.getSharedInstance());
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		URLConnUtils.addParam(params, "token", deviceToken);
		URLConnUtils.addParam(params, "userid", userBean.getUserId());
		URLConnUtils.addParam(params, "mobile", userBean.getMobile());
		URLConnUtils.addParam(params, "hash", userBean.getHash());

		URLConnUtils.addParam(params, "device_type", "android");

		URLConnUtils.doPost(URL_BAND_TOKEN, params);
	}

	/**
	 * Expects a signed-in user bean and posts its id, mobile and hash to the logout endpoint.
	 */
	public static Result logout() {
		Result result = new Result();

		UserBean userBean = CQApplication.getSharedInstance().getUserBean();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		URLConnUtils.addParam(params, "userid", userBean.getUserId());
		URLConnUtils.addParam(params, "mobile", userBean.getMobile());
		URLConnUtils.addParam(params, "hash", userBean.getHash());

		String res = URLConnUtils.doPost(URL_LOGOUT, params);

		Map<String, Object> resultMap = JsonUtils.toMap(res);

		if (resultMap != null && resultMap.size() != 0) {
			// Unlike the praise replies, success here is errno printing as "0" through
			// String.valueOf; in any other case flag is false and the reply's error text is copied
			// into the Result.
			if (TextUtils.equals(String.valueOf(resultMap.get("errno")), "0")) {
				result.setFlag(true);
			} else {
				String error = (String) resultMap.get("error");

				result.setFlag(false);
				result.setError(error);
			}
		}

		return result;
	}
}

/*
 * Wraps the server's praise endpoints as static calls that each build a form parameter list, POST
 * it through URLConnUtils, parse the JSON reply with JsonUtils and copy it into a fresh Result.
 * The praise, share, cancel and list calls take the signed-in user's id and hash from the
 * CQApplication singleton, while tips and praiseList send no user fields. Every reply is read the
 * same way: a non-empty map sets flag and statusmsg, and the list calls then turn the data array
 * into beans with the two private mappers. A null or empty reply leaves the Result as newly
 * constructed.
 */
package com.ralritro.mobile.service;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.bean.PraiseBean;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.UserBean;
import com.ralritro.mobile.util.JsonUtils;
import com.ralritro.mobile.util.URLConnUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class PraiseService {

	private static final String URL_PRAISE_CANCEL = "http://203.0.113.10:8080/api/praise/cancel";

	private static final String URL_PRAISE_LIST = "http://203.0.113.10:8080/api/praise/list";

	private static final String URL_PRAISE_PRAISE = "http://203.0.113.10:8080/api/praise/praise";
	
	private static final String URL_PRAISE_PRAISE_LIST = "http://203.0.113.10:8080/api/praise/praiseList";

	private static final String URL_PRAISE_TIPS = "http://203.0.113.10:8080/api/praise/tips";

	/**
	 * Reads the user bean without a null check, so it expects a signed-in user; the reply's
	 * statusmsg is stored in the error field whether flag is true or false.
	 */
	public static Result praise(String worksId) {
		Result result = new Result();

		UserBean userBean = CQApplication.getSharedInstance().getUserBean();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		URLConnUtils.addParam(params, "userId", userBean.getUserId());
		URLConnUtils.addParam(params, "hash", userBean.getHash());
		URLConnUtils.addParam(params, "worksId", worksId);

		String resp = URLConnUtils.doPost(URL_PRAISE_PRAISE, params);

		Map<String, Object> resultMap = JsonUtils.toMap(resp);

		// Once the map is non-empty, flag is unboxed into a primitive boolean, so the reply must
		// carry it as a JSON boolean.
		if (resultMap != null && resultMap.size() != 0) {
			boolean flag = (Boolean) resultMap.get("flag");
			String statusmsg = (String) resultMap.get("statusmsg");

			result.setFlag(flag);
			result.setError(statusmsg);
		}

		return result;
	}
	
	/**
	 * Works like praise but adds a type field and posts to the same praise endpoint; with no
	 * signed-in user it sends nothing and returns the untouched Result.
	 */
	public static Result share(String worksId, String type) {
		Result result = new Result();

		UserBean userBean = CQApplication.getSharedInstance().getUserBean();

		if (userBean != null){
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			URLConnUtils.addParam(params, "userId", userBean.getUserId());
			URLConnUtils.addParam(params, "hash", userBean.getHash());
			URLConnUtils.addParam(params, "worksId", worksId);
			URLConnUtils.addParam(params, "type", type);

			String resp = URLConnUtils.doPost(URL_PRAISE_PRAISE, params);

			Map<String, Object> resultMap = JsonUtils.toMap(resp);

			if (resultMap != null && resultMap.size() != 0) {
				boolean flag = (Boolean) resultMap.get("flag");
				String statusmsg = (String) resultMap.get("statusmsg");

				result.setFlag(flag);
				result.setError(statusmsg);
			}
		}

		return result;
	}

	/**
	 * Mirrors praise against the cancel endpoint, with the same need for a signed-in user.
	 */
	public static Result cancel(String worksId) {
		Result result = new Result();

		UserBean userBean = CQApplication.getSharedInstance().getUserBean();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		URLConnUtils.addParam(params, "userId", userBean.getUserId());
		URLConnUtils.addParam(params, "hash", userBean.getHash());
		URLConnUtils.addParam(params, "worksId", worksId);

		String resp = URLConnUtils.doPost(URL_PRAISE_CANCEL, params);

		Map<String, Object> resultMap = JsonUtils.toMap(resp);

		if (resultMap != null && resultMap.size() != 0) {
			boolean flag = (Boolean) resultMap.get("flag");
			String statusmsg = (String) resultMap.get("statusmsg");

			result.setFlag(flag);
			result.setError(statusmsg);
		}

		return result;
	}

	/**
	 * Fetches one page of users for a work; userId is sent only when a user is signed in, so the
	 * request still goes out without one.
	 */
	public static Result list(String worksId, int page) {
		Result result = new Result();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		UserBean userBean = CQApplication.getSharedInstance().getUserBean();
		if (userBean != null) {
			URLConnUtils.addParam(params, "userId", userBean.getUserId());
		}
		URLConnUtils.addParam(params, "worksId", worksId);
		URLConnUtils.addParam(params, "page", String.valueOf(page));

		String resp = URLConnUtils.doPost(URL_PRAISE_LIST, params);

		Map<String, Object> resultMap = JsonUtils.toMap(resp);

		if (resultMap != null && resultMap.size() != 0) {
			boolean flag = (Boolean) resultMap.get("flag");
			String statusmsg = (String) resultMap.get("statusmsg");

			result.setFlag(flag);
			result.setError(statusmsg);

			// The data array is read only on success, so a failed reply returns just flag and
			// message with no value or total.
			if (result.isFlag()) {
				List<Map<String, Object>> data = (List<Map<String, Object>>) resultMap.get("data");

				List<UserBean> userBeans = new ArrayList<UserBean>();
				for (Map<String, Object> map : data) {
					userBeans.add(mapToUserBean(map));
				}

				// String.valueOf turns a missing total into the text "null" rather than a null
				// reference.
				String total = String.valueOf(resultMap.get("total"));

				// When present, praise overwrites statusmsg in the error field, so on success
				// callers read this value through getError.
				if (resultMap.get("praise") != null) {
					String praise = String.valueOf(resultMap.get("praise"));
					result.setError(praise);
				}

				result.setValue(userBeans);
				result.setTotal(total);
			}
		}

		return result;
	}

	/**
	 * Posts an empty parameter list and, on success, maps each data entry to a PraiseBean.
	 */
	public static Result tips() {
		Result result = new Result();

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		String resp = URLConnUtils.doPost(URL_PRAISE_TIPS, params);

		Map<String, Object> resultMap = JsonUtils.toMap(resp);

		if (resultMap != null && resultMap.size() != 0) {
			boolean flag = (Boolean) resultMap.get("flag");
			String statusmsg = (String) resultMap.get("statusmsg");

			result.setFlag(flag);
			result.setError(statusmsg);

			if (result.isFlag()) {
				List<PraiseBean> praiseBeans = new ArrayList<PraiseBean>();
				List<Map<String, Object>> data = (List<Map<String, Object>>) resultMap.get("data");
				for (Map<String, Object> map : data) {
					praiseBeans.add(mapToPraiseBean(map));
				}

				result.setValue(praiseBeans);
			}
		}

		return result;
	}

	/**
	 * Same parsing as tips, with only the page number sent and no user fields.
	 */
	public static Result praiseList(int page) {
		Result result = new Result();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		URLConnUtils.addParam(params, "page", String.valueOf(page));

		String resp = URLConnUtils.doPost(URL_PRAISE_PRAISE_LIST, params);

		Map<String, Object> resultMap = JsonUtils.toMap(resp);

		if (resultMap != null && resultMap.size() != 0) {
			boolean flag = (Boolean) resultMap.get("flag");
			String statusmsg = (String) resultMap.get("statusmsg");

			result.setFlag(flag);
			result.setError(statusmsg);

			if (result.isFlag()) {
				List<PraiseBean> praiseBeans = new ArrayList<PraiseBean>();
				List<Map<String, Object>> data = (List<Map<String, Object>>) resultMap.get("data");
				for (Map<String, Object> map : data) {
					praiseBeans.add(mapToPraiseBean(map));
				}

				result.setValue(praiseBeans);
			}
		}

		return result;
	}

	/**
	 * Reads the lowercase keys userid and face; any missing key becomes the string "null" through
	 * String.valueOf.
	 */
	private static UserBean mapToUserBean(Map<String, Object> map) {
		UserBean userBean = new UserBean();
		userBean.setUserId(String.valueOf(map.get("userid")));
		userBean.setName(String.valueOf(map.get("name")));
		userBean.setFaceUrl(String.valueOf(map.get("face")));

		return userBean;
	}

	/**
	 * Uses camel-case keys, unlike mapToUserBean; missing values likewise become the string
	 * "null".
	 */
	private static PraiseBean mapToPraiseBean(Map<String, Object> map) {
		PraiseBean praiseBean = new PraiseBean();
		praiseBean.setWorksId(String.valueOf(map.get("worksId")));
		praiseBean.setUserName(String.valueOf(map.get("userName")));
		praiseBean.setWorksName(String.valueOf(map.get("worksName")));
		praiseBean.setType(String.valueOf(map.get("type")));

		return praiseBean;
	}
}

/*
 * Static client for a backend of art works, users, messages and follows. Each public method builds
 * form parameters, posts them to one fixed endpoint through URLConnUtils, parses the JSON reply
 * with JsonUtils.toMap and wraps the outcome in a Result. Every reply is read through the same
 * envelope: an "errno" whose text is "0" means success and the payload sits under "data"; any
 * other value copies "error" into the Result. The private mapTo helpers turn JSON object maps into
 * beans. Methods that need the signed-in user read it from CQApplication's shared instance and
 * send its id and hash, and saveWorksInfo first uploads pending pictures through uploadImage
 * before it saves.
 */
package com.ralritro.mobile.service;

import android.text.TextUtils;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.bean.ChatMessageBean;
import com.ralritro.mobile.bean.FollowBean;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.UserBean;
import com.ralritro.mobile.bean.WorkBean;
import com.ralritro.mobile.bean.WorkDetailBean;
import com.ralritro.mobile.util.JsonUtils;
import com.ralritro.mobile.util.URLConnUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

public class WorkService {

	/**
	 * Every endpoint constant below is this base plus a path, so changing the host here changes
	 * the target of every request the class makes.
	 */
	private static final String DOMAIN = "http://203.0.113.10";

	private static final String URL_GET_MY_WORKS_LIST = DOMAIN
			+ "/api/getMyWorksList";
	private static final String URL_GET_WORK_LIST = DOMAIN
			+ "/api/getWorksList";
	private static final String URL_GET_WORKDETAIL = DOMAIN
			+ "/api/getWorksDetail";
	private static final String URL_GET_MESSAGE_WORKS_USER_LIST = DOMAIN
			+ "/api/getMessageWorksUserList";
	private static final String URL_GET_MESSAGE_USER_MESSAGE_LIST = DOMAIN
			+ "/api/getMessageUserMessageList";
	private static final String URL_GET_MESSAGE_WORKS = DOMAIN
			+ "/api/getMessageWorks";
	private static final String URL_CHANGE_WORKS_STATE = DOMAIN
			+ "/api/changeWorksState";
	private static final String URL_UPLOAD_IMAGE = DOMAIN
			+ "/api/uploadImage";
	private static final String URL_SAVE_WORKS_INFO = DOMAIN
			+ "/api/saveWorksInfo";
	private static final String URL_GET_ALL_FOLLOWS = DOMAIN
			+ "/api/getAllFollows";
	private static final String URL_GET_UN_READ_MESSAGE = DOMAIN
			+ "/api/getUnreadMessage";
	
	/**
	 * Keyed by state code as text, e.g. statusMap.get("2") yields the second label; a code outside
	 * the three keys yields null.
	 */
	public static final Map<String, String> statusMap = new HashMap<String, String>();
	static {
		statusMap.put("1", "在售");
		statusMap.put("2", "已售");
		statusMap.put("3", "下架");
	}

	/**
	 * Searches works with optional filters. page and limit are added only when non-null, so
	 * without them the request carries no paging values. On success the Result value is a List of
	 * WorkBean and total is the text of "worksTotal".
	 */
	public static Result getWorkList(String userId, String artistId,
			String keyword, String ticai, String gongyi, String qixing,
			Integer page, Integer limit) {
		Result result = new Result();

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		URLConnUtils.addParam(params, "userid", userId);
		URLConnUtils.addParam(params, "artist_id", artistId);
		URLConnUtils.addParam(params, "keyword", keyword);
		URLConnUtils.addParam(params, "ticai", ticai);
		URLConnUtils.addParam(params, "gongyi", gongyi);
		URLConnUtils.addParam(params, "qixing", qixing);
		if (page != null) {
			URLConnUtils.addParam(params, "page", String.valueOf(page));
		}

		if (limit != null) {
			URLConnUtils.addParam(params, "limit", String.valueOf(limit));
		}

		String resp = URLConnUtils.doPost(URL_GET_WORK_LIST, params);

		Map<String, Object> resultMap = JsonUtils.toMap(resp);
		// A null or empty map means the reply was missing or not a JSON object; the new Result is
		// returned without flag, value or error being set, so a caller gets no error message for
		// this case.
		if (resultMap == null || resultMap.size() == 0) {
			return result;
		}

		// errno is turned into text and compared as text, so success needs its text to be exactly
		// "0"; a missing key gives the text "null" and falls to the error branch.
		String errno = String.valueOf(resultMap.get("errno"));
		if (TextUtils.equals(errno, "0")) {
			result.setFlag(true);

			Map<String, Object> data = (Map<String, Object>) resultMap
					.get("data");

			// worksList must be present as a JSON array of objects; each element becomes one
			// WorkBean, kept in server order.
			List<Map<String, Object>> worksList = (List<Map<String, Object>>) data.get("worksList");
			List<WorkBean> workBeans = new ArrayList<WorkBean>();
			for (Map<String, Object> map : worksList) {
				workBeans.add(mapToWorkBean(map));
			}

			result.setValue(workBeans);
			// String.valueOf turns a missing "worksTotal" into the text "null" rather than null.
			result.setTotal(String.valueOf(data.get("worksTotal")));
		} else {
			// The cast expects "error" to be a string or absent; when absent, the error stays null
			// while flag is false.
			String error = (String) resultMap.get("error");
			result.setFlag(false);
			result.setError(error);
		}

		return result;
	}
	
	/**
	 * Fetches one work. userid and hash are sent only when a user is signed in, so the call also
	 * works with no user; the value is the WorkDetailBean built from "data".
	 */
	public static Result getWorkDetail(String worksId) {
		Result result = new Result();
		
		List<NameValuePair> params = new ArrayList<NameValuePair>(); 
		URLConnUtils.addParam(params, "works_id", worksId);
		
		UserBean userBean = CQApplication.getSharedInstance().getUserBean();
		if (userBean != null) {
			URLConnUtils.addParam(params, "userid", userBean.getUserId());
			URLConnUtils.addParam(params, "hash", userBean.getHash());
		}
		
		String resp = URLConnUtils.doPost(URL_GET_WORKDETAIL, params);

		Map<String, Object> resultMap = JsonUtils.toMap(resp);
		if (resultMap == null || resultMap.size() == 0) {
			return result;
		}

		String errno = String.valueOf(resultMap.get("errno"));
		if (TextUtils.equals(errno, "0")) {
			Map<String, Object> data = (Map<String, Object>) resultMap.get("data");
			
			result.setFlag(true);
			result.setValue(mapToWorkDetailBean(data));
		} else {
			String error = (String) resultMap.get("error");
			result.setFlag(false);
			result.setError(error);
		}

		return result;
	}
	
	/**
	 * Lists the signed-in user's own works; the user bean must be set, since its id and hash are
	 * read without a check. Items go through mapToMyWorkDetailBean, which reads a flat item and
	 * also keeps picture ids.
	 */
	public static Result getMyWorksList(Integer page) {
		Result result = new Result();

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		UserBean userBean = CQApplication.getSharedInstance().getUserBean();
		URLConnUtils.addParam(params, "userid", userBean.getUserId());
		URLConnUtils.addParam(params, "hash", userBean.getHash());
		if (page != null) {
			URLConnUtils.addParam(params, "page", String.valueOf(page));
		}

		String resp = URLConnUtils.doPost(URL_GET_MY_WORKS_LIST, params);

		Map<String, Object> resultMap = JsonUtils.toMap(resp);
		if (resultMap == null || resultMap.size() == 0) {
			return result;
		}

		String errno = String.valueOf(resultMap.get("errno"));
		if (TextUtils.equals(errno, "0")) {
			result.setFlag(true);

			Map<String, Object> data = (Map<String, Object>) resultMap
					.get("data");

			List<Map<String, Object>> worksList = (List<Map<String, Object>>) data
					.get("worksList");
			List<WorkDetailBean> workDetailBeans = new ArrayList<WorkDetailBean>();
			for (Map<String, Object> map : worksList) {
				workDetailBeans.add(mapToMyWorkDetailBean(map));
			}

			result.setValue(workDetailBeans);
			// The total key here is "works_total", not "worksTotal" as in getWorkList; reading the
			// wrong key yields the text "null".
			result.setTotal(String.valueOf(data.get("works_total")));
		} else {
			String error = (String) resultMap.get("error");
			result.setFlag(false);
			result.setError(error);
		}

		return result;
	}
	
	/**
	 * Sends a new state for one work; only flag and error are filled, never a value. The signed-in
	 * user must be set.
	 */
	public static Result changeWorksState(String worksId, String status) {
		Result result = new Result();

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		UserBean userBean = CQApplication.getSharedInstance().getUserBean();
		URLConnUtils.addParam(params, "works_id", worksId);
		URLConnUtils.addParam(params, "state", status);
		URLConnUtils.addParam(params, "userid", userBean.getUserId());
		URLConnUtils.addParam(params, "hash", userBean.getHash());
		
		
		String resp = URLConnUtils.doPost(URL_CHANGE_WORKS_STATE, params);
		
		Map<String, Object> resultMap = JsonUtils.toMap(resp);
		if (resultMap == null || resultMap.size() == 0) {
			return result;
		}

		String errno = String.valueOf(resultMap.get("errno"));
		if (TextUtils.equals(errno, "0")) {
			result.setFlag(true);
		} else {
			String error = (String) resultMap.get("error");
			result.setFlag(false);
			result.setError(error);
		}
		
		return result;
	}
	
	/**
	 * Lists works that have messages for the signed-in user, using the same mapToWorkBean as
	 * getWorkList; unlike getWorkList it sets no total.
	 */
	public static Result getMessageWorks() {
		Result result = new Result();

		UserBean userBean = CQApplication.getSharedInstance().getUserBean();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		URLConnUtils.addParam(params, "userid", userBean.getUserId());
		URLConnUtils.addParam(params, "hash", userBean.getHash());

		String resp = URLConnUtils.doPost(URL_GET_MESSAGE_WORKS, params);
		
		Map<String, Object> resultMap = JsonUtils.toMap(resp);
		if (resultMap == null || resultMap.size() == 0) {
			return result;
		}
		
		String errno = String.valueOf(resultMap.get("errno"));

		if (TextUtils.equals(errno, "0")) {
			result.setFlag(true);
			
			Map<String, Object> data = (Map<String, Object>) resultMap.get("data");
			List<Map<String, Object>> dataList = (List<Map<String, Object>>) data.get("worksList");
			
			List<WorkBean> workBeans = new ArrayList<WorkBean>();
			for (Map<String, Object> map : dataList) {
				workBeans.add(mapToWorkBean(map));
			}
			
			result.setValue(workBeans);
			
		} else {
			String error = (String) resultMap.get("error");
			result.setFlag(false);
			result.setError(error);
		}

		return result;
	}
	
	/**
	 * For one work, lists the users in its message threads; mapToUser also keeps the optional
	 * thread fields such as last message and unread count.
	 */
	public static Result getMessageWorksUserList(String worksId) {
		Result result = new Result();

		UserBean userBean = CQApplication.getSharedInstance().getUserBean();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		URLConnUtils.addParam(params, "works_id", worksId);
		URLConnUtils.addParam(params, "userid", userBean.getUserId());
		URLConnUtils.addParam(params, "hash", userBean.getHash());

		String resp = URLConnUtils.doPost(URL_GET_MESSAGE_WORKS_USER_LIST,
				params);
		Map<String, Object> resultMap = JsonUtils.toMap(resp);
		if (resultMap == null || resultMap.size() == 0) {
			return result;
		}
		String errno = String.valueOf(resultMap.get("errno"));

		if (TextUtils.equals(errno, "0")) {
			result.setFlag(true);

			Map<String, Object> data = (Map<String, Object>) resultMap
					.get("data");
			List<Map<String, Object>> userList = (List<Map<String, Object>>) data
					.get("userList");
			List<UserBean> userBeans = new ArrayList<UserBean>();
			for (Map<String, Object> map : userList) {
				userBeans.add(mapToUser(map));
			}
			result.setValue(userBeans);

		} else {
			String error = (String) resultMap.get("error");
			result.setFlag(false);
			result.setError(error);
		}
		return result;

	}
	
	/**
	 * Reads the signed-in user's unread state: total is the text of "unread_total", or null when
	 * that key is absent, so a missing count is not confused with the text "null".
	 */
	public static Result getUnreadMessage() {
		Result result = new Result();
		
		UserBean userBean = CQApplication.getSharedInstance().getUserBean();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		URLConnUtils.addParam(params, "userid", userBean.getUserId());
		URLConnUtils.addParam(params, "hash", userBean.getHash());
		
		String resp = URLConnUtils.doPost(URL_GET_UN_READ_MESSAGE, params);
		
		Map<String, Object> resultMap = JsonUtils.toMap(resp);
		if (resultMap == null || resultMap.size() == 0) {
			return result;
		}
		
		String errno = String.valueOf(resultMap.get("errno"));
		if (TextUtils.equals(errno, "0")) {
			result.setFlag(true);
			
			Map<String, Object> data = (Map<String, Object>) resultMap.get("data");
			
			result.setTotal(data.containsKey("unread_total") ? String.valueOf(data.get("unread_total")) : null);
			// The value is left unset unless unread_info is a JSON object, so a caller must check
			// the value for null before casting it to a map.
			if (data.get("unread_info") instanceof Map) {// 空数据时，数组变成了"[]"
				result.setValue(data.get("unread_info"));
			}
		} else {
			String error = (String) resultMap.get("error");
			result.setFlag(false);
			result.setError(error);
		}
		
		return result;
	}
	
	/**
	 * Loads the messages between the signed-in user and viewUserId about one work.
	 */
	public static Result getMessageUserMessageList(String worksId, String viewUserId) {
		Result result = new Result();
		
		UserBean userBean = CQApplication.getSharedInstance().getUserBean();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		URLConnUtils.addParam(params, "works_id", worksId);
		URLConnUtils.addParam(params, "view_userid", viewUserId);
		URLConnUtils.addParam(params, "userid", userBean.getUserId());
		URLConnUtils.addParam(params, "hash", userBean.getHash());
		
		String resp = URLConnUtils.doPost(URL_GET_MESSAGE_USER_MESSAGE_LIST, params);
		Map<String, Object> resultMap = JsonUtils.toMap(resp);
		if (resultMap == null || resultMap.size() == 0) {
			return result;
		}
		
		String errno = String.valueOf(resultMap.get("errno"));
		if (TextUtils.equals(errno, "0")) {
			result.setFlag(true);
			
			Map<String, Object> data = (Map<String, Object>) resultMap.get("data");
			List<Map<String, Object>> messageList = (List<Map<String, Object>>) data.get("messageList");
			List<ChatMessageBean> chatMessageBeans = new ArrayList<ChatMessageBean>();
			for (Map<String, Object> map : messageList) {
				// Inserting at index 0 reverses the server order: a reply listing a, b, c yields
				// the list c, b, a.
				chatMessageBeans.add(0, mapToMessage(map));
			}
			
			result.setValue(chatMessageBeans);
		} else {
			String error = (String) resultMap.get("error");
			result.setFlag(false);
			result.setError(error);
		}
		
		return result;
	}
	
	/**
	 * Lists the follows of viewUserId; no userid or hash is sent, so it needs no signed-in user.
	 * page is optional as in getWorkList.
	 */
	public static Result getAllFollows(String viewUserId, Integer page) {
		Result result = new Result();
		
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		URLConnUtils.addParam(params, "view_userid", viewUserId);
		if (page != null) {
			URLConnUtils.addParam(params, "page", String.valueOf(page));
		}
		
		String resp = URLConnUtils.doPost(URL_GET_ALL_FOLLOWS, params);
		Map<String, Object> resultMap = JsonUtils.toMap(resp);
		if (resultMap == null || resultMap.size() == 0) {
			return result;
		}
		
		String errno = String.valueOf(resultMap.get("errno"));
		if (TextUtils.equals(errno, "0")) {
			result.setFlag(true);
			
			Map<String, Object> data = (Map<String, Object>) resultMap.get("data");
			List<Map<String, Object>> followList = (List<Map<String, Object>>) data.get("followList");
			List<FollowBean> followBeans = new ArrayList<FollowBean>();
			for (Map<String, Object> map : followList) {
				followBeans.add(mapToFollow(map));
			}
			
			result.setValue(followBeans);
		} else {
			String error = (String) resultMap.get("error");
			result.setFlag(false);
			result.setError(error);
		}
		
		return result;
	}
	
	/**
	 * Saves a work in two stages: first it uploads every picture that has a local file but no
	 * server id, then it posts the fields. A failed upload returns that upload's Result at once
	 * and the save is not sent.
	 */
	public static Result saveWorksInfo(WorkDetailBean workDetailBean) {
		
		Result result = null;
		
		// The main picture is uploaded only when a file is chosen and no id is known; the returned
		// image id is written back into the bean, so calling again after a later failure does not
		// upload it a second time.
		if (workDetailBean.getMainFile() != null && workDetailBean.getMainPicId() == null) {
			result = uploadImage(workDetailBean.getMainFile());
			
			if (!result.isFlag()) {
				return result;
			} else {
				workDetailBean.setMainPicId((String) result.getValue());
			}
		}
		
		// Detail pictures are paired by index: slot i of the file list goes with slot i of the id
		// list, and only a slot with a file but no id is uploaded.
		for (int i = 0; i < workDetailBean.getXijieFiles().size(); i++) {
			if (workDetailBean.getXijieFiles().get(i) != null && workDetailBean.getXiJiePicUrlIds().get(i) == null) {
				result = uploadImage(workDetailBean.getXijieFiles().get(i));
				
				if (!result.isFlag()) {
					return result;
				} else {
					// The new id replaces slot i when the id list has that slot, otherwise it is
					// appended; e.g. with two ids and i = 2 it becomes the third entry.
					if (workDetailBean.getXiJiePicUrlIds().size() > i) {
						workDetailBean.getXiJiePicUrlIds().set(i, (String) result.getValue());
					} else {
						workDetailBean.getXiJiePicUrlIds().add((String) result.getValue());
					}
				}
			}
		}
		
		// A fresh Result replaces the last upload's Result, so the returned flag and error
		// describe only the save request.
		result = new Result();
		UserBean userBean = CQApplication.getSharedInstance().getUserBean();
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		URLConnUtils.addParam(params, "works_id", workDetailBean.getWorksId());
		// An artist id of "-1" is not sent at all; any other value, null included, is handed to
		// addParam.
		if (!TextUtils.equals("-1", workDetailBean.getArtistId())) {
			URLConnUtils.addParam(params, "artist_id", workDetailBean.getArtistId());
		}
		URLConnUtils.addParam(params, "artistName", workDetailBean.getArtistName());
		URLConnUtils.addParam(params, "cyear", workDetailBean.getcYear());
		URLConnUtils.addParam(params, "guige", workDetailBean.getGuiGe());
		URLConnUtils.addParam(params, "gongyi", workDetailBean.getGongYi());
		URLConnUtils.addParam(params, "qixing", workDetailBean.getQiXing());
		URLConnUtils.addParam(params, "name", workDetailBean.getName());
		URLConnUtils.addParam(params, "intro", workDetailBean.getIntro());
		// mainPic carries the image id that the upload step above filled in when needed; xijiePics
		// is whatever getXiJie returns from the bean.
		URLConnUtils.addParam(params, "mainPic", workDetailBean.getMainPicId());
		URLConnUtils.addParam(params, "xijiePics", workDetailBean.getXiJie());
		URLConnUtils.addParam(params, "userid", userBean.getUserId());
		URLConnUtils.addParam(params, "hash", userBean.getHash());
		
		String resp = URLConnUtils.doPost(URL_SAVE_WORKS_INFO, params);
		Map<String, Object> resultMap = JsonUtils.toMap(resp);
		if (resultMap == null || resultMap.size() == 0) {
			return result;
		}
		
		String errno = String.valueOf(resultMap.get("errno"));
		if (TextUtils.equals(errno, "0")) {
			result.setFlag(true);
		} else {
			String error = (String) resultMap.get("error");
			result.setFlag(false);
			result.setError(error);
		}
		
		return result;
	}
	
	/**
	 * Uploads one file as a multipart form together with the user's id and hash; on success the
	 * value is the text of data.image_id, which saveWorksInfo stores as a picture id. The
	 * signed-in user must be set.
	 */
	public static Result uploadImage(File file) {
		Result result = new Result();
		
		UserBean userBean = CQApplication.getSharedInstance().getUserBean();
		List<URLConnUtils.Part> params = new ArrayList<URLConnUtils.Part>();
		URLConnUtils.addMultiParam(params, "u_pic", file);
		URLConnUtils.addMultiParam(params, "userid", userBean.getUserId());
		URLConnUtils.addMultiParam(params, "hash", userBean.getHash());
		
		String resp = URLConnUtils.doMultiPost(URL_UPLOAD_IMAGE, params);
		Map<String, Object> resultMap = JsonUtils.toMap(resp);
		if (resultMap == null || resultMap.size() == 0) {
			return result;
		}
		
		String errno = String.valueOf(resultMap.get("errno"));
		if (TextUtils.equals(errno, "0")) {
			result.setFlag(true);
			
			Map<String, Object> data = (Map<String, Object>) resultMap.get("data");
			// String.valueOf keeps the id as text whether the JSON held a number or a string; a
			// missing key gives the text "null".
			String value = String.valueOf(data.get("image_id"));
			result.setValue(value);
		} else {
			String error = (String) resultMap.get("error");
			result.setFlag(false);
			result.setError(error);
		}
		
		return result;
	}

	/**
	 * Every field goes through String.valueOf, so a key absent from the item becomes the text
	 * "null" instead of null, and callers see that text.
	 */
	private static WorkBean mapToWorkBean(Map<String, Object> map) {
		WorkBean workBean = new WorkBean();
		workBean.setWorksid(String.valueOf(map.get("worksid")));
		workBean.setUserid(String.valueOf(map.get("userid")));
		workBean.setName(String.valueOf(map.get("name")));
		workBean.setMainPicUrl(String.valueOf(map.get("mainPic_url")));
		workBean.setArtistName(String.valueOf(map.get("artist_name")));

		return workBean;
	}
	
	/**
	 * Names and favorite state are read from the top of data, while the work fields come from its
	 * nested "worksInfo" object, which must be present.
	 */
	private static WorkDetailBean mapToWorkDetailBean(Map<String, Object> map) {
		WorkDetailBean workDetailBean = new WorkDetailBean();
		workDetailBean.setArtistName(String.valueOf(map.get("artistName")));
		workDetailBean.setUserName(String.valueOf(map.get("userName")));
		workDetailBean.setIsFavorite(String.valueOf(map.get("is_favorite")));
		
		Map<String, Object> worksInfo = (Map<String, Object>) map.get("worksInfo");
		workDetailBean.setWorksId(String.valueOf(worksInfo.get("worksid")));
		workDetailBean.setArtistId(String.valueOf(worksInfo.get("artistid")));
		workDetailBean.setUserId(String.valueOf(worksInfo.get("userid")));
		workDetailBean.setcYear(String.valueOf(worksInfo.get("cyear")));
		workDetailBean.setGuiGe(String.valueOf(worksInfo.get("guige")));
		workDetailBean.setGongYi(String.valueOf(worksInfo.get("gongyi")));
		workDetailBean.setQiXing(String.valueOf(worksInfo.get("qixing")));
		workDetailBean.setState(String.valueOf(worksInfo.get("state")));
		workDetailBean.setStateName(String.valueOf(worksInfo.get("state_name")));
		workDetailBean.setName(String.valueOf(worksInfo.get("name")));
		workDetailBean.setIntro(String.valueOf(worksInfo.get("intro")));
		workDetailBean.setcTime(String.valueOf(worksInfo.get("ctime")));
		workDetailBean.setGongYiName(String.valueOf(worksInfo.get("gongyi_name")));
		workDetailBean.setQiXingName(String.valueOf(worksInfo.get("qixing_name")));
		workDetailBean.setTiCai(String.valueOf(worksInfo.get("ticai")));
		workDetailBean.setTiCaiName(String.valueOf(worksInfo.get("ticai_name")));
		workDetailBean.setMainPic(String.valueOf(worksInfo.get("mainPic_url")));
		// Unchecked cast: the picture URLs are kept as the list object the JSON parser produced.
		workDetailBean.setXiJiePicUrls((List<String>) worksInfo.get("xijiePicUrls"));
		
		return workDetailBean;
	}
	
	/**
	 * Same work fields as mapToWorkDetailBean, but read from one flat list item, plus the main
	 * picture id and the detail picture ids.
	 */
	private static WorkDetailBean mapToMyWorkDetailBean(Map<String, Object> map) {
		WorkDetailBean workDetailBean = new WorkDetailBean();
		workDetailBean.setWorksId(String.valueOf(map.get("worksid")));
		workDetailBean.setArtistId(String.valueOf(map.get("artistid")));
		workDetailBean.setUserId(String.valueOf(map.get("userid")));
		workDetailBean.setcYear(String.valueOf(map.get("cyear")));
		workDetailBean.setGuiGe(String.valueOf(map.get("guige")));
		workDetailBean.setGongYi(String.valueOf(map.get("gongyi")));
		workDetailBean.setQiXing(String.valueOf(map.get("qixing")));
		workDetailBean.setState(String.valueOf(map.get("state")));
		workDetailBean.setStateName(String.valueOf(map.get("state_name")));
		workDetailBean.setName(String.valueOf(map.get("name")));
		workDetailBean.setIntro(String.valueOf(map.get("intro")));
		workDetailBean.setcTime(String.valueOf(map.get("ctime")));
		workDetailBean.setGongYiName(String.valueOf(map.get("gongyi_name")));
		workDetailBean.setQiXingName(String.valueOf(map.get("qixing_name")));
		workDetailBean.setTiCai(String.valueOf(map.get("ticai")));
		workDetailBean.setTiCaiName(String.valueOf(map.get("ticai_name")));
		workDetailBean.setMainPic(String.valueOf(map.get("mainPic_url")));
		// mainPic becomes null when absent rather than "null"; saveWorksInfo tests getMainPicId()
		// for null to decide whether to upload the main picture.
		workDetailBean.setMainPicId(map.containsKey("mainPic") ? String.valueOf(map.get("mainPic")) : null);
		workDetailBean.setXiJiePicUrls((List<String>) map.get("xijiePicUrls"));
		// The raw value is passed only when it is a JSON object; an array or a missing key gives
		// null.
		workDetailBean.setXiJiePicUrlIds(map.get("xijiePic_list") instanceof Map ? map.get("xijiePic_list") : null);
		return workDetailBean;
	}
	
	/**
	 * userid, name and face_url are always set, with absent ones as "null"; the other four are set
	 * to null when their key is missing, so callers can test them with a null check.
	 */
	private static UserBean mapToUser(Map<String, Object> data) {
		UserBean userBean = new UserBean();
		userBean.setUserId(String.valueOf(data.get("userid")));
		userBean.setName(String.valueOf(data.get("name")));
		userBean.setFaceUrl(String.valueOf(data.get("face_url")));
		userBean.setLastMessage(data.containsKey("last_message") ? String.valueOf(data.get("last_message")) : null);
		userBean.setIsRead(data.containsKey("is_read")? String.valueOf(data.get("is_read")) : null);
		userBean.setcTime(data.containsKey("ctime") ? String.valueOf(data.get("ctime")) : null);
		userBean.setUnReadNum(data.containsKey("unread_num") ? String.valueOf(data.get("unread_num")) : null);
		
		return userBean;
	}
	
	/**
	 * Each field uses String.valueOf, e.g. a message without "image_url" gets the text "null" as
	 * its image URL, which is not the same as null.
	 */
	private static ChatMessageBean mapToMessage(Map<String, Object> map) {
		ChatMessageBean chatMessageBean = new ChatMessageBean();
		chatMessageBean.setId(String.valueOf(map.get("id")));
		chatMessageBean.setWorksId(String.valueOf(map.get("works_id")));
		chatMessageBean.setSendUserId(String.valueOf(map.get("send_userid")));
		chatMessageBean.setReceiveUserId(String.valueOf(map.get("receive_userid")));
		chatMessageBean.setContent(String.valueOf(map.get("content")));
		chatMessageBean.setImagePath(String.valueOf(map.get("image_path")));
		chatMessageBean.setIsRead(String.valueOf(map.get("is_read")));
		chatMessageBean.setcTime(String.valueOf(map.get("ctime")));
		chatMessageBean.setImageUrl(String.valueOf(map.get("image_url")));
		
		return chatMessageBean;
	}
	
	/**
	 * Copies the four follow fields as text; absent keys become "null".
	 */
	private static FollowBean mapToFollow(Map<String, Object> map) {
		FollowBean followBean = new FollowBean();
		followBean.setUserId(String.valueOf(map.get("userid")));
		followBean.setName(String.valueOf(map.get("name")));
		followBean.setFaceUrl(String.valueOf(map.get("face_url")));
		followBean.setType(String.valueOf(map.get("type")));
		
		return followBean;
	}
}

/*
 * Static client for the app's user-facing HTTP API. Each public method builds form or multipart
 * parameters, posts them through URLConnUtils, parses the JSON reply with JsonUtils.toMap and
 * packs the outcome into a Result holding a flag, an error text and an optional value. Most calls
 * authenticate with the userid and hash of the user bean held by CQApplication, so that bean must
 * be set before they run; login, getUserFanList, getActivityList and getConfigData send no session
 * fields, and getUserDetail adds them only when a bean exists. Two reply formats are handled: the
 * first group of endpoints signals success with errno "0" and nests the payload under data, while
 * the sysMessage and message endpoints use a boolean flag, a statusmsg text and a top-level data.
 * Private mappers at the end turn reply maps into beans.
 */
package com.ralritro.mobile.service;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.bean.ActivityBean;
import com.ralritro.mobile.bean.ChatMessageBean;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.SysMessage;
import com.ralritro.mobile.bean.UserBean;
import com.ralritro.mobile.bean.UserDetailBean;
import com.ralritro.mobile.bean.WorkBean;
import com.ralritro.mobile.util.JsonUtils;
import com.ralritro.mobile.util.URLConnUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * Holds no instance state. Methods share only the URL constants and the session bean read from
 * CQApplication. Each method returns only after doPost or doMultiPost has returned the reply text.
 */
public class UserService {

    /**
     * Endpoints in this block answer with errno, error and data keys.
     */
    private static final String URL_LOGIN = "http://203.0.113.35/api/login";
    private static final String URL_GET_USER_DETAIL = "http://203.0.113.35/api/getUserDetail";
    private static final String URL_GET_USER_FANS = "http://203.0.113.35/api/getUserFans";
    private static final String URL_GET_USER_ACTIVITY_LIST = "http://203.0.113.35/api/getUserActivityList";
    private static final String URL_GET_FOLLOW_ACTIVITY_LIST = "http://203.0.113.35/api/getFollowActivityList";
    private static final String URL_ADD_FAVORITE = "http://203.0.113.35/api/addFavorite";
    private static final String URL_CANCEL_FAVORITE = "http://203.0.113.35/api/cancelFavorite";
    private static final String URL_FOLLOW_USER = "http://203.0.113.35/api/followUser";
    private static final String URL_CANCEL_FOLLOW_USER = "http://203.0.113.35/api/cancelFollowUser";
    private static final String URL_FOLLOW_ARTIST = "http://203.0.113.35/api/followArtist";
    private static final String URL_CANCEL_FOLLOW_ARTIST = "http://203.0.113.35/api/cancelFollowArtist";
    private static final String URL_GET_FAVORITE_LIST = "http://203.0.113.35/api/getFavoriteList";
    private static final String URL_DELETE_USER_ACTIVITY = "http://203.0.113.35/api/deleteUserActivity";
    private static final String URL_PUBLICH_ACTIVITY = "http://203.0.113.35/api/publishActivity";
    private static final String URL_SAVE_PROFILE = "http://203.0.113.35/api/saveProfile";
    private static final String URL_APPLY_BUSINESS = "http://203.0.113.35/api/applyBusiness";
    private static final String URL_SEND_MESSAGE = "http://203.0.113.35/api/sendMessage";
    private static final String URL_GET_CONFIG_DATA = "http://203.0.113.35/api/getConfigData";
    /**
     * Endpoints from here on answer with flag and statusmsg keys, and the list call also sends
     * total, instead of errno and error.
     */
    private static final String URL_SYS_MESSAGE_LIST = "http://203.0.113.35:8080/api/sysMessage/list";
    private static final String URL_SYS_MESSAGE_READ = "http://203.0.113.35:8080/api/sysMessage/read";
    private static final String URL_SYS_MESSAGE_UN_READ = "http://203.0.113.35:8080/api/sysMessage/unRead";
    private static final String URL_MESSAGE_WORKS = "http://203.0.113.35:8080/api/message/works";
    private static final String URL_MESSAGE_USERS = "http://203.0.113.35:8080/api/message/users";

    /**
     * Posts the mobile number and password. On errno "0" it stores both in CQApplication, maps
     * data into a UserBean whose hash comes from the reply, and passes that bean to
     * PushService.sendMobileCode. The bean is returned in Result.value. This method does not set
     * CQApplication's user bean itself, and the other methods read that bean for userid and hash.
     */
    public static Result login(String mobile, String password) {

        Result result = new Result();

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        URLConnUtils.addParam(params, "mobile", mobile);
        URLConnUtils.addParam(params, "password", password);

        // The reply text is parsed with JsonUtils.toMap, and only a null or empty result of that
        // parse is guarded below.
        String res = URLConnUtils.doPost(URL_LOGIN, params);
        Map<String, Object> resultMap = JsonUtils.toMap(res);

        // A null or empty parsed map skips both branches, so the Result is returned without
        // setFlag or setError being called. The same guard appears in every method here.
        if (resultMap != null && resultMap.size() != 0) {
            // errno is turned into a string before the comparison, so an Integer 0 and the string
            // "0" both count as success. A missing errno becomes "null" and takes the error
            // branch.
            if (TextUtils.equals(String.valueOf(resultMap.get("errno")), "0")) {
                // Credentials are saved only after the server accepts them, and before the reply
                // data is mapped.
                CQApplication.getSharedInstance().setUsername(mobile);
                CQApplication.getSharedInstance().setPassowrd(password);
                result.setFlag(true);
                result.setValue(dataToUser((Map<String, Object>) resultMap.get("data")));
                // The value read back here is the UserBean that setValue received on the previous
                // line.
                PushService.sendMobileCode((UserBean) result.getValue());
            } else {
                // error is cast directly, so the reply must carry it as a string. An absent key
                // gives a null error.
                String error = (String) resultMap.get("error");
                result.setFlag(false);
                result.setError(error);
            }
        }

        return result;
    }

    /**
     * Fetches the profile of userId. The viewer's userid and hash are added only when a session
     * bean is stored; without one, the request is still sent with view_userid alone. The reply is
     * mapped by dataToUserDetail, which copies is_attention as text.
     */
    public static Result getUserDetail(String userId) {

        Result result = new Result();

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        URLConnUtils.addParam(params, "view_userid", userId);

        UserBean userBean = CQApplication.getSharedInstance().getUserBean();

        if (userBean != null) {
            URLConnUtils.addParam(params, "userid", userBean.getUserId());
            URLConnUtils.addParam(params, "hash", userBean.getHash());
        }

        String res = URLConnUtils.doPost(URL_GET_USER_DETAIL, params);
        Map<String, Object> resultMap = JsonUtils.toMap(res);

        if (resultMap != null && resultMap.size() != 0) {
            if (TextUtils.equals(String.valueOf(resultMap.get("errno")), "0")) {
                result.setFlag(true);
                result.setValue(dataToUserDetail((Map<String, Object>) resultMap.get("data")));
            } else {
                String error = (String) resultMap.get("error");
                result.setFlag(false);
                result.setError(error);
            }
        }

        return result;
    }

    /**
     * Returns a List<UserBean> holding the fans of userId, each with only its id, name and face
     * URL filled. A successful reply must contain a data map, because it is cast and dereferenced
     * directly.
     */
    public static Result getUserFanList(String userId, Integer page) {

        Result result = new Result();

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        URLConnUtils.addParam(params, "view_userid", userId);
        // page is optional; when it is null the parameter is left out entirely rather than sent
        // empty.
        if (page != null) {
            URLConnUtils.addParam(params, "page", String.valueOf(page));
        }

        String res = URLConnUtils.doPost(URL_GET_USER_FANS, params);
        Map<String, Object> resultMap = JsonUtils.toMap(res);

        if (resultMap != null && resultMap.size() != 0) {
            if (TextUtils.equals(String.valueOf(resultMap.get("errno")), "0")) {
                result.setFlag(true);

                // The raw List cast is unchecked. Each element is treated as a map only when the
                // loop reads it, so an element of another type fails with ClassCastException
                // there.
                List<Map<String, Object>> followList = (List) ((Map<String, Object>) resultMap.get("data")).get("fansList");

                List<UserBean> userBeans = new ArrayList<UserBean>();
                // A missing fansList leaves the list empty, so a successful Result always holds a
                // list, never null.
                if (followList != null) {
                    for (Map<String, Object> m : followList) {
                        userBeans.add(userInfoToUser(m));
                    }
                }

                result.setValue(userBeans);
            } else {
                String error = (String) resultMap.get("error");
                result.setFlag(false);
                result.setError(error);
            }
        }

        return result;
    }

    /**
     * Follows the flow of getUserFanList, but reads data.activityList and maps each entry through
     * mapToActivity. It sends no session parameters.
     */
    public static Result getActivityList(String userId, Integer page) {

        Result result = new Result();

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        URLConnUtils.addParam(params, "view_userid", userId);
        if (page != null) {
            URLConnUtils.addParam(params, "page", String.valueOf(page));
        }

        String res = URLConnUtils.doPost(URL_GET_USER_ACTIVITY_LIST, params);
        Map<String, Object> resultMap = JsonUtils.toMap(res);

        if (resultMap != null && resultMap.size() != 0) {
            if (TextUtils.equals(String.valueOf(resultMap.get("errno")), "0")) {
                result.setFlag(true);

                List<Map<String, Object>> activityList = (List) ((Map<String, Object>) resultMap.get("data")).get("activityList");

                List<ActivityBean> activityBeans = new ArrayList<ActivityBean>();

                if (activityList != null) {
                    for (Map<String, Object> m : activityList) {
                        activityBeans.add(mapToActivity(m));
                    }
                }

                result.setValue(activityBeans);
            } else {
                String error = (String) resultMap.get("error");
                result.setFlag(false);
                result.setError(error);
            }
        }

        return result;
    }

    /**
     * Needs a stored session bean, because its id and hash are read without a null check. No
     * view_userid is sent, so the request identifies only the caller. The reply is read from
     * data.activityList, as in getActivityList.
     */
    public static Result getFollowActivityList(Integer page) {

        UserBean userBean = CQApplication.getSharedInstance().getUserBean();

        Result result = new Result();

        List<NameValuePair> params = new ArrayList<NameValuePair>();

        URLConnUtils.addParam(params, "userid", userBean.getUserId());
        URLConnUtils.addParam(params, "hash", userBean.getHash());
        if (page != null) {
            URLConnUtils.addParam(params, "page", String.valueOf(page));
        }

        String res = URLConnUtils.doPost(URL_GET_FOLLOW_ACTIVITY_LIST, params);
        Map<String, Object> resultMap = JsonUtils.toMap(res);

        if (resultMap != null && resultMap.size() != 0) {
            if (TextUtils.equals(String.valueOf(resultMap.get("errno")), "0")) {
                result.setFlag(true);

                List<Map<String, Object>> activityList = (List) ((Map<String, Object>) resultMap.get("data")).get("activityList");

                List<ActivityBean> activityBeans = new ArrayList<ActivityBean>();

                if (activityList != null) {
                    for (Map<String, Object> m : activityList) {
                        activityBeans.add(mapToActivity(m));
                    }
                }

                result.setValue(activityBeans);
            } else {
                String error = (String) resultMap.get("error");
                result.setFlag(false);
                result.setError(error);
            }
        }

        return result;
    }

    /**
     * Marks workId as a favorite of the session user. Success carries only the flag and no value.
     * cancelFavorite below sends the same three parameters to its own endpoint.
     */
    public static Result addFavorite(String workId) {

        UserBean userBean = CQApplication.getSharedInstance().getUserBean();
        Result result = new Result();
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // userid and hash identify the caller here and in the write methods that follow; the
        // session bean must already be set.
        URLConnUtils.addParam(params, "userid", userBean.getUserId());
        URLConnUtils.addParam(params, "hash", userBean.getHash());
        URLConnUtils.addParam(params, "works_id", workId);

        String res = URLConnUtils.doPost(URL_ADD_FAVORITE, params);
        Map<String, Object> resultMap = JsonUtils.toMap(res);

        if (resultMap != null && resultMap.size() != 0) {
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

    public static Result cancelFavorite(String workId) {

        UserBean userBean = CQApplication.getSharedInstance().getUserBean();
        Result result = new Result();
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        URLConnUtils.addParam(params, "userid", userBean.getUserId());
        URLConnUtils.addParam(params, "hash", userBean.getHash());
        URLConnUtils.addParam(params, "works_id", workId);

        String res = URLConnUtils.doPost(URL_CANCEL_FAVORITE, params);
        Map<String, Object> resultMap = JsonUtils.toMap(res);

        if (resultMap != null && resultMap.size() != 0) {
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

    /**
     * Follows another user, sending the singular key follow_userid.
     */
    public static Result followUser(String userId) {

        UserBean userBean = CQApplication.getSharedInstance().getUserBean();
        Result result = new Result();
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        URLConnUtils.addParam(params, "userid", userBean.getUserId());
        URLConnUtils.addParam(params, "hash", userBean.getHash());
        URLConnUtils.addParam(params, "follow_userid", userId);

        String res = URLConnUtils.doPost(URL_FOLLOW_USER, params);
        Map<String, Object> resultMap = JsonUtils.toMap(res);

        if (resultMap != null && resultMap.size() != 0) {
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

    /**
     * The cancel endpoint takes the plural key follow_userids, and one id is sent as its value.
     */
    public static Result cancelFollowUser(String userId) {

        UserBean userBean = CQApplication.getSharedInstance().getUserBean();
        Result result = new Result();
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        URLConnUtils.addParam(params, "userid", userBean.getUserId());
        URLConnUtils.addParam(params, "hash", userBean.getHash());
        URLConnUtils.addParam(params, "follow_userids", userId);

        String res = URLConnUtils.doPost(URL_CANCEL_FOLLOW_USER, params);
        Map<String, Object> resultMap = JsonUtils.toMap(res);

        if (resultMap != null && resultMap.size() != 0) {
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

    /**
     * Same pattern as followUser, using follow_artist_id.
     */
    public static Result followArtist(String artistId) {

        UserBean userBean = CQApplication.getSharedInstance().getUserBean();
        Result result = new Result();
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        URLConnUtils.addParam(params, "userid", userBean.getUserId());
        URLConnUtils.addParam(params, "hash", userBean.getHash());
        URLConnUtils.addParam(params, "follow_artist_id", artistId);

        String res = URLConnUtils.doPost(URL_FOLLOW_ARTIST, params);
        Map<String, Object> resultMap = JsonUtils.toMap(res);

        if (resultMap != null && resultMap.size() != 0) {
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

    /**
     * As in cancelFollowUser, the cancel key is plural (follow_artist_ids) and carries a single
     * id.
     */
    public static Result cancelFollowArtist(String artistId) {

        UserBean userBean = CQApplication.getSharedInstance().getUserBean();
        Result result = new Result();
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        URLConnUtils.addParam(params, "userid", userBean.getUserId());
        URLConnUtils.addParam(params, "hash", userBean.getHash());
        URLConnUtils.addParam(params, "follow_artist_ids", artistId);

        String res = URLConnUtils.doPost(URL_CANCEL_FOLLOW_ARTIST, params);
        Map<String, Object> resultMap = JsonUtils.toMap(res);

        if (resultMap != null && resultMap.size() != 0) {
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

    /**
     * Lists the session user's own favorites: view_userid and userid are both the session id. page
     * is always sent; for a null page, String.valueOf produces the text "null", whereas the other
     * list methods omit the parameter.
     */
    public static Result getFavoriteList(Integer page) {

        Result result = new Result();
        UserBean userBean = CQApplication.getSharedInstance().getUserBean();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        URLConnUtils.addParam(params, "page", String.valueOf(page));
        URLConnUtils.addParam(params, "view_userid", userBean.getUserId());
        URLConnUtils.addParam(params, "userid", userBean.getUserId());
        URLConnUtils.addParam(params, "hash", userBean.getHash());

        String res = URLConnUtils.doPost(URL_GET_FAVORITE_LIST, params);
        Map<String, Object> resultMap = JsonUtils.toMap(res);
        if (resultMap != null && resultMap.size() != 0) {
            if (TextUtils.equals(String.valueOf(resultMap.get("errno")), "0")) {
                Map<String, Object> data = (Map<String, Object>) resultMap.get("data");
                List<WorkBean> workBeans = new ArrayList<WorkBean>();
                // The key is tested instead of the value. Without favoriteList the result is an
                // empty list. data itself must be present, because it is dereferenced here.
                if (data.containsKey("favoriteList")) {
                    List<Map<String, Object>> favoriteList = (List<Map<String, Object>>) data.get("favoriteList");
                    for (Map<String, Object> map : favoriteList) {
                        workBeans.add(mapToWorkBean(map));
                    }
                }

                result.setFlag(true);
                result.setValue(workBeans);
            } else {
                String error = (String) resultMap.get("error");
                result.setFlag(false);
                result.setError(error);
            }
        }

        return result;
    }

    /**
     * Deletes one activity, whose id is sent under the key ids.
     */
    public static Result deleteUserActivity(String id) {

        UserBean userBean = CQApplication.getSharedInstance().getUserBean();
        Result result = new Result();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        URLConnUtils.addParam(params, "ids", id);
        URLConnUtils.addParam(params, "userid", userBean.getUserId());
        URLConnUtils.addParam(params, "hash", userBean.getHash());

        String res = URLConnUtils.doPost(URL_DELETE_USER_ACTIVITY, params);
        Map<String, Object> resultMap = JsonUtils.toMap(res);
        if (resultMap != null && resultMap.size() != 0) {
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

    /**
     * Posts as multipart so that file can travel as the u_pic part next to the text. content and
     * file are handed to addMultiParam as they are, and URLConnUtils decides how each Object type
     * is encoded.
     */
    public static Result publishActivity(Object content, Object file) {

        UserBean userBean = CQApplication.getSharedInstance().getUserBean();
        Result result = new Result();
        List<URLConnUtils.Part> params = new ArrayList<URLConnUtils.Part>();

        // addMultiParam builds URLConnUtils.Part entries for doMultiPost, unlike the NameValuePair
        // list that addParam fills for doPost.
        URLConnUtils.addMultiParam(params, "userid", userBean.getUserId());
        URLConnUtils.addMultiParam(params, "hash", userBean.getHash());
        URLConnUtils.addMultiParam(params, "content", content);
        URLConnUtils.addMultiParam(params, "u_pic", file);

        String res = URLConnUtils.doMultiPost(URL_PUBLICH_ACTIVITY, params);
        Map<String, Object> resultMap = JsonUtils.toMap(res);
        if (resultMap != null && resultMap.size() != 0) {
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

    /**
     * Multipart update of name and intro with an optional face image. On success the reply data
     * goes back through dataToUser, whose hash fallback keeps the current session hash when the
     * reply has none.
     */
    public static Result saveProfile(Object name, Object intro, Object face) {

        UserBean userBean = CQApplication.getSharedInstance().getUserBean();
        Result result = new Result();
        List<URLConnUtils.Part> params = new ArrayList<URLConnUtils.Part>();

        URLConnUtils.addMultiParam(params, "userid", userBean.getUserId());
        URLConnUtils.addMultiParam(params, "hash", userBean.getHash());
        URLConnUtils.addMultiParam(params, "name", name);
        URLConnUtils.addMultiParam(params, "intro", intro);

        // When face is not null it must be an android.graphics.Bitmap. It is compressed in memory
        // to JPEG at quality 100, the top of the 0 to 100 scale, and sent as the u_face byte
        // array. A null face sends no u_face part.
        if (face != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            ((Bitmap) face).compress(Bitmap.CompressFormat.JPEG, 100, stream);
            URLConnUtils.addMultiParam(params, "u_face", stream.toByteArray());
        }

        String res = URLConnUtils.doMultiPost(URL_SAVE_PROFILE, params);
        Map<String, Object> resultMap = JsonUtils.toMap(res);
        if (resultMap != null && resultMap.size() != 0) {
            if (TextUtils.equals(String.valueOf(resultMap.get("errno")), "0")) {
                result.setFlag(true);
                result.setValue(dataToUser((Map<String, Object>) resultMap.get("data")));
            } else {
                String error = (String) resultMap.get("error");
                result.setFlag(false);
                result.setError(error);
            }
        }

        return result;
    }

    /**
     * Sends only the session credentials, and the Result carries just the flag or the error.
     */
    public static Result applyBusiness() {

        UserBean userBean = CQApplication.getSharedInstance().getUserBean();
        Result result = new Result();
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        URLConnUtils.addParam(params, "userid", userBean.getUserId());
        URLConnUtils.addParam(params, "hash", userBean.getHash());

        String res = URLConnUtils.doPost(URL_APPLY_BUSINESS, params);
        Map<String, Object> resultMap = JsonUtils.toMap(res);

        if (resultMap != null && resultMap.size() != 0) {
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

    /**
     * Sends a chat message as multipart so that an attached file can go under u_pic. On success,
     * data.message from the reply is mapped into a new ChatMessageBean. If message is absent, the
     * flag is true but the value stays unset.
     */
    public static Result sendMessage(ChatMessageBean chatMessageBean) {

        UserBean userBean = CQApplication.getSharedInstance().getUserBean();
        Result result = new Result();
        List<URLConnUtils.Part> params = new ArrayList<URLConnUtils.Part>();

        // The bean's fields, including getFile, reach addMultiParam without any check.
        URLConnUtils.addMultiParam(params, "works_id", chatMessageBean.getWorksId());
        URLConnUtils.addMultiParam(params, "receive_userid", chatMessageBean.getReceiveUserId());
        URLConnUtils.addMultiParam(params, "content", chatMessageBean.getContent());
        URLConnUtils.addMultiParam(params, "u_pic", chatMessageBean.getFile());
        URLConnUtils.addMultiParam(params, "userid", userBean.getUserId());
        URLConnUtils.addMultiParam(params, "hash", userBean.getHash());

        String res = URLConnUtils.doMultiPost(URL_SEND_MESSAGE, params);
        Map<String, Object> resultMap = JsonUtils.toMap(res);

        if (resultMap != null && resultMap.size() != 0) {
            if (TextUtils.equals(String.valueOf(resultMap.get("errno")), "0")) {
                result.setFlag(true);
                // data must be present on success, because it is cast and dereferenced here; only
                // message may be missing.
                Map<String, Object> message = (Map<String, Object>) ((Map<String, Object>) resultMap.get("data")).get("message");
                if (message != null) {
                    result.setValue(mapToMessage(message));
                }
            } else {
                String error = (String) resultMap.get("error");
                result.setFlag(false);
                result.setError(error);
            }
        }

        return result;
    }

    /**
     * Posts an empty multipart body with no session parameters. The data map is returned without
     * conversion, so callers read the config keys themselves.
     */
    public static Result getConfigData() {

        Result result = new Result();
        List<URLConnUtils.Part> params = new ArrayList<URLConnUtils.Part>();
        String res = URLConnUtils.doMultiPost(URL_GET_CONFIG_DATA, params);
        Map<String, Object> resultMap = JsonUtils.toMap(res);

        if (resultMap != null && resultMap.size() != 0) {
            if (TextUtils.equals(String.valueOf(resultMap.get("errno")), "0")) {
                result.setFlag(true);
                Map<String, Object> data = (Map<String, Object>)resultMap.get("data");
                // data is stored as parsed. If the reply omits it, the value is null while the
                // flag is still true.
                result.setValue(data);
            } else {
                String error = (String) resultMap.get("error");
                result.setFlag(false);
                result.setError(error);
            }
        }

        return result;
    }

    /**
     * Fetches one page of system messages. total is kept as text, so an absent total becomes
     * "null". data must be a list of maps, each converted by mapToSysMessage.
     */
    public static Result sysMessageList(int page) {

        UserBean userBean = CQApplication.getSharedInstance().getUserBean();
        Result result = new Result();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // These endpoints take the camel-case key userId, unlike the userid of the errno-style
        // ones.
        URLConnUtils.addParam(params, "userId", userBean.getUserId());
        URLConnUtils.addParam(params, "hash", userBean.getHash());
        URLConnUtils.addParam(params, "page", String.valueOf(page));

        String res = URLConnUtils.doPost(URL_SYS_MESSAGE_LIST, params);
        Map<String, Object> resultMap = JsonUtils.toMap(res);

        if (resultMap != null && resultMap.size() != 0) {
            // flag is cast to Boolean, so a missing flag counts as failure and a non-boolean value
            // throws ClassCastException.
            Boolean flag = (Boolean)resultMap.get("flag");
            if (flag != null && flag) {
                result.setFlag(true);
                result.setTotal(String.valueOf(resultMap.get("total")));
                List<SysMessage> sysMessages = new ArrayList<SysMessage>();
                // A successful reply must carry data as a list, because it is iterated directly.
                List<Map<String, Object>> maps = (List<Map<String, Object>>)resultMap.get("data");
                for (Map<String, Object> m : maps) {
                    sysMessages.add(mapToSysMessage(m));
                }
                result.setValue(sysMessages);
            } else {
                result.setFlag(false);
                // statusmsg is converted with String.valueOf, so an absent message gives the error
                // text "null".
                result.setError(String.valueOf(resultMap.get("statusmsg")));
            }
        }

        return result;
    }

    /**
     * Marks one system message as read. statusmsg is copied into error on both outcomes, so
     * callers must test the flag, not whether an error is present, to detect success.
     */
    public static Result sysMessageRead(int messageId) {

        UserBean userBean = CQApplication.getSharedInstance().getUserBean();
        Result result = new Result();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        URLConnUtils.addParam(params, "userId", userBean.getUserId());
        // messageId is sent as decimal text; for example 42 becomes "42".
        URLConnUtils.addParam(params, "messageId", String.valueOf(messageId));
        URLConnUtils.addParam(params, "hash", userBean.getHash());

        String res = URLConnUtils.doPost(URL_SYS_MESSAGE_READ, params);
        Map<String, Object> resultMap = JsonUtils.toMap(res);

        if (resultMap != null && resultMap.size() != 0) {
            Boolean flag = (Boolean)resultMap.get("flag");
            if (flag != null && flag) {
                result.setFlag(true);
                result.setError(String.valueOf(resultMap.get("statusmsg")));
            } else {
                result.setFlag(false);
                result.setError(String.valueOf(resultMap.get("statusmsg")));
            }
        }

        return result;
    }

    /**
     * Returns the unread data exactly as JsonUtils produced it, without conversion, so its type
     * depends on the parser.
     */
    public static Result sysMessageUnRead() {

        UserBean userBean = CQApplication.getSharedInstance().getUserBean();
        Result result = new Result();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        URLConnUtils.addParam(params, "userId", userBean.getUserId());
        URLConnUtils.addParam(params, "hash", userBean.getHash());

        String res = URLConnUtils.doPost(URL_SYS_MESSAGE_UN_READ, params);
        Map<String, Object> resultMap = JsonUtils.toMap(res);

        if (resultMap != null && resultMap.size() != 0) {
            Boolean flag = (Boolean)resultMap.get("flag");
            if (flag != null && flag) {
                result.setFlag(true);
                result.setValue(resultMap.get("data"));
                // As in sysMessageRead, statusmsg fills error even on success.
                result.setError(String.valueOf(resultMap.get("statusmsg")));
            } else {
                result.setFlag(false);
                result.setError(String.valueOf(resultMap.get("statusmsg")));
            }
        }

        return result;
    }

    /**
     * Lists message entries for the session user. data must be a list, and each entry is mapped by
     * mapToMessage, which accepts both the snake-case and the camel-case key names.
     */
    public static Result messageWorks() {

        UserBean userBean = CQApplication.getSharedInstance().getUserBean();
        Result result = new Result();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        URLConnUtils.addParam(params, "userId", userBean.getUserId());
        URLConnUtils.addParam(params, "hash", userBean.getHash());

        String res = URLConnUtils.doPost(URL_MESSAGE_WORKS, params);
        Map<String, Object> resultMap = JsonUtils.toMap(res);

        if (resultMap != null && resultMap.size() != 0) {
            Boolean flag = (Boolean)resultMap.get("flag");
            if (flag != null && flag) {
                result.setFlag(true);

                List<Map<String, Object>> maps = (List<Map<String, Object>>)resultMap.get("data");
                List<ChatMessageBean> chatMessageBeans = new ArrayList<ChatMessageBean>();
                for (Map<String, Object> map : maps) {
                    chatMessageBeans.add(mapToMessage(map));
                }
                result.setValue(chatMessageBeans);
                result.setError(String.valueOf(resultMap.get("statusmsg")));
            } else {
                result.setFlag(false);
                result.setError(String.valueOf(resultMap.get("statusmsg")));
            }
        }

        return result;
    }

    /**
     * Same flow as messageWorks, but limited to one worksId, which is sent under the camel-case
     * key worksId.
     */
    public static Result messageUsers(String worksId) {

        UserBean userBean = CQApplication.getSharedInstance().getUserBean();
        Result result = new Result();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        URLConnUtils.addParam(params, "userId", userBean.getUserId());
        URLConnUtils.addParam(params, "worksId", worksId);
        URLConnUtils.addParam(params, "hash", userBean.getHash());

        String res = URLConnUtils.doPost(URL_MESSAGE_USERS, params);
        Map<String, Object> resultMap = JsonUtils.toMap(res);

        if (resultMap != null && resultMap.size() != 0) {
            Boolean flag = (Boolean)resultMap.get("flag");
            if (flag != null && flag) {
                result.setFlag(true);
                List<Map<String, Object>> maps = (List<Map<String, Object>>)resultMap.get("data");
                List<ChatMessageBean> chatMessageBeans = new ArrayList<ChatMessageBean>();
                for (Map<String, Object> map : maps) {
                    chatMessageBeans.add(mapToMessage(map));
                }
                result.setValue(chatMessageBeans);
                result.setError(String.valueOf(resultMap.get("statusmsg")));
            } else {
                result.setFlag(false);
                result.setError(String.valueOf(resultMap.get("statusmsg")));
            }
        }

        return result;
    }

    /**
     * Reads the identity fields from data.userInfo, which must be present. Every value goes
     * through String.valueOf, so a missing key becomes the text "null" rather than null.
     */
    private static UserDetailBean dataToUserDetail(Map<String, Object> data) {

        Map<String, Object> userInfo = (Map<String, Object>) data.get("userInfo");
        UserDetailBean userDetailBean = new UserDetailBean();
        userDetailBean.setUserId(String.valueOf(userInfo.get("userid")));
        userDetailBean.setName(String.valueOf(userInfo.get("name")));
        userDetailBean.setFaceUrl(String.valueOf(userInfo.get("face_url")));
        userDetailBean.setInfo(String.valueOf(userInfo.get("intro")));
        userDetailBean.setIsAttention(String.valueOf(userInfo.get("is_attention")));
        // The counts come from data, one level above userInfo, and are stored as text; a numeric
        // 12 becomes "12".
        userDetailBean.setActivityAmount(String.valueOf(data.get("activity_amount")));
        userDetailBean.setFansAmount(String.valueOf(data.get("fans_amount")));
        userDetailBean.setFollowAmount(String.valueOf(data.get("follow_amount")));

        return userDetailBean;
    }

    /**
     * Builds a full session-style bean from data.userInfo, which must be present. It is used by
     * login and saveProfile.
     */
    private static UserBean dataToUser(Map<String, Object> data) {

        UserBean userBean = new UserBean();
        Map<String, Object> userInfo = (Map<String, Object>) data.get("userInfo");
        userBean.setUserId(String.valueOf(userInfo.get("userid")));
        userBean.setMobile(String.valueOf(userInfo.get("mobile")));
        userBean.setName(String.valueOf(userInfo.get("name")));
        userBean.setFaceUrl(String.valueOf(userInfo.get("face_url")));
        userBean.setType(String.valueOf(userInfo.get("type")));
        // intro is the only field that stays a real null when absent; every other missing field
        // becomes the text "null".
        userBean.setInfo(userInfo.get("intro") != null ? String.valueOf(userInfo.get("intro")) : null);
        // A hash in the reply takes precedence. Otherwise the current session bean's hash is
        // copied, so the returned bean can replace the session bean and still authenticate. With
        // neither source, the hash is left unset. For example, a saveProfile reply without a hash
        // yields a bean carrying the existing session hash.
        if (data.containsKey("hash")) {
            userBean.setHash(String.valueOf(data.get("hash")));
        } else {
            if (CQApplication.getSharedInstance().getUserBean() != null) {
                userBean.setHash(CQApplication.getSharedInstance().getUserBean().getHash());
            }
        }

        return userBean;
    }

    /**
     * Light mapping for list entries: only userid, name and face_url are set, and mobile, type,
     * intro and hash stay unset.
     */
    private static UserBean userInfoToUser(Map<String, Object> userInfo) {

        UserBean userBean = new UserBean();
        userBean.setUserId(String.valueOf(userInfo.get("userid")));
        userBean.setName(String.valueOf(userInfo.get("name")));
        userBean.setFaceUrl(String.valueOf(userInfo.get("face_url")));
        return userBean;
    }

    /**
     * Flattens one activity map, including its author and artist fields, into strings. Absent keys
     * come out as "null", and ctime is copied as text without being parsed.
     */
    private static ActivityBean mapToActivity(Map<String, Object> activityMap) {

        ActivityBean activityBean = new ActivityBean();
        activityBean.setId(String.valueOf(activityMap.get("id")));
        activityBean.setContent(String.valueOf(activityMap.get("content")));
        activityBean.setPicsUrl(String.valueOf(activityMap.get("picsUrl")));
        activityBean.setcTime(String.valueOf(activityMap.get("ctime")));
        activityBean.setType(String.valueOf(activityMap.get("type")));
        activityBean.setUserId(String.valueOf(activityMap.get("user_id")));
        activityBean.setUserName(String.valueOf(activityMap.get("user_name")));
        activityBean.setUserFaceUrl(String.valueOf(activityMap.get("user_face_url")));
        activityBean.setArtistId(String.valueOf(activityMap.get("artist_id")));
        activityBean.setArtistName(String.valueOf(activityMap.get("artist_name")));
        activityBean.setArtistFaceUrl(String.valueOf(activityMap.get("artist_face_url")));

        return activityBean;
    }

    /**
     * Keeps only the id, name and main picture URL of one favorite work.
     */
    private static WorkBean mapToWorkBean(Map<String, Object> map) {
        WorkBean workBean = new WorkBean();
        workBean.setWorksid(String.valueOf(map.get("worksid")));
        // name is read with toString, so it must be present, while the other two fields fall back
        // to the text "null".
        workBean.setName(map.get("name").toString());
        workBean.setMainPicUrl(String.valueOf(map.get("mainPic_url")));
        return workBean;
    }

    /**
     * The optional fields image_path, image_url, name and thumbPicUrl are tested with containsKey
     * and stay null when missing. The other fields become the text "null" when absent.
     */
    private static ChatMessageBean mapToMessage(Map<String, Object> map) {
        ChatMessageBean chatMessageBean = new ChatMessageBean();
        chatMessageBean.setId(String.valueOf(map.get("id")));
        chatMessageBean.setWorksId(String.valueOf(map.get("works_id")));
        chatMessageBean.setSendUserId(String.valueOf(map.get("send_userid")));
        chatMessageBean.setReceiveUserId(String.valueOf(map.get("receive_userid")));
        chatMessageBean.setContent(String.valueOf(map.get("content")));
        chatMessageBean.setImagePath(map.containsKey("image_path") ? String.valueOf(map.get("image_path")) : null);
        chatMessageBean.setIsRead(String.valueOf(map.get("is_read")));
        chatMessageBean.setcTime(String.valueOf(map.get("ctime")));
        chatMessageBean.setImageUrl(map.containsKey("image_url") ? String.valueOf(map.get("image_url")) : null);
        chatMessageBean.setName(map.containsKey("name") ? String.valueOf(map.get("name")) : null);
        chatMessageBean.setThumbPicUrl(map.containsKey("thumbPicUrl") ? String.valueOf(map.get("thumbPicUrl")) : null);
        // Camel-case keys from the message endpoints override the snake-case ones
        if (map.containsKey("isRead")) {
            // Example: a map with is_read 0 and isRead 1 ends with isRead "1", and a map with only
            // is_read 0 keeps "0".
            chatMessageBean.setIsRead(String.valueOf(map.get("isRead")));
        }
        if (map.containsKey("cTime")) {
            chatMessageBean.setcTime(String.valueOf(map.get("cTime")));
        }
        if (map.containsKey("sendUserId")) {
            chatMessageBean.setSendUserId(String.valueOf(map.get("sendUserId")));
        }
        if (map.containsKey("worksId")) {
            chatMessageBean.setWorksId(String.valueOf(map.get("worksId")));
        }
        return chatMessageBean;
    }
    /**
     * Values are cast, not converted. id and isRead must arrive as Integer and the text fields as
     * String, otherwise a ClassCastException is thrown. Absent keys give null.
     */
    private static SysMessage mapToSysMessage(Map<String, Object> map) {
        SysMessage sysMessage = new SysMessage();
        sysMessage.setId((Integer)map.get("id"));
        sysMessage.setTitle((String)map.get("title"));
        sysMessage.setContent((String)map.get("content"));
        sysMessage.setUrl((String)map.get("url"));
        sysMessage.setCreateTime((String)map.get("createTime"));
        sysMessage.setIsRead((Integer)map.get("isRead"));
        return sysMessage;
    }
}

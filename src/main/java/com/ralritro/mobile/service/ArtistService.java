/*
 * Calls the server's artist endpoints and turns their JSON replies into beans held in a Result.
 * Each public method builds a NameValuePair list, posts it with URLConnUtils.doPost and parses the
 * reply with JsonUtils.toMap. An errno that prints as 0 sets the flag and maps the data payload
 * through one of the private mappers; any other errno copies the error text. The detail call also
 * reads the logged-in user from CQApplication to send that user's ID and hash. No state is kept
 * between calls.
 */
package com.ralritro.mobile.service;

import android.text.TextUtils;

import com.ralritro.mobile.CQApplication;
import com.ralritro.mobile.bean.ActivityBean;
import com.ralritro.mobile.bean.ArtistBean;
import com.ralritro.mobile.bean.ArtistDetailBean;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.UserBean;
import com.ralritro.mobile.util.JsonUtils;
import com.ralritro.mobile.util.URLConnUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 艺术家service
 *
 */
public class ArtistService {

    private static final String URL_GET_ARTIST_LIST = "http://203.0.113.10/api/getArtistList";
    private static final String URL_GET_ARTIST_DETAIL = "http://203.0.113.10/api/getArtistDetail";
    private static final String URL_GET_FOLLOW_ARTISTS = "http://203.0.113.10/api/getFollowArtists";
    private static final String URL_GET_ARTIST_FANS_LIST = "http://203.0.113.10/api/getArtistFans";
    private static final String URL_GET_ARTIST_ACTIVITY_LIST = "http://203.0.113.10/api/getArtistActivityList";

    /**
     * 获取艺术家列表
     *
     * @param titleId
     * @param firstPy
     * @param keyword
     * @param page
     * @param year
     * @param limit
     * @return
     */
    public static Result getArtistList(String titleId, String firstPy, String keyword, Integer page, String year, Integer limit) {
        Result result = new Result();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // titleid, firstPy and keyword go to addParam without a check here, while year, page and
        // limit are added only when present.
        URLConnUtils.addParam(params, "titleid", titleId);
        URLConnUtils.addParam(params, "firstPy", firstPy);
        URLConnUtils.addParam(params, "keyword", keyword);
        // year must hold a dash: "1956-2011" splits into byear=1956 and eyear=2011. A value
        // without a dash leaves ys with one element, and ys[1] throws
        // ArrayIndexOutOfBoundsException.
        if (!TextUtils.isEmpty(year)) {
            String[] ys = year.split("-");
            URLConnUtils.addParam(params, "byear", ys[0]);
            URLConnUtils.addParam(params, "eyear", ys[1]);
        }
        // page and limit are boxed, so null leaves the field out of the request.
        if (page != null) {
            URLConnUtils.addParam(params, "page", String.valueOf(page));
        }
        if (limit != null) {
            URLConnUtils.addParam(params, "limit", String.valueOf(limit));
        }

        String res = URLConnUtils.doPost(URL_GET_ARTIST_LIST, params);
        Map<String, Object> map = JsonUtils.toMap(res);
        // A reply that parses to null or to an empty map returns the Result untouched, with no
        // flag or error set by this method.
        if (map == null || map.size() == 0) {
            return result;
        } else {
            // errno is compared as text, so an Integer 0 and the string "0" both count as success.
            // A missing errno prints as "null" and falls to the error branch.
            if (TextUtils.equals(String.valueOf(map.get("errno")), "0")) {
                result.setFlag(true);
                Map<String, Object> data = (Map<String, Object>) map.get("data");
                // data must be present on success. A missing artistList is tolerated and yields an
                // empty list.
                List<Map<String, Object>> artistList = (List<Map<String, Object>>) data.get("artistList");
                List<ArtistBean> list = new ArrayList<ArtistBean>();
                if (artistList != null) {
                    for (Map<String, Object> artist : artistList) {
                        list.add(mapToArtistBean(artist));
                    }
                }
                result.setValue(list);
            } else {
                // The error entry is cast to String, so the server must send it as text or null.
                String error = (String) map.get("error");
                result.setFlag(false);
                result.setError(error);
            }
        }
        return result;
    }


    /**
     * 获取艺术家详情
     *
     * @param artistId
     * @return
     */
    public static Result getArtistDetail(String artistId) {
        Result result = new Result();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        URLConnUtils.addParam(params, "artist_id", artistId);
        // Credentials are added only when a user is logged in, so an anonymous request carries
        // just artist_id.
        UserBean user = CQApplication.getSharedInstance().getUserBean();
        if (user != null) {
            URLConnUtils.addParam(params, "userid", user.getUserId());//登录用户ID
            URLConnUtils.addParam(params, "hash", user.getHash());//登录用户hash
        }
        String res = URLConnUtils.doPost(URL_GET_ARTIST_DETAIL, params);
        Map<String, Object> map = JsonUtils.toMap(res);
        if (map == null || map.size() == 0) {
            return result;
        } else {
            if (TextUtils.equals(String.valueOf(map.get("errno")), "0")) {
                result.setFlag(true);
                Map<String, Object> data = (Map<String, Object>) map.get("data");
                // The whole data object goes to the mapper, which reads the profile from
                // artistInfo and the counters from data's top level.
                result.setValue(mapToArtistDetailBean(data));
            } else {
                String error = (String) map.get("error");
                result.setFlag(false);
                result.setError(error);
            }
        }
        return result;
    }


    /**
     * 获取艺术家关注列表
     *
     * @param userId
     * @param page
     * @return
     */
    public static Result getFollowArtistList(String userId, Integer page) {
        Result result = new Result();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The user whose follow list is read is sent as view_userid. No login hash is added,
        // unlike in getArtistDetail.
        URLConnUtils.addParam(params, "view_userid", userId);
        if (page != null) {
            URLConnUtils.addParam(params, "page", String.valueOf(page));
        }

        String res = URLConnUtils.doPost(URL_GET_FOLLOW_ARTISTS, params);
        Map<String, Object> map = JsonUtils.toMap(res);
        if (map == null || map.size() == 0) {
            return result;
        } else {
            if (TextUtils.equals(String.valueOf(map.get("errno")), "0")) {
                result.setFlag(true);
                Map<String, Object> data = (Map<String, Object>) map.get("data");
                // Follow entries use the same artistid, name and face_url keys as artist list
                // entries, so both go through mapToArtistBean.
                List<Map<String, Object>> artistList = (List<Map<String, Object>>) data.get("followList");
                List<ArtistBean> list = new ArrayList<ArtistBean>();
                if (artistList != null) {
                    for (Map<String, Object> artist : artistList) {
                        list.add(mapToArtistBean(artist));
                    }
                }
                result.setValue(list);
            } else {
                String error = (String) map.get("error");
                result.setFlag(false);
                result.setError(error);
            }
        }
        return result;
    }


    /**
     * 获取艺术家粉丝列表
     *
     * @param artistId
     * @param page
     * @return
     */
    public static Result getArtistFans(String artistId, Integer page) {
        Result result = new Result();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        URLConnUtils.addParam(params, "artist_id", artistId);
        if (page != null) {
            URLConnUtils.addParam(params, "page", String.valueOf(page));
        }

        String res = URLConnUtils.doPost(URL_GET_ARTIST_FANS_LIST, params);
        Map<String, Object> map = JsonUtils.toMap(res);
        if (map == null || map.size() == 0) {
            return result;
        } else {
            if (TextUtils.equals(String.valueOf(map.get("errno")), "0")) {
                result.setFlag(true);
                Map<String, Object> data = (Map<String, Object>) map.get("data");
                // Fans are users, so each entry goes through userInfoToUser, and the value is a
                // list of UserBean rather than ArtistBean.
                List<Map<String, Object>> fansList = (List<Map<String, Object>>) data.get("fansList");
                List<UserBean> users = new ArrayList<UserBean>();
                if (fansList != null) {
                    for (Map<String, Object> fan : fansList) {
                        users.add(userInfoToUser(fan));
                    }
                }
                result.setValue(users);
            } else {
                String error = (String) map.get("error");
                result.setFlag(false);
                result.setError(error);
            }
        }
        return result;
    }


    /**
     * 获得艺术家日志列表
     *
     * @param artistId 艺术家ID
     * @param page     页码
     * @return
     */
    public static Result getActivityList(String artistId, Integer page) {
        Result result = new Result();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        URLConnUtils.addParam(params, "artist_id", artistId);
        if (page != null) {
            URLConnUtils.addParam(params, "page", String.valueOf(page));
        }
        String res = URLConnUtils.doPost(URL_GET_ARTIST_ACTIVITY_LIST, params);
        Map<String, Object> map = JsonUtils.toMap(res);
        if (map == null || map.size() == 0) {
            return result;
        } else {
            if (TextUtils.equals(String.valueOf(map.get("errno")), "0")) {
                result.setFlag(true);
                Map<String, Object> data = (Map<String, Object>) map.get("data");
                // A missing activityList gives an empty list with the flag still true, so callers
                // tell an empty page from a failure by the flag.
                List<Map<String, Object>> activityList = (List<Map<String, Object>>) data.get("activityList");
                List<ActivityBean> list = new ArrayList<ActivityBean>();
                if (activityList != null) {
                    for (Map<String, Object> m : activityList) {
                        list.add(mapToActivity(m));
                    }
                }
                result.setValue(list);
            } else {
                String error = (String) map.get("error");
                result.setFlag(false);
                result.setError(error);
            }
        }
        return result;
    }

    /**
     * Reads only artistid, name and face_url. Absent keys come out as the text "null" because of
     * String.valueOf.
     */
    private static ArtistBean mapToArtistBean(Map<String, Object> map) {
        ArtistBean artistBean = new ArtistBean();
        artistBean.setArtistId(String.valueOf(map.get("artistid")));
        artistBean.setName(String.valueOf(map.get("name")));
        artistBean.setFaceUrl(String.valueOf(map.get("face_url")));
        return artistBean;
    }

    private static ArtistDetailBean mapToArtistDetailBean(Map<String, Object> data) {
        // artistInfo must be present, because its fields are read without a check.
        Map<String, Object> map = (Map<String, Object>) data.get("artistInfo");
        ArtistDetailBean artistDetailBean = new ArtistDetailBean();
        artistDetailBean.setArtistId(String.valueOf(map.get("artistid")));
        artistDetailBean.setName(String.valueOf(map.get("name")));
        artistDetailBean.setFaceUrl(String.valueOf(map.get("face_url")));
        artistDetailBean.setNamePy(String.valueOf(map.get("namePy")));
        artistDetailBean.setbYear(String.valueOf(map.get("byear")));
        artistDetailBean.setTitleId(String.valueOf(map.get("titleid")));
        artistDetailBean.setGender(String.valueOf(map.get("gender")));
        artistDetailBean.setGenderName(String.valueOf(map.get("gender_name")));
        artistDetailBean.setTitleName(String.valueOf(map.get("title_name")));
        artistDetailBean.setbYearName(String.valueOf(map.get("byear_name")));
        // These four counters sit beside artistInfo in data, not inside it. Whatever type the
        // server sends is stored in string form, so 12 becomes "12".
        artistDetailBean.setWorksTotal(String.valueOf(data.get("works_total")));
        artistDetailBean.setActivityAmount(String.valueOf(data.get("activity_amount")));
        artistDetailBean.setFansAmount(String.valueOf(data.get("fans_amount")));
        artistDetailBean.setIsAttention(String.valueOf(data.get("is_attention")));
        return artistDetailBean;
    }

    private static ActivityBean mapToActivity(Map<String, Object> activityMap) {
        ActivityBean activityBean = new ActivityBean();
        activityBean.setId(String.valueOf(activityMap.get("id")));
        activityBean.setContent(String.valueOf(activityMap.get("content")));
        activityBean.setPicsUrl(String.valueOf(activityMap.get("picsUrl")));
        // The reply key ctime is stored through setcTime. picsUrl is copied as one string without
        // splitting.
        activityBean.setcTime(String.valueOf(activityMap.get("ctime")));
        return activityBean;
    }


    private static UserBean userInfoToUser(Map<String, Object> userInfo) {
        UserBean user = new UserBean();
        // Fan entries are read with the keys userid, name and face_url. PasswordService.dataToUser
        // reads the picture from face instead.
        user.setUserId(String.valueOf(userInfo.get("userid")));
        user.setName(String.valueOf(userInfo.get("name")));
        user.setFaceUrl(String.valueOf(userInfo.get("face_url")));
        return user;
    }
}

/*
 * Handles phone-based account calls: sending a verification code, resetting a password and
 * registering. Each call posts its fields through URLConnUtils.doPost and reads the reply as a
 * map. Success is decided by a Boolean flag entry, and statusmsg is kept as the Result's error
 * text in both outcomes. On success, the reset and register calls build a UserBean from data and
 * pass it to PushService.sendMobileCode before returning.
 */
package com.ralritro.mobile.service;

import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.bean.UserBean;
import com.ralritro.mobile.util.JsonUtils;
import com.ralritro.mobile.util.URLConnUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 密码
 * 
 */
public class PasswordService {

    private static final String URL_REGISTER = "http://203.0.113.10:8080/api/userInfo/register";
    private static final String URL_SEND_CODE = "http://203.0.113.10:8080/api/userInfo/sendCode";
    private static final String URL_RESET_PASSWORD = "http://203.0.113.10:8080/api/userInfo/resetPassword";

    /**
     * 发送注册码或重设密码验证码
     * <p/>
     * HttpMethod: POST
     */
    public static Result sendCode(String phone) {
        Result result = new Result();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        URLConnUtils.addParam(params, "phone", phone);
        String res = URLConnUtils.doPost(URL_SEND_CODE, params);
        Map<String, Object> map = JsonUtils.toMap(res);
        if (map == null || map.size() == 0) {
            return result;
        } else {
            // The flag is cast to Boolean. A missing flag counts as failure through the null check
            // instead of unboxing null.
            Boolean flag = (Boolean) map.get("flag");
            if (flag != null && flag) {
                result.setFlag(true);
                // The status message is stored even on success, so callers can show it. An absent
                // statusmsg becomes the text "null".
                result.setError(String.valueOf(map.get("statusmsg")));
            } else {
                result.setFlag(false);
                result.setError(String.valueOf(map.get("statusmsg")));
            }
        }
        return result;
    }

    /**
     * 重设密码
     * <p/>
     * HttpMethod: POST
     */
    public static Result resetPassword(String phone, String password, String code) {
        Result result = new Result();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        URLConnUtils.addParam(params, "phone", phone);
        URLConnUtils.addParam(params, "password", password);
        URLConnUtils.addParam(params, "code", code);
        String res = URLConnUtils.doPost(URL_RESET_PASSWORD, params);
        Map<String, Object> map = JsonUtils.toMap(res);
        if (map == null || map.size() == 0) {
            return result;
        } else {
            Boolean flag = (Boolean) map.get("flag");
            if (flag != null && flag) {
                result.setFlag(true);
                // The value is set before PushService is called, because the call reads it back
                // from the Result.
                result.setValue(dataToUser((Map<String, Object>) map.get("data")));
                result.setError(String.valueOf(map.get("statusmsg")));
                PushService.sendMobileCode((UserBean) result.getValue());
            } else {
                result.setFlag(false);
                result.setError(String.valueOf(map.get("statusmsg")));
            }
        }
        return result;
    }

    /**
     * 确认注册
     * <p/>
     * HttpMethod: POST
     */
    public static Result register(String phone, String password, String code) {
        Result result = new Result();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        URLConnUtils.addParam(params, "phone", phone);
        URLConnUtils.addParam(params, "password", password);
        URLConnUtils.addParam(params, "code", code);
        // Sends the same three fields as resetPassword and handles the reply the same way; only
        // the endpoint differs.
        String res = URLConnUtils.doPost(URL_REGISTER, params);

        Map<String, Object> map = JsonUtils.toMap(res);
        if (map == null || map.size() == 0) {
            return result;
        } else {
            Boolean flag = (Boolean) map.get("flag");
            if (flag != null && flag) {
                result.setFlag(true);
                result.setValue(dataToUser((Map<String, Object>) map.get("data")));
                result.setError(String.valueOf(map.get("statusmsg")));
                PushService.sendMobileCode((UserBean) result.getValue());
            } else {
                result.setFlag(false);
                result.setError(String.valueOf(map.get("statusmsg")));
            }
        }
        return result;
    }

    private static UserBean dataToUser(Map<String, Object> data) {
        UserBean user = new UserBean();
        // data must be present on success, because its fields are read without a null check.
        user.setUserId(String.valueOf(data.get("userid")));
        user.setMobile(String.valueOf(data.get("mobile")));
        user.setName(String.valueOf(data.get("name")));
        // The picture comes from the face key here, not from face_url as in the artist replies.
        user.setFaceUrl(String.valueOf(data.get("face")));
        user.setType(String.valueOf(data.get("type")));
        // intro alone is kept as null when absent. The other fields turn an absent key into the
        // text "null".
        user.setInfo(data.get("intro") != null ? String.valueOf(data.get("intro")) : null);
        user.setHash(String.valueOf(data.get("hash")));
        return user;
    }

}

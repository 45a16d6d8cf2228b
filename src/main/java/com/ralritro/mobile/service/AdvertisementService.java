/*
 * Fetches advertisements from the server with POSTs that carry no fields, and wraps each reply in
 * a Result. The list reply is bound straight to AdvertisementHome with fastjson, while the start
 * and keyword replies go through JsonUtils.toMap and are read key by key. Each method is static
 * and independent, so no call order is needed.
 */
package com.ralritro.mobile.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralritro.mobile.bean.AdvertisementBean;
import com.ralritro.mobile.bean.AdvertisementHome;
import com.ralritro.mobile.bean.Result;
import com.ralritro.mobile.util.JsonUtils;
import com.ralritro.mobile.util.URLConnUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 广告
 * 
 * 
 */
public class AdvertisementService {

    private static final String URL_ADVERTISEMENT_LIST = "http://203.0.113.10:8080/api/advertisement/list";
    private static final String URL_ADVERTISEMENT_START = "http://203.0.113.10:8080/api/advertisement/start";
    private static final String URL_ADVERTISEMENT_KEY_WORDS = "http://203.0.113.10:8080/api/advertisement/keyWords";

    /**
     * 获取广告列表
     * 
     * @return
     */
    public static Result getAdvertisementList() {
        Result result = new Result();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // An empty or null reply skips parsing, and the Result is returned as constructed.
        String res = URLConnUtils.doPost(URL_ADVERTISEMENT_LIST, params);
        if (!TextUtils.isEmpty(res)) {
            AdvertisementHome advertisementHome = JSON.parseObject(res, AdvertisementHome.class);
            // Copies the server's flag, its status message as the error text and its data payload,
            // so a failed reply still carries its message.
            result.setFlag(advertisementHome.isFlag());
            result.setError(advertisementHome.getStatusmsg());
            result.setValue(advertisementHome.getData());
        }
        return result;
    }

    public static Result getAdvertisementStart() {
        Result result = new Result();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String res = URLConnUtils.doPost(URL_ADVERTISEMENT_START, params);
        Map<String, Object> map = JsonUtils.toMap(res);
        if (map == null || map.size() == 0) {
            return result;
        } else {
            Map<String, Object> data = (Map<String, Object>) map.get("data");
            // A missing data object short-circuits to null, so the next check handles it instead
            // of a NullPointerException.
            Map<String, Object> advertisement = data == null ? null : (Map<String, Object>)data.get("advertisement");
            if (advertisement == null) {
                // An error reply, or one without a start advertisement, is a failure.
                return result;
            }
            result.setFlag(true);
            AdvertisementBean advertisementBean = mapToAdvertisementBean(advertisement);
            result.setValue(advertisementBean);
        }
        return result;
    }

    public static Result getAdvertisementKeyWords() {
        Result result = new Result();
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        String res = URLConnUtils.doPost(URL_ADVERTISEMENT_KEY_WORDS, params);
        Map<String, Object> map = JsonUtils.toMap(res);
        if (map == null || map.size() == 0) {
            return result;
        } else {
            // Success is set whenever the reply parses to a non-empty map. The data entry is cast
            // unchecked and is null if the key is absent.
            result.setFlag(true);
            List<String> list = (List<String>)map.get("data");
            result.setValue(list);
        }
        return result;
    }


    private static AdvertisementBean mapToAdvertisementBean(Map<String, Object> map) {
        AdvertisementBean advertisementBean = new AdvertisementBean();
        // String.valueOf turns an absent key into the text "null", not a null reference.
        advertisementBean.setId(String.valueOf(map.get("id")));
        advertisementBean.setTitle(String.valueOf(map.get("title")));
        advertisementBean.setUrl(String.valueOf(map.get("url")));
        // The image name is appended to the upload path before serverUrl, so a missing image
        // yields a path ending in null.
        advertisementBean.setImage(URLConnUtils.serverUrl("http://203.0.113.10:8080/upload/" + map.get("image")));
        return advertisementBean;
    }
}

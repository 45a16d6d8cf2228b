package com.ralritro.mobile.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;

import java.util.Map;

/**
 * fastjson helpers. toMap keeps the server's key order; objects come back as Maps, arrays as
 * Lists, integers as Integer, true/false as Boolean.
 */
public class JsonUtils {

    /**
     * Null for null, empty, non-JSON or non-object input; never throws.
     */
    public static Map<String, Object> toMap(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        try {
            return JSON.parseObject(json, Feature.OrderedField);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * JSON text of obj. Null map values are left out.
     */
    public static String toString(Object obj) {
        return JSON.toJSONString(obj);
    }
}

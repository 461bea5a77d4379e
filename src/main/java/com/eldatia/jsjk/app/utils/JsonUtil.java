package com.eldatia.jsjk.app.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import cn.net.liantigou.pdu.Pdu;

/** JSON helpers that give null (or ""), not an exception, for missing or broken data. */
public class JsonUtil {
    /** The value at a dotted path of a JSON text, as text. */
    public static String getJsonData(String json, String path) {
        return getJsonData(toJSONObject(json), path);
    }

    /** The value at a dotted path, as text; "" where there is none. */
    public static String getJsonData(JSONObject object, String path) {
        String value = object == null ? null : Pdu.dp.getJsonData(object, path);
        return value == null ? "" : value;
    }

    public static JSONObject toJSONObject(String json) {
        try {
            return JSON.parseObject(json);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T toJSONObject(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> toJSONArray(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}

package com.valvotia.douyin.util;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * Converts the "extras" of a request from JS into a Bundle for the DouYin SDK, and the extras of a
 * response back into JSON for JS. Strings, integers, decimals and booleans keep their type, a
 * nested object becomes a nested Bundle, and any other value (such as an array) its JSON text.
 */
public class ConvertUtil {

    public static Bundle convertToBundle(JSONObject json) {
        if (json == null) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : json.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            // A null value is kept as a null string under its key.
            if (value == null || value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof JSONObject) {
                bundle.putBundle(key, convertToBundle((JSONObject) value));
            } else {
                // This value comes back from convertBundle as a string, not as its JSON type.
                bundle.putString(key, JSON.toJSONString(value));
            }
        }
        return bundle;
    }

    /**
     * Only nested Bundles are converted back; every other value is put as the Bundle holds it.
     */
    public static JSONObject convertBundle(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            json.put(key, value instanceof Bundle ? convertBundle((Bundle) value) : value);
        }
        return json;
    }
}

package com.samsung.android.sdk.smp.common.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** JSON helpers for the data that the SDK uploads. */
public class JsonFilterBuilder {
    /** A new array holding the items of the first and then of the second. */
    public static JSONArray merge(JSONArray first, JSONArray second) throws JSONException {
        JSONArray merged = new JSONArray();
        for (int i = 0; i < first.length(); i++) {
            merged.put(first.get(i));
        }
        for (int i = 0; i < second.length(); i++) {
            merged.put(second.get(i));
        }
        return merged;
    }

    /** A new array without the item at the index. */
    public static JSONArray removeAt(JSONArray array, int index) throws JSONException {
        JSONArray rest = new JSONArray();
        for (int i = 0; i < array.length(); i++) {
            if (i != index) {
                rest.put(array.get(i));
            }
        }
        return rest;
    }

    public static JSONObject build(Map<String, String> map) throws JSONException {
        JSONObject filter = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                filter.put(entry.getKey(), entry.getValue());
            }
        }
        return filter;
    }

    public static boolean isEmptyObject(JSONObject object) {
        return object == null || object.length() == 0;
    }

    public static boolean isEmptyArray(JSONArray array) {
        return array == null || array.length() == 0;
    }

    public static boolean isEmptyString(String value) {
        return TextUtils.isEmpty(value);
    }
}

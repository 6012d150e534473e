package com.bytedance.sdk.dp.utils;

import org.json.JSONArray;

public class JSON {
    public static JSONArray buildArr() {
        return new JSONArray();
    }

    /**
     * The parsed array, or null when the text is not one.
     */
    public static JSONArray buildArr(String json) {
        try {
            return new JSONArray(json);
        } catch (Throwable e) {
            return null;
        }
    }
}

package com.pelnoria.union.android.util;

import android.util.Log;

import org.json.JSONObject;

/**
 * Reads a JSON object; a missing or bad value gives 0 / "" / false.
 */
public class JJJson {

    private static final String TAG = "JJJson";
    private JSONObject json;

    public JJJson(String text) {
        this(text, false);
    }

    // log: write the text to the log
    public JJJson(String text, boolean log) {
        if (log) {
            Log.d(TAG, "" + text);
        }
        try {
            json = new JSONObject(text);
        } catch (Exception e) {
            json = new JSONObject();
        }
    }

    public int JsonInt(String key) {
        return json.optInt(key, 0);
    }

    // An object or array value gives its JSON text
    public String JsonString(String key) {
        Object value = json.opt(key);
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    public Boolean JsonBoolean(String key) {
        return json.optBoolean(key, false);
    }

    public float JsonFloat(String key) {
        return (float) json.optDouble(key, 0);
    }
}

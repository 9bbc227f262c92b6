package com.drametor.gamesdk.common.utils;

import android.util.Log;

import java.util.Arrays;

/**
 * SDK logging with one switch (open by default). d/e log under "YW_SDK", dTag/eTag under the
 * caller's tag; extra params are appended to the message.
 */
public class LogUtil {
    private static final String TAG = "YW_SDK";
    private static boolean sOpenLog = true;

    public static boolean isOpenLog() {
        return sOpenLog;
    }

    public static void setOpenLog(boolean openLog) {
        sOpenLog = openLog;
    }

    public static void d(String msg) {
        dTag(TAG, msg);
    }

    public static void e(String msg) {
        eTag(TAG, msg);
    }

    public static void dTag(String tag, String msg, Object... params) {
        if (sOpenLog) {
            Log.d(tag, format(msg, params));
        }
    }

    public static void eTag(String tag, String msg, Object... params) {
        if (sOpenLog) {
            Log.e(tag, format(msg, params));
        }
    }

    private static String format(String msg, Object... params) {
        if (params == null || params.length == 0) {
            return String.valueOf(msg);
        }
        return msg + " " + Arrays.toString(params);
    }
}

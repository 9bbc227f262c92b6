/*
 * Maps the active network to a label, returning NONE whenever that network is missing, not
 * connected or cannot be read.
 */
package com.pelnoria.union.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Name of the active network type: WIFI, MOBILE, another type's name, or NONE.
 */
public class NetUtils {

    public static String getNetName(Context context) {
        try {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                return "NONE";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return "MOBILE";
            }
            // Other types use the platform's type name, upper-cased.
            return info.getTypeName().toUpperCase();
        } catch (Exception e) {
            return "NONE";
        }
    }
}

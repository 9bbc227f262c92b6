/*
 * Reads device facts from Build and app facts from the app's own PackageInfo; each PackageInfo
 * reader catches any failure and returns "" or 0 instead.
 */
package com.pelnoria.union.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * Device and app facts.
 */
public class AndroidUtils {

    // The app's channel name (meta-data hzhmChannelName)
    public static String getChannel(Context context) {
        // Null when the key is absent, as SDKTools.getMetaData returns.
        return SDKTools.getMetaData(context, "hzhmChannelName");
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSdkVersion() {
        // The API level as text, e.g. 30 becomes "30".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    private static PackageInfo packageInfo(Context context) throws Exception {
        // Flags 0: only the basic fields are needed, and the three readers below use nothing more.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getVersionName(Context context) {
        try {
            return packageInfo(context).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return packageInfo(context).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getFirstInstallTime(Context context) {
        try {
            // Milliseconds since the epoch as a decimal string.
            return String.valueOf(packageInfo(context).firstInstallTime);
        } catch (Exception e) {
            return "";
        }
    }
}

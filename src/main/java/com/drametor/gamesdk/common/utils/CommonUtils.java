package com.drametor.gamesdk.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.drametor.gamesdk.common.callback.NetworkRealAvailableCallback;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.module.init.InitModule;

public class CommonUtils {

    /**
     * Whether a connection exists; says nothing about whether the server answers.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Asks the channel server's ping in the background and answers on the main thread.
     */
    public static void isNetworkRealAvailable(final NetworkRealAvailableCallback callback) {
        HttpUtil.get(getServerUrl() + "/ping", new CallBackListener<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onAvailable();
            }

            @Override
            public void onFailure(int status, int code, String message) {
                callback.onUnavailable();
            }
        });
    }

    /**
     * The manifest meta-data value as text (aapt stores "0" as an int and "true" as a boolean),
     * or null when absent.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(key)) {
                return null;
            }
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The channel server's address, meta-data YwSdkServer; needs InitModule's application context.
     */
    public static String getServerUrl() {
        return getMetaData(InitModule.getInstance().getApplicationContext(), "YwSdkServer");
    }
}

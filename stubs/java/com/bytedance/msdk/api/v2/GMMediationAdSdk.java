// Stand-in for the ad mediation SDK (v2) entry: its config "loads" on the main thread.
package com.bytedance.msdk.api.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    private static boolean sConfigLoaded;
    private static final List<GMSettingConfigCallback> sCallbacks = new ArrayList<>();

    public static void initialize(Context context, GMAdConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sConfigLoaded = true;
                List<GMSettingConfigCallback> callbacks = new ArrayList<>(sCallbacks);
                sCallbacks.clear();
                for (GMSettingConfigCallback callback : callbacks) {
                    callback.configLoad();
                }
            }
        });
    }

    public static boolean configLoadSuccess() {
        return sConfigLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        sCallbacks.add(callback);
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        sCallbacks.remove(callback);
    }
}

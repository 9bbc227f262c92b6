// Stand-in for the ad mediation SDK entry: its config "loads" on the main thread.
package com.bytedance.msdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TTMediationAdSdk {
    private static boolean sConfigLoaded;
    private static final List<TTSettingConfigCallback> sCallbacks = new ArrayList<>();

    public static void initialize(Context context, TTAdConfig config) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                sConfigLoaded = true;
                List<TTSettingConfigCallback> callbacks = new ArrayList<>(sCallbacks);
                sCallbacks.clear();
                for (TTSettingConfigCallback callback : callbacks) {
                    callback.configLoad();
                }
            }
        });
    }

    public static boolean configLoadSuccess() {
        return sConfigLoaded;
    }

    public static void registerConfigCallback(TTSettingConfigCallback callback) {
        sCallbacks.add(callback);
    }

    public static void unregisterConfigCallback(TTSettingConfigCallback callback) {
        sCallbacks.remove(callback);
    }
}

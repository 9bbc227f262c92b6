/*
 * Initializes the v2 mediation SDK (GMMediationAdSdk) once per process, in the same way as
 * AdManagerHolder. init rejects empty ids and stores them statically, and doInit initializes only
 * while sInit is false. The config enables HTTPS, ties debug output to LogUtil.isOpenLog() and
 * passes the Android ID as the publisher id. Its privacy config refuses phone-state access but
 * does not limit personalised ads.
 */
package com.drametor.gamesdk.plugin.ad;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMPrivacyConfig;
import com.drametor.gamesdk.common.utils.LogUtil;

public class GMAdManagerHolder {
    public static String sAppId;
    public static String sAdUnitId;
    public static boolean sInit ;
    public static GMPrivacyConfig privacyConfig = new GMPrivacyConfig(){
        @Override
        public boolean isCanUsePhoneState() {
            return false;
        }

        @Override
        public boolean isLimitPersonalAds() {
            return false;
        }
    };
    //配置
    public static GMAdConfig buildV2Config(Context context) {

        return new GMAdConfig.Builder()
                .setAppId(sAppId)
                .setAppName("APP广告媒体")
                .setDebug(LogUtil.isOpenLog())
                .setPublisherDid(getAndroidId(context))
                .setHttps(true)
                .setPangleOption(new GMPangleOption.Builder()
                        //设置标题栏主题
                        .setTitleBarTheme(0)
                        .build())
                .setPrivacyConfig(privacyConfig)
                .build();
    }

    public static String getAndroidId(Context context) {
        String ANDROID_ID = null;
        try {
            ANDROID_ID = Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ANDROID_ID;
    }

    private static void doInit(Context context) {
        // Without this guard a second init would initialize the SDK again. With it, ids from later
        // calls are stored but the SDK never receives them.
        if (!sInit) {
            GMMediationAdSdk.initialize(context, buildV2Config(context));
            sInit = true;
        }
    }
    //可以直接调用此方法进行初始化
    public static void init(Context context, String appId, String adUnitId) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(adUnitId)) {
            LogUtil.e("初始化广告 失败 appId 或 adUnitId 为空");
            return;
        }
        GMAdManagerHolder.sAppId = appId;
        GMAdManagerHolder.sAdUnitId = adUnitId;
        doInit(context);
    }

}

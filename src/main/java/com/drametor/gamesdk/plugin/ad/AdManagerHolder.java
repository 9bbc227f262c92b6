/*
 * Initializes the older mediation ad SDK once per process and keeps the app id and ad unit id in
 * static fields that other code reads later. init checks both ids, stores them, and then doInit
 * builds a TTAdConfig and calls initialize only while sInit is false. The config passes the
 * device's Android ID as the publisher id and turns test and debug logging on or off with
 * LogUtil.isOpenLog(). Its privacy config refuses location and phone-state access and limits
 * personalised ads.
 */
package com.drametor.gamesdk.plugin.ad;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.bytedance.msdk.api.TTAdConfig;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTPrivacyConfig;
import com.drametor.gamesdk.common.utils.LogUtil;

public class AdManagerHolder {
    public static String sAppId;
    public static String sAdUnitId;
    /**
     * Set after the first initialize call. Later init calls still overwrite sAppId and sAdUnitId
     * but do not initialize the SDK again, so the SDK keeps the first app id.
     */
    public static boolean sInit ;
    public static TTPrivacyConfig privacyConfig = new TTPrivacyConfig(){
        @Override
        public boolean isCanUseLocation() {
            return false;
        }

        @Override
        public boolean isCanUsePhoneState() {
            return false;
        }

        @Override
        public boolean isLimitPersonalAds() {
            return true;
        }
    };
    //配置
    private static TTAdConfig buildConfig(Context context){
        String androidId = getAndroidId(context);
        return new TTAdConfig.Builder()
                .appId(sAppId)
                .appName("APP广告媒体")
                //测试阶段打开，可以通过日志排查问题
                 .openAdnTest(LogUtil.isOpenLog())
                .isPanglePaid(false)
                .setPublisherDid(androidId)
                .openDebugLog(LogUtil.isOpenLog())
                //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .usePangleTextureView(true)
                //设置适配Pangle标题栏的主题
                .setPangleTitleBarTheme(1)
                .allowPangleShowNotify(true)
                .allowPangleShowPageWhenScreenLock(true)
                .setPangleDirectDownloadNetworkType(4)
                .needPangleClearTaskReset()
                //隐私配置
                .setPrivacyConfig(privacyConfig)
                .build();
    }

    public static String getAndroidId(Context context) {
        String ANDROID_ID = null;
        try {
            // Any exception is printed and swallowed, so the method returns null and the config
            // gets a null publisher id.
            ANDROID_ID = Settings.System.getString(context.getContentResolver(),Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ANDROID_ID;
    }

    private static void doInit(Context context) {
        if (!sInit) {
            TTMediationAdSdk.initialize(context, buildConfig(context));
            sInit = true;
        }
    }
    //可以直接调用此方法进行初始化
    public static void init(Context context, String appId, String adUnitId) {
        // Null or empty ids log an error and return before any static field changes, so earlier
        // values and sInit stay as they were.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(adUnitId)) {
            LogUtil.e("初始化广告 失败 appId 或adUnitId 为空");
            return;
        }
        sAppId = appId;
        sAdUnitId = adUnitId;
        doInit(context);
    }
}

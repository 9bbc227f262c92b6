/*
 * Loads and shows a rewarded video through the GM mediation SDK and forwards its events to the
 * SDKRewardAdCallback. initSDK sets up GMAdManagerHolder, whose static app and unit ids
 * loadVideoAd then requires. Loading waits for the mediation config when it is not ready yet, and
 * each load builds a new GMRewardAd kept in mGMRewardAd. showVideoAd needs that ad to be ready,
 * then attaches the shared listener and shows it. Every direct call on mSDKRewardAdCallback is
 * gated by canCallback(), and load failure, reward verification and show failures clear the ad
 * order id.
 */
package com.drametor.gamesdk.plugin.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.drametor.gamesdk.common.ad.AdStrategy;
import com.drametor.gamesdk.common.ad.SDKRewardAdCallback;
import com.drametor.ywsdk.bean.YwAdError;

import java.util.Map;

/**
 * 聚合广告策略
 */
public class JuHeStrategy2 extends AdStrategy{

    /**
     * Latest ad instance, replaced by each loadJuHeAd call and read by show and destroy, so it
     * stays null until a load has started.
     */
    private GMRewardAd mGMRewardAd;

    public JuHeStrategy2(Activity activity, SDKRewardAdCallback advertiseCall, String appId, String unitId, String adOrderIdInit) {
        super(activity, advertiseCall, appId, unitId, adOrderIdInit);
    }

    @Override
    public void destroy() {
        // Unregistering first keeps a config that arrives after destroy from starting a new load
        // through configLoad.
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if (mGMRewardAd != null) {
            mGMRewardAd.destroy();
        }
    }

    @Override
    public void initSDK() {
        GMAdManagerHolder.init(mActivity.getApplicationContext(), mAppId, mUnitId);
    }

    @Override
    public void loadVideoAd(Activity activity) {
        // Checks the static ids held in GMAdManagerHolder, not mAppId and mUnitId, so initSDK must
        // run first; missing ids fail with 1001 before a null activity is checked and fails with
        // 1003.
        if (TextUtils.isEmpty(GMAdManagerHolder.sAppId) || TextUtils.isEmpty(GMAdManagerHolder.sAdUnitId)) {
            callBackLoadFail(1001, "");
            return;
        }
        if (activity == null) {
            callBackLoadFail(1003, "");
            return;
        }
        // The stored activity is the one later passed to the GMRewardAd constructor and to
        // showRewardAd.
        this.mActivity = activity;
        realLoadRewardVideoAd();
    }

    @Override
    public void realLoadRewardVideoAd() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            loadJuHeAd();
        } else {
            logE("不存在config 配置");
            //设置config的回调，config加载完成后再加载广告
            GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * Runs when the mediation config becomes available and carries on the load that
     * realLoadRewardVideoAd deferred.
     */
    private final GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            loadJuHeAd();
        }
    };

    private final GMRewardedAdLoadCallback mGMRewardedAdLoadCallback = new GMRewardedAdLoadCallback() {
        @Override
        public void onRewardVideoAdLoad() {
            logD("激励视频加载成功 isReady = " + mGMRewardAd.isReady());
            if (mGMRewardAd != null) {
                logD("激励视频加载成功 loadinfos = " + mGMRewardAd.getAdLoadInfoList());
            }

        }

        @Override
        public void onRewardVideoCached() {
            //推荐在该方法回调之后获取广告实例并且展示广告
            logD("激励视频 缓存成功");
            // Load completion is reported here, once the video is cached, rather than in
            // onRewardVideoAdLoad, which only logs.
            if (canCallback()) {
                mSDKRewardAdCallback.onRewardVideoLoadComplete();
            }
        }

        @Override
        public void onRewardVideoLoadFail(AdError adError) {
            logE("激励视频加载失败 err_code = " + adError.code + "  " + adError.message);
            // On failure the order id is cleared, and the error carries the SDK code and message
            // plus the per-network load info, or a marker text when there is no ad object.
            clearAdOrderId();
            YwAdError ywAdError = new YwAdError();
            ywAdError.setThirdCode(adError.code + "");
            ywAdError.setMsg(adError.message + "");
            if (mGMRewardAd != null) {
                ywAdError.setExtMsg(mGMRewardAd.getAdLoadInfoList().toString());
                logE("激励视频加载失败 loadinfos = " + mGMRewardAd.getAdLoadInfoList());
            } else {
                ywAdError.setExtMsg("mttRewardAd == null");
            }
            if (canCallback()) {
                mSDKRewardAdCallback.onRewardVideoLoadFail(ywAdError);
            }
        }
    };

    private void loadJuHeAd() {
        // Orientation comes from isVertical(): vertical gives 1 and anything else gives 2; the
        // slot also starts muted at volume 0.
        boolean vertical = isVertical();
        // A new ad object is made for every load, so any earlier one no longer sits in
        // mGMRewardAd.
        mGMRewardAd = new GMRewardAd(mActivity, GMAdManagerHolder.sAdUnitId);

        //创建广告请求参数AdSlot
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                // 1 竖屏, 2 横屏
                .setOrientation(vertical ? 1 : 2)
                .build();

        // onRewardVideoLoad is sent as soon as the request is issued, before any load callback, so
        // it marks the start of a load rather than success.
        mGMRewardAd.loadAd(adSlot, mGMRewardedAdLoadCallback);
        if (canCallback()) {
            mSDKRewardAdCallback.onRewardVideoLoad();
        }
    }

    private final GMRewardedAdListener mGMRewardedAdListener = new GMRewardedAdListener() {

        @Override
        public void onRewardClick() {
            logD("点击激励视频");
        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            // adnName is only used to choose which network-specific entry of the custom data to
            // log; a name outside the four cases logs nothing extra.
            String adnName = "";

            Map<String, Object> customData = rewardItem.getCustomData();
            if (customData != null && customData.get("adnName") != null) {
                adnName = (String) customData.get("adnName");
                switch (adnName) {
                    case "baidu":
                        logD("激励视频验证回调 KEY_BAIDU = " + customData.get("baidu"));
                        break;
                    case "sigmob":
                        logD("激励视频验证回调 KEY_SIGMOB = " + customData.get("sigmob"));
                        break;
                    case "gdt":
                        logD("激励视频验证回调 KEY_GDT = " + customData.get("gdt"));
                        break;
                    case "pangle":
                        logD("激励视频验证回调 KEY_PANGLE = " + customData.get("pangle"));
                        break;
                }
            }
            logD("激励视频验证回调 verify = " + rewardItem.rewardVerify());
            // The order id is cleared whether rewardVerify() is true or false, and that flag is
            // passed on unchanged.
            clearAdOrderId();
            if (canCallback()) {
                mSDKRewardAdCallback.onRewardVideoVerify(rewardItem.rewardVerify());
            }
        }

        @Override
        public void onRewardedAdShow() {
            //上报展示回调
            logD("广告展示");
            if (canCallback()) {
                mSDKRewardAdCallback.onRewardVideoShow();
            }
        }
        @Override
        public void onRewardedAdClosed() {
            logD("激励视频关闭");
            if (canCallback()) {
                mSDKRewardAdCallback.onRewardVideoClosed();
            }
        }

        @Override
        public void onVideoComplete() {
            logD("激励视频播放完成");
        }

        @Override
        public void onVideoError() {
            logD("激励视频播放失败");
            // A playback error clears the order id and reports show failure 1004 through the base
            // class.
            clearAdOrderId();
            callBackShowFail(1004, "");
        }

        @Override
        public void onRewardedAdShowFail(AdError adError) {
            // With a null error, the third-party code and message fall back to 0 and empty text.
            int errCode = 0;
            String errMsg = "";
            if (adError != null) {
                errCode = adError.thirdSdkErrorCode;
                errMsg = adError.thirdSdkErrorMessage;
            }
            clearAdOrderId();
            logE("广告展示失败 errCode: " + errCode + ", errMsg: " + errMsg);
            YwAdError ywAdError = new YwAdError();
            ywAdError.setThirdCode(errCode + "");
            ywAdError.setThirdMsg(errMsg);
            if (canCallback()) {
                mSDKRewardAdCallback.onRewardVideoShowFail(ywAdError);
            }
        }

        @Override
        public void onSkippedVideo() {
            logD("激励视频 跳过");

        }
    };

    @Override
    public void realShowRewardVideoAd() {
        // The same listener also serves the play-again round, so that round reports through the
        // same show, verify and close paths.
        mGMRewardAd.setRewardAdListener(mGMRewardedAdListener);
        mGMRewardAd.setRewardPlayAgainListener(mGMRewardedAdListener);
        mGMRewardAd.showRewardAd(mActivity);
    }

    @Override
    public void showVideoAd(Activity activity, String adScene, String adSpace, String adOrderId) {
        // An ad that is missing or not yet ready fails with 1002, checked before the activity; the
        // message records both states, for example a null ad prints null and isReady false.
        if (mGMRewardAd == null || !mGMRewardAd.isReady()) {
            callBackShowFail(1002, "mGMRewardAd=" + mGMRewardAd + ", mGMRewardAd.isReady():" + (mGMRewardAd != null && mGMRewardAd.isReady()));
            logE("广告未加载或未加载完成 " + ",mGMRewardAd=" + mGMRewardAd + ", mGMRewardAd.isReady():" + (mGMRewardAd != null && mGMRewardAd.isReady()));
            return;
        }
        if (activity == null) {
            callBackShowFail(1003, "");
            return;
        }
        this.mActivity = activity;
        realShowRewardVideoAd();
    }

    @Override
    public String getTag() {
        return "YW_JU_HE_AD2";
    }
}

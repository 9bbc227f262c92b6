/*
 * Implements the reward-video ad strategy on the older TTMediationAdSdk API and takes its app id
 * and unit id from AdManagerHolder. The expected order is initSDK, then loadVideoAd, then
 * showVideoAd once the ad reports ready. If the SDK's remote config has not arrived yet, the load
 * waits for it through a registered callback. SDK load, show and reward events become calls on the
 * inherited SDKRewardAdCallback, each gated by canCallback(), and failures are wrapped in
 * YwAdError with the SDK's codes and messages. The current TTRewardAd and Activity are held in
 * fields that load and show share.
 */
package com.drametor.gamesdk.plugin.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;
import com.bytedance.msdk.api.TTSettingConfigCallback;
import com.bytedance.msdk.api.TTVideoOption;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardAd;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.bytedance.msdk.api.reward.TTRewardedAdLoadCallback;
import com.drametor.gamesdk.common.ad.AdStrategy;
import com.drametor.gamesdk.common.ad.SDKRewardAdCallback;
import com.drametor.ywsdk.bean.YwAdError;

import java.util.Map;

public class JuHeStrategy extends AdStrategy {

    /**
     * 激励视频广告对象
     */
    private TTRewardAd mttRewardAd;

    public JuHeStrategy(Activity activity, SDKRewardAdCallback sdkRewardAdCallback
                    , String appId, String adUnitId, String aId) {
        super(activity, sdkRewardAdCallback, appId, adUnitId, aId);
    }

    @Override
    public String getTag() {
        return "YW_JU_HE_AD";
    }

    @Override
    public void initSDK() {
        // Passes the application context rather than the Activity. If either id is empty,
        // AdManagerHolder logs an error and keeps its previous ids, and loadVideoAd then reports
        // that case as 1001.
        AdManagerHolder.init(mActivity.getApplicationContext(),mAppId,mUnitId);
    }

    @Override
    public void loadVideoAd(Activity activity) {
        // Checks the ids stored in AdManagerHolder, not this object's own, so a load before a
        // successful init fails with 1001. A null activity fails with 1003.
        if (TextUtils.isEmpty(AdManagerHolder.sAppId) || TextUtils.isEmpty(AdManagerHolder.sAdUnitId)) {
            callBackLoadFail(1001,"");
            return;
        }
        if (activity == null) {
            callBackLoadFail(1003,"");
            return;
        }
        // Kept because loadJuHeAd builds the TTRewardAd from mActivity, possibly later from the
        // config callback.
        mActivity = activity;
        realLoadRewardVideoAd();

    }

    /**
     * 加载广告
     */
    @Override
    public void realLoadRewardVideoAd() {
        // Until the SDK config is loaded, the load waits for configLoad. A call made while
        // waiting keeps the callback registered once.
        if (TTMediationAdSdk.configLoadSuccess()) {
            loadJuHeAd();
        } else {
            logE("不存在config 配置");
            TTMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
            TTMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * Fires when the SDK config arrives and starts the deferred load with whatever mActivity holds
     * at that moment.
     */
    private final TTSettingConfigCallback mSettingConfigCallback = new TTSettingConfigCallback() {
        @Override
        public void configLoad() {
            loadJuHeAd();
        }
    };

    @Override
    public void destroy() {
        // Removes the pending config callback so a config that arrives late does not start a load
        // after destroy.
        TTMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
    }

    /**
     * 真正开始加载广告
     */
    private void loadJuHeAd() {
        //创建激励视频广告对象
        mttRewardAd = new TTRewardAd(mActivity, AdManagerHolder.sAdUnitId);
        //一些配置
        TTVideoOption option = new TTVideoOption.Builder()
                .setMuted(true) //视频静音
                .setAdmobAppVolume(0f) //AdMob 音量
                .build();

        //请求参数配置
        AdSlot.Builder builder =  new AdSlot.Builder()
                //视频播放方向，1：竖屏，2：横屏
                 .setOrientation(isVertical()?1:2)
                //传入视频配置
                .setTTVideoOption(option);
        //传入配置参数构建AdSlot
        AdSlot adSlot = builder.build();
        //加载广告
        mttRewardAd.loadRewardAd(adSlot,mTTRewardedAdLoadCallback);
        //通知广告已请求
        if (canCallback()) {
            // onRewardVideoLoad only signals that the request was sent. The caller learns the ad
            // is usable from onRewardVideoLoadComplete in the cached callback.
            mSDKRewardAdCallback.onRewardVideoLoad();
        }
    }

    /**
     * Load results: success only logs, caching completes the load for the caller, and failure
     * clears the order id and reports a YwAdError.
     */
    private final TTRewardedAdLoadCallback mTTRewardedAdLoadCallback = new TTRewardedAdLoadCallback() {
        /**
         * 广告加载成功
         */
        @Override
        public void onRewardVideoAdLoad() {
            logD("激励视频加载成功 isReady = " + mttRewardAd.isReady());
            if (mttRewardAd!=null) {
                logD("激励视频加载成功 loadinfos = " + mttRewardAd.getAdLoadInfoList());
            }
        }

        /**
         * 当激励视频广告在视频缓存成功时调用
         **/
        @Override
        public void onRewardVideoCached() {
            logD("激励视频 缓存成功");
            //通知广告已加载
            if (canCallback()) {
                mSDKRewardAdCallback.onRewardVideoLoadComplete();
            }
        }

        /**
         * 当广告加载失败时回调
         */
        @Override
        public void onRewardVideoLoadFail(AdError adError) {
            //失败之后可以获取一次广告信息，确认填充情况
            logE("激励视频加载失败 err_code = " + adError.code+"  "+adError.message);
            clearAdOrderId();
            // The load info list goes into the extended message so the caller can see how the
            // networks filled. If the ad object is null, a fixed text is used instead.
            YwAdError ywAdError = new YwAdError();
            ywAdError.setThirdCode(adError.code+"");
            ywAdError.setMsg(adError.message+"");
            if (mttRewardAd!=null) {
                ywAdError.setExtMsg(mttRewardAd.getAdLoadInfoList().toString());
                logE("激励视频加载失败 loadinfos = " + mttRewardAd.getAdLoadInfoList());
            }else{
                ywAdError.setExtMsg("mttRewardAd == null");
            }
            if (canCallback()) {
                mSDKRewardAdCallback.onRewardVideoLoadFail(ywAdError);
            }
        }
    };
    /**
     * 展示广告
     */
    @Override
    public void realShowRewardVideoAd() {
        // Relies on showVideoAd having already checked mttRewardAd for null and readiness.
        mttRewardAd.showRewardAd(mActivity,mTTRewardedAdListener);
    }

    private final TTRewardedAdListener mTTRewardedAdListener = new TTRewardedAdListener() {
        //激励视频广告打开
        @Override
        public void onRewardedAdShow() {
            logD("广告展示");
            if (canCallback()) {
                mSDKRewardAdCallback.onRewardVideoShow();
            }
        }

        //广告展示失败
        @Override
        public void onRewardedAdShowFail(AdError error) {
            clearAdOrderId();
            // A null error is reported with code 0 and an empty message. Otherwise the third-party
            // network's own code and message are passed on, not the mediation ones.
            int code = 0;
            String msg = "";
            if (error != null) {
                code = error.thirdSdkErrorCode;
                msg = error.thirdSdkErrorMessage;
            }
            logE("广告展示失败 errCode: " + code + ", errMsg: " + msg);
            YwAdError ywAdError = new YwAdError();
            ywAdError.setThirdCode(code+"");
            ywAdError.setThirdMsg(msg);
            if (canCallback()) {
                mSDKRewardAdCallback.onRewardVideoShowFail(ywAdError);
            }
        }

        //广告关闭
        @Override
        public void onRewardedAdClosed() {
            logD("激励视频关闭");
            if (canCallback()) {
                mSDKRewardAdCallback.onRewardVideoClosed();
            }
        }

        //视频播放完毕
        @Override
        public void onVideoComplete() {
            logD("激励视频播放完成");
        }

        @Override
        public void onVideoError() {
            logD("激励视频播放失败");
            clearAdOrderId();
            // Playback errors are reported to the caller as a show failure with code 1004.
            callBackShowFail(1004,"");
        }

        /**
         * 视频广告的奖励回调
         * @param rewardItem 奖励内容
         */
        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            //通过rewardItem.rewardVerify()等相关参数进行正常奖励处理
            //*********自定义渠道信息获取*********
            Map<String, Object> customData = rewardItem.getCustomData();
            // customData may be null or may lack adnName. The switch only logs the entry for a
            // known network and ignores any other network name.
            if (customData != null && customData.get("adnName") != null){
                String adnName = (String) customData.get("adnName");
                switch (adnName) {
                    case "baidu":
                        logD("激励视频验证回调 KEY_BAIDU = " + customData.get("baidu"));
                        break;
                    case "gdt":
                        logD("激励视频验证回调 KEY_GDT = " + customData.get("gdt"));
                        break;
                    case "sigmob":
                        logD("激励视频验证回调 KEY_SIGMOB = " + customData.get("sigmob"));
                        break;
                    case "pangle":
                        logD("激励视频验证回调 KEY_PANGLE = " + customData.get("pangle"));
                        break;
                }
            }
            logD("激励视频验证回调 verify = " + rewardItem.rewardVerify());
            // The order id is cleared and the verify flag is forwarded whether it is true or
            // false, so the caller decides whether to grant the reward.
            clearAdOrderId();
            if (canCallback()) {
                mSDKRewardAdCallback.onRewardVideoVerify(rewardItem.rewardVerify());
            }
        }

        /**
         * 跳过视频时回调
         */
        @Override
        public void onSkippedVideo() {
            logD("激励视频 跳过");
        }

        /**
         * 广告点击回调
         */
        @Override
        public void onRewardClick() {
            logD("点击激励视频");
        }
    };

    @Override
    public void showVideoAd(Activity activity, String aId, String positionId, String adName) {
        // A missing or not-yet-ready ad fails with 1002 and its state in the message. A null
        // activity is checked only after readiness and fails with 1003.
        if (mttRewardAd!=null && mttRewardAd.isReady()){
            if (activity == null) {
                callBackShowFail(1003,"");
                return;
            }
            mActivity = activity;
            realShowRewardVideoAd();
        }else{
            callBackShowFail(1002,
                    "mttRewardAd="+mttRewardAd+", " +
                            "mttRewardAd.isReady():"+ (mttRewardAd!=null && mttRewardAd.isReady()));
            logE("广告未加载或未加载完成 ,mttRewardAd=" + mttRewardAd + ", mttRewardAd.isReady():" + (mttRewardAd != null && mttRewardAd.isReady()));
        }
    }
}

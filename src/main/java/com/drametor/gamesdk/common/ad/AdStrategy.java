/*
 * Holds what a strategy needs from construction: activity, forwarding callback, app and unit ids,
 * and ad order id. It gives subclasses helpers that report failures through that callback, skip it
 * when it is null, and tag logs with getTag.
 */
package com.drametor.gamesdk.common.ad;

import android.app.Activity;
import android.content.res.Configuration;

import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.ywsdk.bean.YwAdError;

/**
 * Base of the reward-video strategies, one per ad SDK API.
 */
public abstract class AdStrategy {
    protected Activity mActivity;
    protected SDKRewardAdCallback mSDKRewardAdCallback;
    protected String mAppId;
    protected String mUnitId;
    protected String mAdOrderId;

    public AdStrategy(Activity activity, SDKRewardAdCallback sdkRewardAdCallback, String appId, String unitId, String adOrderId) {
        mActivity = activity;
        mSDKRewardAdCallback = sdkRewardAdCallback;
        mAppId = appId;
        mUnitId = unitId;
        mAdOrderId = adOrderId;
    }

    public abstract String getTag();

    public abstract void initSDK();

    public abstract void loadVideoAd(Activity activity);

    public abstract void realLoadRewardVideoAd();

    public abstract void realShowRewardVideoAd();

    public abstract void showVideoAd(Activity activity, String aId, String positionId, String adName);

    protected void callBackLoadFail(int code, String msg) {
        if (canCallback()) {
            mSDKRewardAdCallback.onRewardVideoLoadFail(error(code, msg));
        }
    }

    protected void callBackShowFail(int code, String msg) {
        if (canCallback()) {
            mSDKRewardAdCallback.onRewardVideoShowFail(error(code, msg));
        }
    }

    /**
     * Static so BaseChannelInit can build its 1001 errors the same way strategies do.
     */
    public static YwAdError error(int code, String msg) {
        YwAdError ywAdError = new YwAdError();
        ywAdError.setCode(code);
        ywAdError.setMsg(msg);
        return ywAdError;
    }

    protected boolean canCallback() {
        return mSDKRewardAdCallback != null;
    }

    protected void clearAdOrderId() {
        // Resets to "", the value BaseChannelInit passes at construction.
        mAdOrderId = "";
    }

    /**
     * Whether the activity is currently in portrait.
     */
    protected boolean isVertical() {
        // Uses the constructor's activity, not one passed to load or show; landscape, square and
        // undefined all give false.
        return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    protected void logD(String msg) {
        LogUtil.dTag(getTag(), msg);
    }

    protected void logE(String msg) {
        LogUtil.eTag(getTag(), msg);
    }

    /**
     * The base does nothing; subclasses may override it.
     */
    public void destroy() {
    }
}

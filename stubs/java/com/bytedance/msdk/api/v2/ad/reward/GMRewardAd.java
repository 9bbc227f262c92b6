// Stand-in for the ad mediation SDK's (v2) rewarded video: loads and caches, then shows, verifies and closes once.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GMRewardAd {
    private final String mUnitId;
    private final List<String> mLoadInfos = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GMRewardedAdListener mListener;
    private boolean mReady;
    private boolean mDestroyed;

    public GMRewardAd(Activity activity, String adUnitId) {
        mUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotRewardVideo adSlot, final GMRewardedAdLoadCallback callback) {
        final AdError error = !GMMediationAdSdk.configLoadSuccess() ? new AdError(40001, "config not loaded")
                : TextUtils.isEmpty(mUnitId) ? new AdError(40002, "empty ad unit id") : null;
        mLoadInfos.add("unit=" + mUnitId + " adn=pangle " + (error == null ? "loaded" : "failed: " + error.message));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                if (error != null) {
                    callback.onRewardVideoLoadFail(error);
                    return;
                }
                callback.onRewardVideoAdLoad();
                mReady = true;
                callback.onRewardVideoCached();
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public List<String> getAdLoadInfoList() {
        return mLoadInfos;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        mListener = listener;
    }

    // The stand-in never offers a second play, so there is nothing to tell this listener.
    public void setRewardPlayAgainListener(GMRewardedAdListener listener) {
    }

    public void showRewardAd(Activity activity) {
        final GMRewardedAdListener listener = mListener;
        if (!mReady) {
            listener.onRewardedAdShowFail(new AdError(40003, "ad not ready"));
            return;
        }
        mReady = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> customData = new HashMap<>();
                customData.put("adnName", "pangle");
                listener.onRewardedAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(new RewardItem(true, customData));
                listener.onRewardedAdClosed();
            }
        });
    }

    public void destroy() {
        mDestroyed = true;
        mReady = false;
        mListener = null;
    }
}

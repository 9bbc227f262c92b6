// Stand-in for the ad mediation SDK's rewarded video: loads and caches, then shows, verifies and closes once.
package com.bytedance.msdk.api.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.api.TTMediationAdSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TTRewardAd {
    private final String mUnitId;
    private final List<String> mLoadInfos = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mReady;

    public TTRewardAd(Activity activity, String adUnitId) {
        mUnitId = adUnitId;
    }

    public void loadRewardAd(AdSlot adSlot, final TTRewardedAdLoadCallback callback) {
        final AdError error = !TTMediationAdSdk.configLoadSuccess() ? new AdError(40001, "config not loaded")
                : TextUtils.isEmpty(mUnitId) ? new AdError(40002, "empty ad unit id") : null;
        mLoadInfos.add("unit=" + mUnitId + " adn=pangle " + (error == null ? "loaded" : "failed: " + error.message));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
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

    public void showRewardAd(Activity activity, final TTRewardedAdListener listener) {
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
}

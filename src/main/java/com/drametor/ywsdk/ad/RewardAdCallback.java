package com.drametor.ywsdk.ad;

import com.drametor.ywsdk.bean.YwAdError;

/**
 * The game's reward-video callback, fed from the current ad strategy.
 */
public interface RewardAdCallback {
    void onRewardVideoLoadFail(YwAdError ywAdError);

    void onRewardVideoLoadComplete();

    void onRewardVideoLoad();

    void onRewardVideoShowFail(YwAdError ywAdError);

    void onRewardVideoShow();

    void onRewardVideoClosed();

    void onRewardVideoVerify(Boolean verify);
}

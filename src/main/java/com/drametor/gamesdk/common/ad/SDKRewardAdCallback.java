package com.drametor.gamesdk.common.ad;

import com.drametor.ywsdk.bean.YwAdError;

/**
 * What an ad strategy reports; BaseChannelInit passes it on to the game's RewardAdCallback.
 */
public interface SDKRewardAdCallback {
    void onRewardVideoLoadFail(YwAdError ywAdError);

    void onRewardVideoLoadComplete();

    void onRewardVideoLoad();

    void onRewardVideoShowFail(YwAdError ywAdError);

    void onRewardVideoShow();

    void onRewardVideoClosed();

    void onRewardVideoVerify(Boolean verify);
}

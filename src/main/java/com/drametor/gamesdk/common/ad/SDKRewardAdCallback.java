package com.drametor.gamesdk.common.ad;

import com.drametor.ywsdk.ad.RewardAdCallback;

/**
 * What an ad strategy reports, the same events as the game's RewardAdCallback; BaseChannelInit
 * passes them on to it.
 */
public interface SDKRewardAdCallback extends RewardAdCallback {
}

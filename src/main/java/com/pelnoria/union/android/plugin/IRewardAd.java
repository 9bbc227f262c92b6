package com.pelnoria.union.android.plugin;

import com.pelnoria.union.android.callback.IRewardAdCallback;

/**
 * A channel's reward-ad plugin, created by RewardAdRepository from meta-data TowerUnionAdPlugin.
 */
public interface IRewardAd {

    void setCallback(IRewardAdCallback callback);

    void show(String cpAdOrderId, String shopId, String extendParams);
}

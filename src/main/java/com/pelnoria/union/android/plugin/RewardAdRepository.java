package com.pelnoria.union.android.plugin;

import com.pelnoria.union.android.callback.IRewardAdCallback;

/**
 * Passes reward-ad calls to the channel's ad plugin; a callback set before the plugin exists is
 * handed on when it is created.
 */
public class RewardAdRepository {

    private static RewardAdRepository instance;
    private IRewardAd plugin;
    private IRewardAdCallback callback;

    public static RewardAdRepository getInstance() {
        if (instance == null) {
            instance = new RewardAdRepository();
        }
        return instance;
    }

    public void init() {
        plugin = (IRewardAd) UserRepository.newPlugin("TowerUnionAdPlugin");
        if (plugin != null && callback != null) {
            plugin.setCallback(callback);
        }
    }

    public void setCallback(IRewardAdCallback callback) {
        this.callback = callback;
        if (plugin != null) {
            plugin.setCallback(callback);
        }
    }

    public void show(String cpAdOrderId, String shopId, String extendParams) {
        if (plugin != null) {
            plugin.show(cpAdOrderId, shopId, extendParams);
        }
    }
}

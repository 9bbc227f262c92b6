/*
 * Turns the game config into a reward-video strategy and passes the game's load and show calls to
 * it. One forwarding callback, given to every strategy, hands each strategy event to whichever
 * RewardAdCallback the latest loadVideoAd stored, so replacing that field redirects the events of
 * an existing strategy. BaseChannel.init has to run first, because strategies and calls take their
 * activity from BaseChannel.getActivity, and loadVideoAd has to come before showVideoAd.
 */
package com.drametor.gamesdk.channel.base;

import com.drametor.gamesdk.common.ad.AdStrategy;
import com.drametor.gamesdk.common.ad.SDKRewardAdCallback;
import com.drametor.gamesdk.common.bean.GameConfigResult;
import com.drametor.gamesdk.plugin.ad.JuHeStrategy;
import com.drametor.gamesdk.plugin.ad.JuHeStrategy2;
import com.drametor.ywsdk.ad.RewardAdCallback;
import com.drametor.ywsdk.bean.YwAdError;

/**
 * The ad side of init: the reward-video strategy chosen by the game config, and the load and show
 * calls that go to it. Strategy results go to the RewardAdCallback of the latest load.
 */
public class BaseChannelInit {
    /**
     * Lazily created with double-checked locking; volatile makes the published instance visible to
     * other threads.
     */
    private static volatile BaseChannelInit INSTANCE;
    /**
     * Null before config success, and after a config whose ad type is neither "1" nor "2".
     */
    private AdStrategy mAdStrategy;
    private RewardAdCallback mRewardAdCallback;

    private final SDKRewardAdCallback mSDKRewardAdCallback = new SDKRewardAdCallback() {
        @Override
        public void onRewardVideoLoadFail(YwAdError ywAdError) {
            mRewardAdCallback.onRewardVideoLoadFail(ywAdError);
        }

        @Override
        public void onRewardVideoLoadComplete() {
            mRewardAdCallback.onRewardVideoLoadComplete();
        }

        @Override
        public void onRewardVideoLoad() {
            mRewardAdCallback.onRewardVideoLoad();
        }

        @Override
        public void onRewardVideoShowFail(YwAdError ywAdError) {
            mRewardAdCallback.onRewardVideoShowFail(ywAdError);
        }

        @Override
        public void onRewardVideoShow() {
            mRewardAdCallback.onRewardVideoShow();
        }

        @Override
        public void onRewardVideoClosed() {
            mRewardAdCallback.onRewardVideoClosed();
        }

        @Override
        public void onRewardVideoVerify(Boolean verify) {
            mRewardAdCallback.onRewardVideoVerify(verify);
        }
    };

    public static BaseChannelInit getInstance() {
        if (INSTANCE == null) {
            synchronized (BaseChannelInit.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BaseChannelInit();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Ad type "1" uses JuHeStrategy, "2" JuHeStrategy2; any other leaves the game without ads.
     */
    public void onModuleInitSuccessToAdAction1(GameConfigResult gameConfigResult) {
        String adType = gameConfigResult.getAdType();
        if ("1".equals(adType)) {
            // The empty last argument is the strategy's starting ad order id, the same value
            // clearAdOrderId restores.
            mAdStrategy = new JuHeStrategy(BaseChannel.getActivity(), mSDKRewardAdCallback, gameConfigResult.getAdAppId(), gameConfigResult.getAdUnitId(), "");
        } else if ("2".equals(adType)) {
            mAdStrategy = new JuHeStrategy2(BaseChannel.getActivity(), mSDKRewardAdCallback, gameConfigResult.getAdAppId(), gameConfigResult.getAdUnitId(), "");
        } else {
            // A null or unknown type such as "3" drops any earlier strategy, so later loads fail
            // with 1001.
            mAdStrategy = null;
        }
        if (mAdStrategy != null) {
            // initSDK runs once per config success, right after the strategy is built.
            mAdStrategy.initSDK();
        }
    }

    public AdStrategy getAdStrategy() {
        return mAdStrategy;
    }

    public void loadVideoAd(RewardAdCallback callback) {
        // Stored even when no strategy exists, which lets a later showVideoAd report its own
        // failure.
        mRewardAdCallback = callback;
        if (mAdStrategy == null) {
            // 1001 is the code both calls use when no strategy exists; the failure arrives
            // synchronously.
            callback.onRewardVideoLoadFail(AdStrategy.error(1001, "no ad strategy"));
            return;
        }
        mAdStrategy.loadVideoAd(BaseChannel.getActivity());
    }

    /**
     * Before any load there is nothing to show and no callback to tell, so the call does nothing.
     */
    public void showVideoAd(String adTag, String orientation, String realTimeAd) {
        if (mRewardAdCallback == null) {
            return;
        }
        if (mAdStrategy == null) {
            mRewardAdCallback.onRewardVideoShowFail(AdStrategy.error(1001, "no ad strategy"));
            return;
        }
        mAdStrategy.showVideoAd(BaseChannel.getActivity(), adTag, orientation, realTimeAd);
    }
}

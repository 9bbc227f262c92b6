/*
 * Reports each stage of one reward ad; failures carry only a message string, and the reward check
 * comes as a Boolean.
 */
package com.pelnoria.union.android.callback;

/**
 * Stages of a reward ad.
 */
public interface IRewardAdCallback {

    void onRewardAdLoad();

    void onRewardAdLoadFail(String error_msg);

    void onRewardAdLoadComplete();

    void onRewardAdShow();

    void onRewardAdShowFail(String error_msg);

    void onRewardAdClosed();

    void onRewardAdVerify(Boolean success);
}

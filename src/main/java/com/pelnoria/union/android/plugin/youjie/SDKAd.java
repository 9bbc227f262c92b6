/*
 * Adapts the Uwhy reward-video flow to the plugin's IRewardAd interface. A caller registers an
 * IRewardAdCallback through setCallback, then calls show, which asks Uwhy to load a video. Each
 * Uwhy event is logged and relayed to the registered callback, and the relay is skipped when no
 * callback is set. Once loading completes, the activity's UI thread issues the actual showVideoAd
 * with the order, shop and extra parameters captured from show.
 */
package com.pelnoria.union.android.plugin.youjie;

import android.app.Activity;
import android.util.Log;

import com.pelnoria.union.android.callback.IRewardAdCallback;
import com.pelnoria.union.android.plugin.IRewardAd;
import com.drametor.ywsdk.Uwhy;
import com.drametor.ywsdk.ad.RewardAdCallback;
import com.drametor.ywsdk.bean.YwAdError;

public class SDKAd implements IRewardAd {
    public static final  String                TAG        = "YoujieSDKAd";
    /**
     * Read inside the Uwhy listener each time an event fires, so a callback set after show is
     * still reached by later events.
     */
    private              IRewardAdCallback     mCallback;
    private              Activity              mActivity;

    /**
     * The activity is kept only to post the show step onto its UI thread.
     */
    public SDKAd(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public void setCallback(IRewardAdCallback callback) {
        Log.d(TAG, "setCallback");
        mCallback = callback;
    }

    @Override
    public void show(String cpAdOrderId,String shopId,String extendParams) {

        // A new listener is built on every call, so each show starts a fresh load instead of
        // reusing an earlier one.
        Uwhy.getInstance().loadVideoAd(new RewardAdCallback() {
            @Override
            public void onRewardVideoLoadFail(YwAdError ywAdError) {
                Log.d(TAG, "onRewardVideoLoadFail");
                if (mCallback != null) {
                    // The Uwhy error reaches the callback only as its toString text.
                    mCallback.onRewardAdLoadFail(ywAdError.toString());
                }
            }

            @Override
            public void onRewardVideoLoadComplete() {
                Log.d(TAG, "onRewardVideoLoadComplete");
                if (mCallback != null) {
                    mCallback.onRewardAdLoadComplete();
                }
                // Showing is posted only after the callback has been told the load finished, so
                // the caller hears load-complete before any show event.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Uwhy.getInstance().showVideoAd(cpAdOrderId,shopId,extendParams);
                    }
                });
            }

            @Override
            public void onRewardVideoLoad() {
                Log.d(TAG, "onRewardVideoLoad");

                if (mCallback != null) {
                    mCallback.onRewardAdLoad();
                }
            }

            @Override
            public void onRewardVideoShowFail(YwAdError ywAdError) {
                Log.d(TAG, "onRewardVideoShowFail");
                if (mCallback != null) {
                    mCallback.onRewardAdShowFail(ywAdError.toString());
                }

            }

            @Override
            public void onRewardVideoShow() {
                Log.d(TAG, "onRewardVideoShow");
                if (mCallback != null) {
                    mCallback.onRewardAdShow();
                }
            }

            @Override
            public void onRewardVideoClosed() {
                Log.d(TAG, "onRewardVideoClosed");

                if (mCallback != null) {
                    mCallback.onRewardAdClosed();
                }
            }

            @Override
            public void onRewardVideoVerify(Boolean verify) {
                Log.d(TAG, "onRewardVideoVerify " + verify);
                if (mCallback != null) {
                    mCallback.onRewardAdVerify(verify);
                }
            }
        });
    }
}

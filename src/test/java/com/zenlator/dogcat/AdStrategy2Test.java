/*
 * Checks that when the game config on the local server sets ad type "2", launching picks
 * JuHeStrategy2, a reward ad reaches Unity, a second show fails with code 1002, and a reward
 * verified through the strategy's GMRewardedAdListener still reaches Unity.
 */
package com.zenlator.dogcat;

import static com.zenlator.dogcat.AppHarness.*;
import static org.junit.Assert.*;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.drametor.gamesdk.channel.base.BaseChannelInit;
import com.drametor.gamesdk.plugin.ad.JuHeStrategy2;
import com.drametor.ywsdk.Uwhy;
import com.util.TarenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AdStrategy2Test {
    /** Game config ad type "2": the same reward ad through JuHeStrategy2; a second show has nothing loaded. */
    @Test
    public void rewardAdThroughJuHeStrategy2() throws Exception {
        // Set before launch() so start-up sees this ad type.
        server().setGameAdType("2051", "2");
        launch();
        assertTrue(BaseChannelInit.getInstance().getAdStrategy() instanceof JuHeStrategy2);
        TarenSDK.TAREN_SDK_SHOW_AD("ad1", "1");
        awaitUnity("UIRoot.ON_AD_REWARED()");
        Uwhy.getInstance().showVideoAd("ad1", "1", "");
        assertTrue(await(() -> AdTest.shownFail("code=1002")));
        ((GMRewardedAdListener) field(BaseChannelInit.getInstance().getAdStrategy(), "mGMRewardedAdListener"))
                .onRewardVerify(new RewardItem(true, new HashMap<>()));
        // Two rewards: one from the played ad and one from the direct verify.
        assertTrue(await(() -> AdTest.rewards() == 2));
    }
}

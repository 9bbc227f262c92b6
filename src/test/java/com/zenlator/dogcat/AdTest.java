/*
 * Checks the default reward-ad path through JuHeStrategy, and holds the helpers AdStrategy2Test
 * reuses to count rewards in the Unity output and to find show failures in the log.
 */
package com.zenlator.dogcat;

import static com.zenlator.dogcat.AppHarness.*;
import static org.junit.Assert.*;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.reward.TTRewardedAdListener;
import com.drametor.gamesdk.channel.base.BaseChannelInit;
import com.drametor.gamesdk.plugin.ad.JuHeStrategy;
import com.drametor.ywsdk.Uwhy;
import com.util.TarenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
    /** Game config ad type "1": the reward ad loads and plays through JuHeStrategy; a second show has nothing loaded. */
    @Test
    public void rewardAdThroughJuHeStrategy() throws Exception {
        launch();
        assertTrue(BaseChannelInit.getInstance().getAdStrategy() instanceof JuHeStrategy);
        TarenSDK.TAREN_SDK_SHOW_AD("ad1", "1");
        awaitUnity("UIRoot.ON_AD_REWARED()");
        Uwhy.getInstance().showVideoAd("ad1", "1", "");
        // Nothing is loaded after the first show, so this one logs a show failure carrying code
        // 1002.
        assertTrue(await(() -> shownFail("code=1002")));
        // the ad SDK verifies a reward whose custom data names no network
        ((TTRewardedAdListener) field(BaseChannelInit.getInstance().getAdStrategy(), "mTTRewardedAdListener"))
                .onRewardVerify(new RewardItem(true, new HashMap<>()));
        assertTrue(await(() -> rewards() == 2));
    }

    /**
     * Counts reward lines by splitting the Unity output on them; the -1 limit keeps trailing empty
     * pieces, so two reward lines ending in a newline split into three pieces and give 2.
     */
    static int rewards() {
        return unity().split("UIRoot.ON_AD_REWARED\\(\\)", -1).length - 1;
    }

    /**
     * True once any log under the SDK tag starts with onRewardAdShowFail and contains the given
     * code text.
     */
    static boolean shownFail(String code) {
        return ShadowLog.getLogsForTag("Crazymonkey_TarenSDK").stream()
                .anyMatch(l -> l.msg.startsWith("onRewardAdShowFail") && l.msg.contains(code));
    }
}

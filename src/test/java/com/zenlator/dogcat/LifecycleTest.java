/*
 * Checks that resuming the game after paying elsewhere queries the order status once and reports
 * success, that a later resume does not query again, and that destroying the game drops a reward
 * ad still loading through ad type 2's strategy.
 */
package com.zenlator.dogcat;

import static com.zenlator.dogcat.AppHarness.*;
import static org.junit.Assert.*;

import com.util.TarenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
    @Test
    public void resumeChecksThePendingOrderAndDestroyReachesTheAdStrategy() {
        server().setGameAdType("2051", "2");
        ActivityController<MainActivity> game = start();
        tap("同意");
        settle();

        login("life01", "pw01", "11010519491231002X");
        TarenSDK.TAREN_SDK_UPDATE_ROLE("1", "r1", "喵", "10", "0", "s1", "一区", "", "");
        TarenSDK.TAREN_SDK_PAY("p1", "金币", "金币", "6", "60", "1", "CNY", "10", "ext");
        assertTrue(await(() -> showing("支付")));
        // the player pays elsewhere and comes back to the game
        game.pause();
        // The server marks the most recently created order as paid while the game is paused, so
        // the check on resume finds it paid.
        server.markPaid(server.lastChannelOrderId());
        int checks = server.requests("/yw/pay/orderStatus").size();
        game.resume();
        assertTrue(await(() -> logged("taren_pay_result:11")));
        assertEquals(checks + 1, server.requests("/yw/pay/orderStatus").size());
        game.pause().resume();
        settle();
        assertEquals("a checked order is not checked again", checks + 1, server.requests("/yw/pay/orderStatus").size());

        // a reward ad still loading is dropped when the game is destroyed
        TarenSDK.TAREN_SDK_SHOW_AD("a1", "1");
        assertTrue(logged("onRewardAdLoad"));
        // Destroy runs before the load can complete, so neither a load-complete log nor a reward
        // line may appear.
        game.pause().stop().destroy();
        settle();
        assertFalse(logged("onRewardAdLoadComplete"));
        assertFalse(unity().contains("ON_AD_REWARED"));
    }
}

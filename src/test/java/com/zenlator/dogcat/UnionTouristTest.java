/*
 * With both union real-name settings at 2, a channel login that brings no real-name info fails.
 * Login gives LOGIN_FAIL after exactly one token check, no ID report is sent, and a toast explains
 * the refusal.
 */
package com.zenlator.dogcat;

import static com.zenlator.dogcat.AppHarness.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnionTouristTest {
    /** Mode 2 asks the channel for real-name info; this channel has none, so the player is a tourist. */
    @Test
    public void realNameModeTwoRefusesAChannelLoginWithoutRealNameInfo() throws Exception {
        setMetaData("TowerUnionFcmType", "2");
        setMetaData("TowerUnionSmrzType", "2");
        launch();
        assertEquals("LOGIN_FAIL", login("guest01", "pw", "11010519491231002X"));
        assertEquals(1, server.requests("/union/user/checkToken").size());
        assertTrue(server.requests("/union/realname/report").isEmpty());
        assertEquals("\u6e38\u5ba2\u73a9\u5bb6\u4e0d\u80fd\u767b\u5f55\u6e38\u620f\uff01", ShadowToast.getTextOfLatestToast());
    }
}

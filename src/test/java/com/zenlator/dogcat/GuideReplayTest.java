/*
 * Checks that a login asked for while the privacy guide is open waits on it: refusing brings the
 * guide back with no config request, agreeing opens the login screen, and after a real-name login
 * the channel sends a heartbeat carrying the saved token.
 */
package com.zenlator.dogcat;

import static com.zenlator.dogcat.AppHarness.*;
import static org.junit.Assert.*;

import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.util.TarenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GuideReplayTest {
    @Test
    public void loginAskedBeforeTheGuideIsReplayedAndTheLoginKeepsAHeartbeat() {
        start(); // the channel's privacy guide is not agreed to yet
        assertTrue(await(() -> showing("用户协议与隐私政策")));
        TarenSDK.TAREN_SDK_LOGIN();
        settle();
        tap("不同意");
        settle();
        // Refusing shows the guide again instead of going on to the login.
        assertTrue(showing("用户协议与隐私政策"));
        assertFalse(showing("账号登录"));
        // No config has been fetched before the guide is agreed to.
        assertTrue(server.requests("/yw/config").isEmpty());
        tap("同意");
        assertTrue(await(() -> showing("账号登录")));

        type("请输入账号", "heart01");
        type("请输入密码", "pw");
        tap("登录");
        type("请输入姓名", "张三");
        type("请输入身份证号", "11010519491231002X");
        tap("提交");
        awaitUnity("UIRoot.TAREN_SDK_LOGIN_RESULT(");
        assertFalse(unity().contains("LOGIN_FAIL"));

        // five minutes on, the channel reports the login is alive
        assertTrue(server.requests("/yw/user/heart").isEmpty());
        // Advances the main looper by five minutes of scheduled time, the delay after which the
        // heartbeat is expected.
        idleFor(300_000);
        assertTrue(await(() -> !server.requests("/yw/user/heart").isEmpty()));
        List<Map<String, String>> hearts = server.requests("/yw/user/heart");
        assertEquals(SharePreferencesCache.getToken(), hearts.get(0).get("token"));
    }
}

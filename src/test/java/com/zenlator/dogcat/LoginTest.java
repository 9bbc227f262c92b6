/*
 * Checks account login end to end: empty fields are refused, a real-name login sends Unity seven
 * semicolon-separated fields, the union swaps the channel token for its own, logout reaches Unity,
 * the login screen then shows the newest remembered account and refuses a wrong password, and a
 * token the channel never issued ends in LOGIN_FAIL.
 */
package com.zenlator.dogcat;

import static com.zenlator.dogcat.AppHarness.*;
import static org.junit.Assert.*;

import com.drametor.gamesdk.common.bean.AccountDataBean;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.pelnoria.union.android.TowerUnionSDK;
import com.pelnoria.union.android.entity.UserInfo;
import com.util.TarenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void accountLoginReachesUnityWithSevenFields() {
        launch();
        TarenSDK.TAREN_SDK_LOGIN();
        tap("登录");
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        // An older remembered account, so the later check proves the newest one is the one listed.
        SharePreferencesCache.setOptionalAccount(new AccountDataBean("old"));
        // The -1 limit keeps empty trailing fields, so the count stays seven even when the last
        // fields are blank.
        String[] fields = login("cat01", "pw01", "11010519491231002X").split(";", -1);
        assertEquals(7, fields.length);
        assertEquals("wxgame", fields[1]);
        assertEquals("cat01", fields[5]);
        // the union checked the channel's token and gave its own
        List<Map<String, String>> checks = server.requests("/union/user/checkToken");
        String channelToken = checks.get(checks.size() - 1).get("token");
        assertEquals(SharePreferencesCache.getToken(), channelToken);
        assertNotEquals(channelToken, fields[2]);

        TarenSDK.TAREN_SDK_LOGOUT();
        awaitUnity("UIRoot.TAREN_SDK_LOGOUT()");

        // the login screen comes back with the newest remembered account; a wrong password is refused
        TarenSDK.TAREN_SDK_LOGIN();
        assertTrue(await(() -> showing("账号登录") && showing("cat01")));
        type("请输入密码", "bad");
        // Output length before the tap, so only lines sent after it are searched.
        int before = unity().length();
        tap("登录");
        assertTrue(await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        settle();
        assertFalse(unity().substring(before).contains("TAREN_SDK_LOGIN_RESULT"));

        // the union server refuses a token the channel never issued
        UserInfo forged = new UserInfo();
        forged.setToken("forged");
        // Drives the union's login callback directly with a token the server has not issued.
        TowerUnionSDK.getInstance().TowerUnionLoginCallback(4, "", forged);
        awaitUnity("UIRoot.TAREN_SDK_LOGIN_RESULT(LOGIN_FAIL)");
    }
}

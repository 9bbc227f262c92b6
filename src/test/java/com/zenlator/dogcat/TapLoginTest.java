/*
 * Follows a TapTap login. A cancel brings back the login screen, and an allowed login asks for
 * real name. An ID with a wrong check character gets a toast and no login result. A valid ID gives
 * Unity a seven-field login result, with wxgame second and a sixth field starting tap_, after
 * exactly one tapLogin request that carries a mac_key. Logging out then clears the TapTap access
 * token.
 */
package com.zenlator.dogcat;

import static com.zenlator.dogcat.AppHarness.*;
import static org.junit.Assert.*;

import com.util.TarenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TapLoginTest {
    @Test
    public void tapTapLoginPassesRealNameAndReachesUnity() {
        launch();
        TarenSDK.TAREN_SDK_LOGIN();
        tap("TapTap登录");
        tap("Cancel");
        tap("TapTap登录"); // a cancelled TapTap login brings the login screen back
        tap("Allow");
        type("请输入姓名", "李四");
        type("请输入身份证号", "110105194912310021");
        tap("提交");
        assertTrue(await(() -> "身份证号无效".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(unity().contains("TAREN_SDK_LOGIN_RESULT"));
        type("请输入身份证号", "11010519491231002X");
        tap("提交");
        awaitUnity("TAREN_SDK_LOGIN_RESULT(");
        String line = unity().substring(unity().indexOf("TAREN_SDK_LOGIN_RESULT("));
        // The fields run from '(' to the first ")\n". The -1 limit keeps trailing empty fields, so
        // the count of 7 includes empty ones.
        String[] fields = line.substring(line.indexOf('(') + 1, line.indexOf(")\n")).split(";", -1);
        assertEquals(7, fields.length);
        assertEquals("wxgame", fields[1]);
        List<Map<String, String>> taps = server.requests("/yw/user/tapLogin");
        assertEquals(1, taps.size());
        assertTrue(fields[5].startsWith("tap_"));
        assertFalse(taps.get(0).get("mac_key").isEmpty());

        // a TapTap account logs out through TapTap
        TarenSDK.TAREN_SDK_LOGOUT();
        awaitUnity("UIRoot.TAREN_SDK_LOGOUT()");
        assertNull(com.taptap.sdk.TapLoginHelper.getCurrentAccessToken());
    }
}

package com.zenlator.dogcat;

import static com.zenlator.dogcat.AppHarness.*;
import static org.junit.Assert.*;

import com.util.TarenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Test
    public void accountLoginReachesUnityWithSevenFields() {
        launch();
        TarenSDK.TAREN_SDK_LOGIN();
        tap("登录");
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        String[] fields = login("cat01", "pw01", "11010519491231002X").split(";", -1);
        assertEquals(7, fields.length);
        assertEquals("wxgame", fields[1]);
        assertEquals("cat01", fields[5]);
    }
}

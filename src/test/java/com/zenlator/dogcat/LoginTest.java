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
        tap("同意");
        tap("登录");
        assertEquals("账号或密码不能为空", ShadowToast.getTextOfLatestToast());
        type("请输入账号", "cat01");
        type("请输入密码", "pw01");
        tap("登录");
        type("请输入姓名", "张三");
        type("请输入身份证号", "11010519491231002X");
        tap("提交");
        awaitUnity("UIRoot.TAREN_SDK_LOGIN_RESULT(");
        String line = unity().substring(unity().indexOf("TAREN_SDK_LOGIN_RESULT("));
        String fields = line.substring(line.indexOf('(') + 1, line.indexOf(")\n"));
        assertEquals(7, fields.split(";", -1).length);
        assertEquals("wxgame", fields.split(";")[1]);
    }
}

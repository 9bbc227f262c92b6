/*
 * Runs the app with the TowerUnionBeta meta-data set and drives each test screen it shows in place
 * of the channel: login by user ID, the role info dialog, one pay per result button, the reward ad
 * watch button, and the exit confirm that ends the process with status 0.
 */
package com.zenlator.dogcat;

import static com.zenlator.dogcat.AppHarness.*;
import static org.junit.Assert.*;

import com.util.TarenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BetaTest {
    /** Beta mode: the union's test screens stand in for login, role, pay, reward ad and exit. */
    @Test
    public void mockScreensDriveEveryResult() throws Exception {
        setMetaData("TowerUnionBeta", "true");
        launch();
        TarenSDK.TAREN_SDK_LOGIN();
        type("请输入用户ID", "beta7");
        tap("登录");
        awaitUnity("UIRoot.TAREN_SDK_LOGIN_RESULT(beta7;wxgame;");
        TarenSDK.TAREN_SDK_UPDATE_ROLE("1", "r1", "猫", "5", "0", "s1", "一服", "", "");
        assertTrue(await(() -> showing("角色信息")));
        tap("确定");
        // Each pass opens a new pay screen and taps one result button, so both pay result codes
        // end up in the log.
        for (String button : new String[] {"成功", "失败"}) {
            TarenSDK.TAREN_SDK_PAY("p1", "钻石", "desc", "6", "60", "1", "CNY", "10", "ext");
            assertTrue(await(() -> showing("测试支付")));
            tap(button);
        }
        assertTrue(logged("taren_pay_result:11"));
        assertTrue(logged("taren_pay_result:12"));
        TarenSDK.TAREN_SDK_SHOW_AD("ad1", "1");
        tap("观看");
        awaitUnity("UIRoot.ON_AD_REWARED()");
        TarenSDK.TAREN_SDK_EXIT();
        assertTrue(await(() -> showing("退出游戏")));
        assertEquals(Integer.valueOf(0), exitStatus(() -> tap("确定")));
        assertTrue(logged("taren_exit_result:14"));
    }
}

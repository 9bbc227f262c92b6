/*
 * Checks that a wrong channel app key makes init log a failure, yet a login request still opens
 * the login screen after retrying the config, and that an old client version gets the update
 * dialog and then stops the login screen opening.
 */
package com.zenlator.dogcat;

import static com.zenlator.dogcat.AppHarness.*;
import static org.junit.Assert.*;

import com.drametor.gamesdk.common.bean.GameConfigResult;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.module.init.InitModule;
import com.util.TarenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigFailureTest {
    @Test
    public void failedConfigStillLetsLoginOpenButANeededUpdateStopsIt() throws Exception {
        setMetaData("ChannelAppKey", "wrong");
        MainActivity main = launch();
        assertTrue(await(() -> logged("taren_init_result:2")));
        TarenSDK.TAREN_SDK_LOGIN();
        assertTrue(await(() -> showing("账号登录")));
        // The start-up request plus the retry made by the login.
        assertEquals("a login retries the failed config", 2, server.requests("/yw/config").size());
        tap("取消");

        // the channel's config for a version older than the game's minimum
        String[] update = new String[1];
        // Version "0.9" is below the game's minimum on the server, so the success callback gets an
        // update URL and the update dialog shows.
        InitModule.getInstance().init(main, "2051", "yw2051key", "0.9", new CallBackListener<GameConfigResult>() {
            @Override
            public void onSuccess(GameConfigResult result) {
                update[0] = result.getUpdateUrl();
            }

            @Override
            public void onFailure(int status, int code, String message) {
            }
        }, false);
        assertTrue(await(() -> showing("版本更新")));
        assertTrue(MemoryCache.getInstance().isNeedUpdate());
        assertTrue(update[0].endsWith("/yw/download/2051"));
        tap("确定");
        TarenSDK.TAREN_SDK_LOGIN();
        settle();
        // With the update flag set, a login request no longer opens the login screen.
        assertFalse(showing("账号登录"));
    }
}

/*
 * Checks the exit dialog: cancelling closes it without calling System.exit, and confirming exits
 * with status 0 and logs the exit result.
 */
package com.zenlator.dogcat;

import static com.zenlator.dogcat.AppHarness.*;
import static org.junit.Assert.*;

import com.util.TarenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {
    @Test
    public void exitDialogCancelsOrEndsTheProcess() {
        launch();
        TarenSDK.TAREN_SDK_EXIT();
        assertTrue(await(() -> showing("退出游戏")));
        // exitStatus gives null because no exit was attempted.
        assertNull(exitStatus(() -> tap("取消")));
        assertFalse(showing("退出游戏"));
        TarenSDK.TAREN_SDK_EXIT();
        assertEquals(Integer.valueOf(0), exitStatus(() -> tap("确定")));
        assertTrue(logged("taren_exit_result:14"));
    }
}

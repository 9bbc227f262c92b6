/*
 * Checks the agreement and privacy links the splash dialog opens before anything is agreed, a
 * mark-point request carrying the game and channel IDs, and which URL each TAREN_SDK_SHOWPRIVACY
 * type passes to WebViewActivity, including the built-in URL used when the agreement meta-data is
 * blank.
 */
package com.zenlator.dogcat;

import static com.zenlator.dogcat.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.pelnoria.union.android.view.SplashActivity;
import com.pelnoria.union.android.view.WebViewActivity;
import com.util.TarenSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    /**
     * Shadow of the application, set in the test and used by both helpers to read the intents the
     * app started.
     */
    private static ShadowApplication started;

    /**
     * Asks for a page by type and returns the WebUrl extra of the activity it starts; fails if
     * that activity is not WebViewActivity.
     */
    private static String page(int type) {
        TarenSDK.TAREN_SDK_SHOWPRIVACY(type);
        Intent web = started.getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        return web.getStringExtra("WebUrl");
    }

    /**
     * Taps a link in the newest dialog and returns the data of the view intent it starts.
     */
    private static String link(String text) {
        tap(text);
        Intent view = started.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void markPointAndAgreementPages() throws Exception {
        server();
        Application app = RuntimeEnvironment.getApplication();
        started = shadowOf(app);
        Bundle meta = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
        String xieyi = meta.getString("Tower_XIEYI");
        String yinsi = meta.getString("Tower_YINSI");
        // The manifest URLs point at the local server, and the privacy URL lies under the
        // agreement URL.
        assertTrue(xieyi.startsWith("http://127.0.0.1:") && yinsi.startsWith(xieyi + "/"));

        // the splash dialog's links, before anything is agreed
        Robolectric.buildActivity(SplashActivity.class).setup();
        idleFor(2500);
        assertEquals(xieyi, link("用户协议"));
        assertEquals(yinsi, link("隐私政策"));
        tap("拒绝");

        launch();
        TarenSDK.TAREN_SDK_MARKPOINT("3");
        assertTrue(await(() -> server.requests("/union/point/device").stream()
                .anyMatch(p -> "c:launch-3".equals(p.get("type")))));
        Map<String, String> point = server.requests("/union/point/device").stream()
                .filter(p -> "c:launch-3".equals(p.get("type"))).findFirst().get();
        assertEquals("1046", point.get("gameId"));
        assertEquals("12004586", point.get("channelId"));

        assertEquals(yinsi, page(2));
        assertEquals(xieyi, page(1));
        // A blank agreement value makes type 0 fall back to a fixed address.
        setMetaData("Tower_XIEYI", "");
        assertEquals("http://agreement.example/index.php/user/xieyi", page(0));
    }
}

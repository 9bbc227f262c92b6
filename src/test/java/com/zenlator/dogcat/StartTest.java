/*
 * Takes the splash activity through its agreement gate. Refusing finishes the splash, starts
 * nothing and leaves ALLOWED_PERMISSION false. Accepting, through launch, opens MainActivity and
 * makes the game send its start-up calls to Unity in a fixed order. Once the agreement is stored,
 * a new splash shows no dialog and goes on to MainActivity. A splash with isShow false only
 * finishes. A layout whose splash image cannot be found still reaches MainActivity after the fade.
 */
package com.zenlator.dogcat;

import static com.zenlator.dogcat.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.pelnoria.union.android.view.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static Activity splash() {
        // setup runs create, start and resume; idleFor(2500) then lets the splash's timed steps
        // run.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(2500);
        return splash;
    }

    @Test
    public void agreementGatesTheGameWhichSendsTheStartUpMessages() throws Exception {
        server();
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication started = shadowOf(app);
        Activity denied = splash();
        tap("拒绝");
        assertTrue(denied.isFinishing());
        assertNull(started.getNextStartedActivity());
        assertFalse(app.getSharedPreferences("TOWER_UNION_SDK", 0).getBoolean("ALLOWED_PERMISSION", false));

        launch(); // asks again, allowed this time, and opens MainActivity
        assertFalse(SplashActivity.isShow);
        // One contains check on the joined text proves that all thirteen calls arrive, next to
        // each other, in this order.
        assertTrue(unity().contains("UIRoot.UPDATE_OPEN_SHARE(0)\nUIRoot.UPDATE_VERSION_INFO(1.5.2)\n"
                + "UIRoot.UPDATE_OPEN_ADS(0)\nUIRoot.UPDATE_CHANNEL_ID(12004586)\nUIRoot.TAREN_SDK_INIT_RESULT()\n"
                + "UIRoot.UPDATE_OPEN_GM(0)\nUIRoot.UPDATE_OPEN_USERCENTER(0)\nUIRoot.UPDATE_OPEN_CUSTOMERCENTER(0)\n"
                + "UIRoot.UPDATE_CHANNEL_NAME(youjie)\nUIRoot.UPDATE_ADS_SLOTID(1001)\nUIRoot.UPDATE_SHOW_PRIVICY(1)\n"
                + "UIRoot.UPDATE_SHOW_LOGO(1)\nUIRoot.UPDATE_GAME_ID(1046)\n"));

        // remembered: a new launch goes straight on; while the game runs, a splash just closes
        int dialogs = ShadowDialog.getShownDialogs().size();
        // With isShow true the splash goes on to MainActivity; the third splash, created after
        // that, only finishes.
        SplashActivity.isShow = true;
        Activity again = splash();
        // The dialog count stays the same, so the stored agreement is not asked for again.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        Intent next = started.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
        Activity third = splash();
        assertTrue(third.isFinishing());
        assertNull(started.getNextStartedActivity());

        // a splash layout without the image id fades the first child of its layout instead
        SplashActivity.isShow = true;
        Activity fallback = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Clearing the image view's id makes the lookup of pelnoria_splash_img fail, which forces
        // the first-child branch.
        fallback.findViewById(fallback.getResources().getIdentifier("pelnoria_splash_img", "id", fallback.getPackageName())).setId(View.NO_ID);
        Method fade = SplashActivity.class.getDeclaredMethod("appendAnimation");
        fade.setAccessible(true);
        // appendAnimation is private, so it is reached through reflection after setAccessible.
        fade.invoke(fallback);
        idleFor(2500);
        assertEquals(MainActivity.class.getName(), started.getNextStartedActivity().getComponent().getClassName());
    }
}

package com.zenlator.dogcat;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnoria.union.android.TowerUnionConfig;
import com.pelnoria.union.android.view.SplashActivity;
import com.standin.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app as Unity and a person would: start-up, dialogs, Unity messages, the stand-in server. */
public final class AppHarness {
    public static StandInServer server;
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    private AppHarness() {
    }

    /** Starts the stand-in server once per test JVM and captures what the Unity stand-in prints. */
    public static StandInServer server() {
        if (System.getenv("APP_LOG") != null) {
            org.robolectric.shadows.ShadowLog.stream = System.err;
        }
        if (server == null) {
            server = StandInServer.start(18765);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "18765");
            final PrintStream console = System.out;
            System.setOut(new PrintStream(OUT, true) {
                @Override
                public void write(byte[] buf, int off, int len) {
                    super.write(buf, off, len);
                    console.write(buf, off, len);
                }
            });
        }
        return server;
    }

    /** Changes a manifest meta-data value and reloads the union configuration; call before launch(). */
    public static void setMetaData(String key, String value) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        ApplicationInfo info = shadowOf(pm).getInternalMutablePackageInfo(pkg).applicationInfo;
        info.metaData.putString(key, value);
        TowerUnionConfig.getInstance().load(RuntimeEnvironment.getApplication());
    }

    /** The splash, its agreement dialog allowed, and the game activity it opens, set up and resumed. */
    public static ActivityController<MainActivity> start() {
        server();
        SplashActivity.isShow = true;
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(2500);
        tap("同意");
        Intent next = shadowOf(splash.getApplication()).getNextStartedActivity();
        assertNotNull("the splash opens the game", next);
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** start(), with the channel's privacy guide agreed to. */
    public static MainActivity launch() {
        MainActivity main = start().get();
        tap("同意");
        settle();
        return main;
    }

    /** Logs in through the channel's login screen (and its real-name form) and returns the Unity result. */
    public static String login(String account, String password, String idCard) {
        int before = unity().length();
        com.util.TarenSDK.TAREN_SDK_LOGIN();
        type("请输入账号", account);
        type("请输入密码", password);
        tap("登录");
        assertTrue(await(() -> showing("实名认证") || unity().indexOf("TAREN_SDK_LOGIN_RESULT(", before) >= 0));
        if (showing("实名认证")) {
            type("请输入姓名", "张三");
            type("请输入身份证号", idCard);
            tap("提交");
        }
        awaitUnity("TAREN_SDK_LOGIN_RESULT(");
        String line = unity().substring(unity().indexOf("TAREN_SDK_LOGIN_RESULT(", before));
        return line.substring(line.indexOf('(') + 1, line.indexOf(")\n"));
    }

    /** Runs the action and returns the status it passed to System.exit, or null when it did not exit. */
    @SuppressWarnings("removal")
    public static Integer exitStatus(Runnable action) {
        Integer[] status = new Integer[1];
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // the exit was stopped here
        } finally {
            System.setSecurityManager(before);
        }
        return status[0];
    }

    /** Whether the app logged exactly msg under its tag (where the pay, exit and init results show). */
    public static boolean logged(String msg) {
        return org.robolectric.shadows.ShadowLog.getLogsForTag("Crazymonkey_TarenSDK").stream().anyMatch(l -> msg.equals(l.msg));
    }

    /** A private field's value, e.g. the listener a strategy hands to the ad SDK. */
    public static Object field(Object target, String name) throws Exception {
        java.lang.reflect.Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper while background requests finish, until the condition holds (10 s at most). */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(20);
        }
        return false;
    }

    /** Lets pending requests and main-thread work run out (about a second of quiet). */
    public static void settle() {
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(40);
        }
    }

    /** Everything the Unity stand-in has printed, one "object.method(message)" per line. */
    public static String unity() {
        return OUT.toString();
    }

    /** Waits until Unity has been sent the given line, e.g. "UIRoot.TAREN_SDK_LOGOUT()". */
    public static void awaitUnity(String text) {
        assertTrue("Unity gets " + text + " in:\n" + unity(), await(() -> unity().contains(text)));
    }

    public static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Clicks the view with this text in the newest showing dialog, waiting for it to appear. */
    public static void tap(String text) {
        View[] found = new View[1];
        assertTrue("a dialog shows " + text, await(() -> (found[0] = find(dialog(), text, false)) != null));
        found[0].performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the EditText with this hint in the newest showing dialog. */
    public static void type(String hint, String text) {
        View[] found = new View[1];
        assertTrue("a dialog asks for " + hint, await(() -> (found[0] = find(dialog(), hint, true)) != null));
        ((EditText) found[0]).setText(text);
    }

    /** Whether the newest showing dialog shows this text anywhere. */
    public static boolean showing(String text) {
        return find(dialog(), text, false) != null;
    }

    private static View find(Dialog dialog, String text, boolean hint) {
        if (dialog == null) {
            return null;
        }
        View match = null;
        List<View> views = new ArrayList<>();
        views.add(dialog.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View v = views.remove(0);
            if (v.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (v instanceof TextView) {
                CharSequence s = hint ? ((TextView) v).getHint() : ((TextView) v).getText();
                if (s != null && text.contentEquals(s)) {
                    if (v instanceof android.widget.Button) {
                        return v; // a button wins over a title of the same text
                    }
                    match = match == null ? v : match;
                }
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    views.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return match;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}

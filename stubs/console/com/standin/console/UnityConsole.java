// Stands in for Unity's calls into the app: runs the app in Robolectric and reads bridge calls from standard input.
package com.standin.console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnoria.union.android.view.SplashActivity;
import com.standin.server.StandInServer;
import com.util.TarenSDK;
import com.zenlator.dogcat.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class UnityConsole {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<Activity> stopped = new HashSet<>();
    private List<Dialog> showing = new ArrayList<>();
    private int toasts, logs;
    private Activity shownTop;
    private WebView webView;
    private String webUrl, clip;
    private Activity asking; // the activity whose last permission request waits for allow or deny

    public static void main(String[] args) {
        Result result = new JUnitCore().run(UnityConsole.class);
        for (Failure f : result.getFailures()) System.out.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void console() throws Exception {
        try (Socket s = new Socket("127.0.0.1", 18765)) {
            System.out.println("(stand-in server already answers on 18765)");
        } catch (IOException e) {
            StandInServer.start(18765);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "18765");
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs(); // as a phone has it
        stack.add(Robolectric.buildActivity(SplashActivity.class).setup());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500)); // the splash fade ends
        settle();
        System.out.println("Commands: <TarenSDK or MainActivity method> [args…], tap <text>, type <hint> <text>, back, allow, deny, screenshot <name>, quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            List<String> a = new ArrayList<>();
            Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
            while (m.find()) a.add(m.group(1) != null ? m.group(1) : m.group(2));
            if (a.isEmpty()) continue;
            if (a.get(0).equals("quit")) break;
            try {
                run(a);
            } catch (Throwable t) {
                System.out.println("! " + (t instanceof InvocationTargetException ? t.getCause() : t));
            }
            settle();
        }
    }

    private void run(List<String> a) throws Exception {
        String rest = String.join(" ", a.subList(1, a.size()));
        Dialog d = dialog();
        if (a.get(0).equals("tap")) {
            View v = d != null ? tappable(d.getWindow().getDecorView(), rest) : null;
            if (v == null && top() != null) v = tappable(top().getWindow().getDecorView(), rest);
            if (v == null) System.out.println("! nothing to tap: " + rest);
            else v.performClick();
        } else if (a.get(0).equals("type") && a.size() > 2) {
            View v = d != null ? find(d.getWindow().getDecorView(), x -> x instanceof EditText && a.get(1).equals(String.valueOf(((EditText) x).getHint()))) : null;
            if (v == null) System.out.println("! no field: " + a.get(1));
            else ((EditText) v).setText(String.join(" ", a.subList(2, a.size())));
        } else if (a.get(0).equals("back")) {
            if (d != null) d.onBackPressed();
            else if (top() != null) top().onBackPressed();
        } else if ((a.get(0).equals("allow") || a.get(0).equals("deny")) && a.size() == 1) {
            answerPermission(a.get(0).equals("allow"));
        } else if (a.get(0).equals("screenshot") && a.size() == 2) {
            // Unity's capture: a solid-colour PNG where the game writes its screenshots
            Context app = RuntimeEnvironment.getApplication();
            File f = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app.getPackageName() + "/files/" + a.get(1) + ".png");
            f.getParentFile().mkdirs();
            Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.rgb(70, 130, 180));
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[screenshot] " + f);
        } else {
            call(a);
        }
    }

    /** The system's part of a permission request: grants or denies, then hands the result to the asking activity. */
    private void answerPermission(boolean allow) {
        if (asking == null) {
            System.out.println("! no permission is asked for");
            return;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(asking).getLastRequestedPermission();
        String[] names = request.requestedPermissions;
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        // Every requested permission gets the same answer, whereas Android's own permission dialog
        // lets the user grant some permissions and deny others.
        int[] results = new int[names.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        Activity to = asking;
        asking = null;
        // the activity's own dispatch: it ends the pending request, then calls onRequestPermissionsResult
        ReflectionHelpers.callInstanceMethod(Activity.class, to, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, request.requestCode), ReflectionHelpers.ClassParameter.from(Intent.class, data));
    }

    /** A TarenSDK static method, else a MainActivity method (any visibility) on the running MainActivity. */
    private void call(List<String> a) throws Exception {
        int n = a.size() - 1;
        Method m = method(TarenSDK.class, a.get(0), n);
        for (Class<?> c = MainActivity.class; m == null && c != null; c = c.getSuperclass()) m = method(c, a.get(0), n);
        if (m == null) {
            System.out.println("! no method " + a.get(0) + " with " + n + " arguments");
            return;
        }
        Object target = null;
        for (ActivityController<? extends Activity> c : stack) if (c.get() instanceof MainActivity) target = c.get();
        if (target == null && !Modifier.isStatic(m.getModifiers())) {
            System.out.println("! MainActivity is not running");
            return;
        }
        Class<?>[] p = m.getParameterTypes();
        Object[] args = new Object[n];
        for (int i = 0; i < n; i++) {
            String s = a.get(i + 1);
            args[i] = p[i] == int.class || p[i] == Integer.class ? Integer.valueOf(s)
                    : p[i] == boolean.class || p[i] == Boolean.class ? Boolean.valueOf(s) : s;
        }
        m.setAccessible(true);
        Object r = m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, args);
        if (m.getReturnType() != void.class) System.out.println("= " + r);
    }

    private static Method method(Class<?> c, String name, int n) {
        for (Method m : c.getDeclaredMethods()) if (m.getName().equals(name) && m.getParameterCount() == n) return m;
        return null;
    }

    /** Runs the main looper, with simulated time following the wait, until ~1.5 s pass with nothing new. */
    private void settle() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() - quiet < 1500) {
            Duration next = looper.getNextScheduledTaskTime();
            boolean busy = !looper.isIdle() || (!next.isZero() && next.toMillis() <= SystemClock.uptimeMillis() + 100);
            looper.idleFor(Duration.ofMillis(100));
            if (activities() || busy) quiet = System.currentTimeMillis();
            Thread.sleep(100);
        }
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            System.out.println("[toast] " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
        }
        List<Dialog> now = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) continue;
            now.add(d);
            if (showing.contains(d)) continue;
            System.out.println("[dialog]");
            print(d.getWindow().getDecorView());
        }
        showing = now;
        if (top() != shownTop) {
            shownTop = top();
            System.out.println("[activity] " + (shownTop == null ? "none" : shownTop.getClass().getName()));
        }
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("Crazymonkey_TarenSDK");
        for (; logs < log.size(); logs++) System.out.println("[log] " + log.get(logs).msg);
        WebView w = top() == null ? null : (WebView) find(top().getWindow().getDecorView(), x -> x instanceof WebView);
        String url = w == null ? null : shadowOf(w).getLastLoadedUrl();
        if (url != null && (w != webView || !url.equals(webUrl))) System.out.println("[web] " + url);
        webView = w;
        webUrl = url;
        ClipData c = ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        String text = c == null || c.getItemCount() == 0 ? null : String.valueOf(c.getItemAt(0).getText());
        if (text != null && !text.equals(clip)) System.out.println("[clipboard] " + text);
        clip = text;
    }

    /** Starts the activities asked for and ends the finished ones; true when anything changed. */
    private boolean activities() throws Exception {
        boolean changed = false;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; changed = true) {
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(i.getAction()) && top() != null) {
                asking = top();
                System.out.println("[permission] " + String.join(" ", shadowOf(asking).getLastRequestedPermission().requestedPermissions) + " (allow or deny)");
                continue;
            }
            if (i.getComponent() == null) {
                System.out.println("[opens] " + i.getAction() + " " + i.getData());
                continue;
            }
            if (top() != null && !top().isFinishing()) {
                stack.get(stack.size() - 1).pause().stop();
                stopped.add(top());
            }
            Class<? extends Activity> c = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(c, i).setup());
        }
        for (int k = stack.size() - 1; k >= 0; k--) {
            ActivityController<? extends Activity> c = stack.get(k);
            if (!c.get().isFinishing()) continue;
            (stopped.remove(c.get()) ? c : c.pause().stop()).destroy();
            stack.remove(k);
            changed = true;
        }
        if (top() != null && stopped.remove(top())) stack.get(stack.size() - 1).restart().resume();
        return changed;
    }

    private Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    private static Dialog dialog() {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int k = all.size() - 1; k >= 0; k--) if (all.get(k).isShowing()) return all.get(k);
        return null;
    }

    /** A button with text s, else any other view with that text (a title or message). */
    private static View tappable(View root, String s) {
        View v = find(root, x -> x instanceof Button && s.equals(((TextView) x).getText().toString()));
        return v != null ? v : find(root, x -> x instanceof TextView && s.equals(((TextView) x).getText().toString()));
    }

    /** The first visible view, depth first, that p accepts. */
    private static View find(View v, Predicate<View> p) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (p.test(v)) return v;
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            View f = find(((ViewGroup) v).getChildAt(k), p);
            if (f != null) return f;
        }
        return null;
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof EditText) System.out.println("  [" + ((EditText) v).getHint() + "] " + ((EditText) v).getText());
        else if (v instanceof Button) System.out.println("  <" + ((Button) v).getText() + ">");
        else if (v instanceof TextView && ((TextView) v).length() > 0) System.out.println("  " + ((TextView) v).getText());
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) print(((ViewGroup) v).getChildAt(k));
    }
}

/*
 * Exercises MainActivity's bridge methods after a normal launch: copying a saved PNG into the
 * camera folder as a JPEG, the storage permission request and its result messages to Unity, the
 * clipboard, the version code message sent only once, and a restart that schedules the launch
 * intent and kills the process.
 */
package com.zenlator.dogcat;

import static com.zenlator.dogcat.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Counts exact occurrences in the Unity output; Pattern.quote makes the parentheses literal,
     * and the -1 limit still counts a match at the very end.
     */
    private static int count(String text) {
        return unity().split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    @Test
    public void savePngWritesAJpegToTheCameraFolderAndTellsTheScanner() throws Exception {
        MainActivity main = launch();
        File root = Environment.getExternalStorageDirectory();
        // The app's external files folder, where savePng reads the PNG named by its argument.
        File files = new File(root, "Android/data/com.zenlator.dogcat/files");
        assertTrue(files.mkdirs());
        Bitmap png = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(new File(files, "shot.png"))) {
            png.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // no camera folder: nothing is saved and nothing is claimed
        int toasts = ShadowToast.shownToastCount();
        // No DCIM/Camera folder exists yet, so the toast count must not change.
        main.savePng("shot");
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(new File(root, "DCIM/Camera").mkdirs());
        main.savePng("shot");
        File jpg = new File(root, "DCIM/Camera/shot.jpg");
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(jpg)) {
            assertEquals(2, in.read(head));
        }
        // The file must begin with the two bytes every JPEG starts with.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, head);
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get();
        // The scan broadcast names the saved file by a file URI.
        assertEquals("file://" + jpg.getPath(), scan.getDataString());
        assertEquals("照片已保存到相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionResultAndClipboardAndVersionCode() throws Exception {
        MainActivity main = launch();
        String granted = "UIRoot.onPermissionResult(100)";
        String[] perm = {Manifest.permission.READ_EXTERNAL_STORAGE};
        main.GetPermissionWriteRead();
        // The request code and the write permission show the call asked the system rather than
        // answering at once.
        assertEquals(321, shadowOf(main).getLastRequestedPermission().requestCode);
        assertTrue(java.util.Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        main.onRequestPermissionsResult(321, perm, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial and an empty result, as from a cancelled request, must both send nothing to
        // Unity.
        main.onRequestPermissionsResult(321, new String[0], new int[0]);
        assertEquals(0, count(granted));
        main.onRequestPermissionsResult(321, perm, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, count(granted));
        // Once the permission is already held, the call reports the grant to Unity straight away.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perm);
        main.GetPermissionWriteRead();
        assertEquals(2, count(granted));

        main.copyTextToClipboard("猫狗 42");
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("猫狗 42", cm.getPrimaryClip().getItemAt(0).getText().toString());

        main.InitSDKs();
        // Repeat calls must not send the version code to Unity again.
        main.InitSDKs();
        assertEquals(1, count("UIRoot.UpdateMyAndroidVersioinCode(365)"));
    }

    @Test
    public void doRestartSchedulesTheLaunchIntentAndKillsTheProcess() {
        MainActivity main = launch();
        long before = System.currentTimeMillis();
        main.doRestart(500);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        // The trigger time must fall between the call's start plus 500 ms and now plus 500 ms.
        assertTrue(alarm.getTriggerAtMs() >= before + 500 && alarm.getTriggerAtMs() <= System.currentTimeMillis() + 500);
        Intent launchIntent = main.getPackageManager().getLaunchIntentForPackage(main.getPackageName());
        // filterEquals compares action, data, type, class and categories, not extras.
        assertTrue(launchIntent.filterEquals(shadowOf(alarm.operation).getSavedIntent()));
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}

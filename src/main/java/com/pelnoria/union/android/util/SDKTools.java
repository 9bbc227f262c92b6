/*
 * Static helpers with no state of their own. getMetaData reads the app's manifest meta-data;
 * GetIMEI falls through three id sources and stores its last-resort random id, so it stays the
 * same across launches while the other sources stay empty. The file pair reads and writes whole
 * UTF-8 files under the external files dir of TowerUnionSDK's Application, so that Application
 * must be set before either is used. Failures return null or "" rather than throwing.
 */
package com.pelnoria.union.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.pelnoria.union.android.TowerUnionSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Scanner;
import java.util.UUID;

/**
 * Meta-data, device facts and small files of the app.
 */
public class SDKTools {

    private static final String TAG = "SDKTools";

    // aapt stores numbers as int and true/false as boolean, hence String.valueOf; null when absent
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // An absent key returns null rather than "null", so callers can tell absent from set.
            if (info.metaData == null || !info.metaData.containsKey(key)) {
                return null;
            }
            // A stored int 123 comes back as "123", a boolean as "true" or "false".
            return String.valueOf(info.metaData.get(key));
        } catch (Exception e) {
            Log.e(TAG, "getMetaData " + key + " fail", e);
            return null;
        }
    }

    // IMEI where readable, else ANDROID_ID, else a random id stored on first use
    public static String GetIMEI(Context context) {
        String id = null;
        try {
            // Without phone-state permission this throws SecurityException, which is logged and
            // treated as no IMEI.
            id = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            Log.d(TAG, "no IMEI: " + e);
        }
        if (isNullOrEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (isNullOrEmpty(id)) {
            SharedPreferences sp = context.getSharedPreferences("TOWER_UNION_SDK", Context.MODE_PRIVATE);
            id = sp.getString("DEVICE_ID", null);
            if (id == null) {
                // A UUID without dashes: 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
                // commit writes before returning, so the id is stored before it is handed out.
                sp.edit().putString("DEVICE_ID", id).commit();
            }
        }
        return id;
    }

    public static String getAppProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningAppProcesses can return null; if no entry matches this pid, the package name
        // is returned.
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static String getMacAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            // A null address becomes "", as does any exception.
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }

    // Files live in the app's external files dir; a missing file reads as ""
    private static File file(String fileName) {
        return new File(TowerUnionSDK.getInstance().getApplication().getExternalFilesDir(null), fileName);
    }

    public static String getFromSDCard(String fileName) {
        try {
            FileInputStream in = new FileInputStream(file(fileName));
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            // An empty file also yields "".
            String content = scanner.hasNext() ? scanner.next() : "";
            in.close();
            return content;
        } catch (Exception e) {
            return "";
        }
    }

    public static void saveToSDCard(String fileName, String content) {
        try {
            File f = file(fileName);
            // Creates the directory on first use so the stream can open.
            f.getParentFile().mkdirs();
            // Opened without append, so existing content is replaced.
            FileOutputStream out = new FileOutputStream(f);
            out.write(content.getBytes("UTF-8"));
            out.close();
        } catch (Exception e) {
            // Failures are only logged; the caller is not told.
            Log.e(TAG, "saveToSDCard " + fileName + " fail", e);
        }
    }
}

/*
 * init reads the device id through SDKTools.GetIMEI on a new thread, then, on the main looper,
 * marks the repository loaded and calls the callback with a Message whose what is 1 and whose obj
 * is the id. pluginLoaded reports whether that main-thread step has run yet.
 */
package com.pelnoria.union.android.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelnoria.union.android.util.SDKTools;

/**
 * Reads the device id off the main thread and hands it back as Message(what 1, obj id) on it.
 */
public class DataRepository {

    private static DataRepository instance;
    /**
     * Volatile because it is written on the main thread but may be read from other threads.
     */
    private volatile boolean loaded = false;

    public static DataRepository getInstance() {
        if (instance == null) {
            instance = new DataRepository();
        }
        return instance;
    }

    public void init(final Context context, String key, final Handler.Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String deviceId = SDKTools.GetIMEI(context);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Set before the callback so that pluginLoaded already returns true inside
                        // it.
                        loaded = true;
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = deviceId;
                        callback.handleMessage(msg);
                    }
                });
            }
        }).start();
    }

    public boolean pluginLoaded() {
        return loaded;
    }
}

// Stand-in for the Unity engine's player: its view, the current activity, and messages to Unity objects.
package com.unity3d.player;

import android.app.Activity;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    /** Unity would call method(msg) on the scene object obj; here the call is printed. */
    public static void UnitySendMessage(String obj, String method, String msg) {
        System.out.println(obj + "." + method + "(" + msg + ")");
    }
}

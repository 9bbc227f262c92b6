// Stand-in for the TapTap floating-entry SDK: records its settings and whether the entry is visible.
package com.tapsdk.tapconnect;

import android.app.Activity;

public class TapConnect {
    private static String sClientId;
    private static String sClientToken;
    private static boolean sRegionCN;
    private static boolean sEntryVisible;

    public static void init(Activity activity, String clientId, String clientToken, boolean isCN) {
        sClientId = clientId;
        sClientToken = clientToken;
        sRegionCN = isCN;
    }

    public static void setEntryVisible(boolean visible) {
        sEntryVisible = visible;
    }
}

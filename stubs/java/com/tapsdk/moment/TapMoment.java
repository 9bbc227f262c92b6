// Stand-in for the TapTap moments SDK: only records its client id.
package com.tapsdk.moment;

import android.app.Activity;

public class TapMoment {
    private static String sClientId;

    public static void init(Activity activity, String clientId) {
        sClientId = clientId;
    }
}

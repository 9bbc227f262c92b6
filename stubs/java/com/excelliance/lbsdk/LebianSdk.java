// Stand-in for the LeBian update SDK: only records that the privacy terms were accepted.
package com.excelliance.lbsdk;

import android.content.Context;

public class LebianSdk {
    private static boolean sPrivacyChecked;

    public static void setPrivacyChecked(Context context) {
        sPrivacyChecked = true;
    }
}

/*
 * Both modes are parsed from the SDK params on every call rather than stored; init only logs them.
 */
package com.pelnoria.union.android.plugin;

import android.util.Log;

import com.pelnoria.union.android.TowerUnionConfig;
import com.pelnoria.union.android.TowerUnionSDK;
import com.pelnoria.union.android.entity.RealNameInfo;

/**
 * Real-name and anti-addiction modes from SDK params TowerUnionFcmType / TowerUnionSmrzType.
 * This app's channel supplies no real-name info.
 */
public class RealNameRepository {

    private static final String TAG = "RealNameRepository";
    private static RealNameRepository instance;

    public static RealNameRepository getInstance() {
        if (instance == null) {
            instance = new RealNameRepository();
        }
        return instance;
    }

    public void init() {
        Log.d(TAG, "init fcm=" + getFcmType() + " smrz=" + getSmrzType());
    }

    private int intParam(String key) {
        try {
            // A missing or non-numeric value gives 0, since Integer.parseInt throws on null or
            // text: "2" gives 2, "abc" gives 0.
            return Integer.parseInt(TowerUnionConfig.getInstance().getSDKParamValue(key));
        } catch (Exception e) {
            return 0;
        }
    }

    public int getFcmType() {
        return intParam("TowerUnionFcmType");
    }

    public int getSmrzType() {
        return intParam("TowerUnionSmrzType");
    }

    public RealNameInfo getRealNameInfo() {
        return null;
    }

    public void BindRealNameInfo() {
        // Reports code 19 with null info at once; nothing is shown to the user.
        TowerUnionSDK.getInstance().TowerUnionRealNameCallback(19, null);
    }
}

/*
 * Application subclass that stores itself in the static instance field before the parent's
 * onCreate runs, giving MainActivity an application context for SDK calls.
 */
package com.zenlator.dogcat;

import android.app.Application;

import com.pelnoria.union.android.TowerUnionApplication;

public class InitSDK extends TowerUnionApplication {
    public static Application instance;
    public static boolean bAdsOkay = false;
    
    public static String TAG = "CrazyMonkey";

    final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
    final String UMENG_APPSECRET = "YOUR_UMENG_APPSECRET";


	@Override
	public void onCreate() {
		instance = this;
		super.onCreate();
	}
}

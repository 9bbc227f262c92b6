/*
 * Mirrors the Activity callbacks of the same names and arguments, without passing the Activity
 * itself; ActivityCallbackAdapter gives all eleven empty bodies.
 */
package com.pelnoria.union.android.callback;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * Activity events the SDK forwards to the channel plugin.
 */
public interface IActivityCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onBackPressed();

    void onPause();

    void onResume();

    void onStart();

    void onNewIntent(Intent newIntent);

    void onStop();

    void onDestroy();

    void onRestart();

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}

/*
 * Implements every IActivityCallback method with an empty body, so a subclass overrides only the
 * events it needs and ignores the rest.
 */
package com.pelnoria.union.android.callback;

import android.content.Intent;
import android.content.res.Configuration;

/**
 * IActivityCallback with empty bodies.
 */
public class ActivityCallbackAdapter implements IActivityCallback {

    /**
     * Does nothing unless a subclass overrides it; the same holds for each method below.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onNewIntent(Intent newIntent) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}

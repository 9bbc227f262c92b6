package com.pelnoria.union.android;

import android.app.Application;

/**
 * Base application of the game: registers itself with the SDK and loads the configuration.
 */
public class TowerUnionApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        TowerUnionSDK.getInstance().setApplication(this);
        TowerUnionConfig.getInstance().load(this);
    }
}

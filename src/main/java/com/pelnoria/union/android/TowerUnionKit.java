/*
 * Sends tagged data points to the union server and keeps the selected base server one that
 * answers. DataBreakPoint posts the tag with the game, channel, session and device ids to the
 * current server's data-point URL and only logs the reply. RotatingNetwork probes the servers one
 * by one, starting at the current index, and stores the index of the first that answers /ping in
 * TowerUnionConfig. init must supply the Activity before DataBreakPoint reads the device id.
 */
package com.pelnoria.union.android;

import android.app.Activity;
import android.util.Log;

import com.pelnoria.union.android.network.NetworkManager;
import com.pelnoria.union.android.network.StringCallback;
import com.pelnoria.union.android.util.SDKTools;

import java.util.HashMap;
import java.util.Map;

/**
 * Data points and the choice of a union server that answers.
 */
public class TowerUnionKit {

    private static final String TAG = "TowerUnionKit";
    private static TowerUnionKit instance;
    /**
     * Set by init; used only to read the device id.
     */
    private Activity context;

    public static TowerUnionKit getInstance() {
        if (instance == null) {
            instance = new TowerUnionKit();
        }
        return instance;
    }

    public void init(Activity context) {
        this.context = context;
    }

    /**
     * The reply is only logged; the caller gets nothing back, whether the post succeeds or fails.
     */
    public void DataBreakPoint(final String tag, String extra) {
        TowerUnionConfig config = TowerUnionConfig.getInstance();
        Map<String, String> params = new HashMap<String, String>();
        params.put("tag", tag);
        params.put("extra", extra);
        params.put("gameId", config.getGameId());
        params.put("channelId", config.getChannelId());
        params.put("sessionId", config.getSessionId());
        params.put("deviceId", SDKTools.GetIMEI(context));
        NetworkManager request = new NetworkManager(config.getDataPointUrl(), NetworkManager.NetworkMode.POST);
        request.addParams(params);
        request.execute(new StringCallback() {
            @Override
            protected void onSuccess(String result) {
                Log.d(TAG, "DataBreakPoint " + tag + " " + result);
            }

            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "DataBreakPoint " + tag + " fail " + e.getMessage());
            }
        });
    }

    // Keeps the current server if it answers /ping, else moves to the next listed one that does
    public void RotatingNetwork() {
        ping(0);
    }

    /**
     * tried counts the servers already probed in this rotation; each failure calls ping again from
     * the network callback with tried + 1.
     */
    private void ping(final int tried) {
        final TowerUnionConfig config = TowerUnionConfig.getInstance();
        final int count = config.getServers().length;
        // Every listed server has failed, or the list is empty; serverIndex is left as it was.
        if (tried >= count) {
            Log.e(TAG, "RotatingNetwork no server answers");
            return;
        }
        // Starts at the current server and wraps around: with 3 servers and index 2, tried 0, 1
        // and 2 probe servers 2, 0 and 1.
        final int index = (config.getServerIndex() + tried) % count;
        new NetworkManager(config.getServers()[index] + "/ping", NetworkManager.NetworkMode.GET).execute(new StringCallback() {
            @Override
            protected void onSuccess(String result) {
                Log.d(TAG, "RotatingNetwork use " + config.getServers()[index]);
                // Only a successful probe changes the index, so a full failure keeps the old
                // server.
                config.setServerIndex(index);
            }

            @Override
            public void onFailure(Exception e) {
                ping(tried + 1);
            }
        });
    }
}

/*
 * Reads the union SDK's settings from the app's manifest meta-data and keeps them in one shared
 * instance, together with a session id made when that instance is built. load must run before the
 * getters return anything but defaults; TowerUnionApplication calls it in onCreate. Every endpoint
 * URL is built from the currently selected server, so changing serverIndex, as TowerUnionKit's
 * rotation does, moves all later requests to another base address.
 */
package com.pelnoria.union.android;

import android.content.Context;
import android.util.Log;

import com.pelnoria.union.android.util.SDKTools;

import java.util.UUID;

/**
 * Ids, flags and server addresses from the app's manifest meta-data.
 */
public class TowerUnionConfig {

    private static final String TAG = "TowerUnionConfig";
    private static TowerUnionConfig instance;

    // Made once per launch
    private final String sessionId = UUID.randomUUID().toString().replace("-", "");
    /**
     * Kept so getSDKParamValue can read further meta-data keys on demand.
     */
    private Context context;
    private String gameId;
    private String channelId;
    private String appId;
    private boolean beta;
    private boolean payTest;
    // TowerUnionServer may list several base addresses, comma-separated
    private String[] servers = {""};
    /**
     * volatile, so an index chosen inside a network callback is visible to requests built on other
     * threads.
     */
    private volatile int serverIndex = 0;

    private TowerUnionConfig() {
    }

    public static TowerUnionConfig getInstance() {
        if (instance == null) {
            instance = new TowerUnionConfig();
        }
        return instance;
    }

    public void load(Context context) {
        this.context = context;
        gameId = SDKTools.getMetaData(context, "TowerUnionGameId");
        channelId = SDKTools.getMetaData(context, "TowerUnionChannelId");
        appId = SDKTools.getMetaData(context, "TowerUnionAppId");
        // Boolean.parseBoolean is true only for "true", in any case, so a missing key or any other
        // text gives false.
        beta = Boolean.parseBoolean(SDKTools.getMetaData(context, "TowerUnionBeta"));
        payTest = Boolean.parseBoolean(SDKTools.getMetaData(context, "TowerUnionPayTest"));
        String server = SDKTools.getMetaData(context, "TowerUnionServer");
        // A missing key becomes one empty base address. Example: "hostA , hostB" splits into two
        // entries that are trimmed below, while "hostA," gives just one, since split drops
        // trailing empty strings.
        servers = (server == null ? "" : server).split(",");
        for (int i = 0; i < servers.length; i++) {
            servers[i] = servers[i].trim();
        }
        // A reload always starts again from the first listed server.
        serverIndex = 0;
        Log.d(TAG, "load gameId=" + gameId + " channelId=" + channelId + " appId=" + appId + " beta=" + beta + " payTest=" + payTest);
    }

    /**
     * Unlike the fields above, this is read from meta-data on each call, through the context saved
     * by load.
     */
    public String getSDKParamValue(String key) {
        return SDKTools.getMetaData(context, key);
    }

    public String[] getServers() {
        return servers;
    }

    public int getServerIndex() {
        return serverIndex;
    }

    public void setServerIndex(int index) {
        serverIndex = index;
    }

    /**
     * No range check here. The index stays in range when it comes from load, or from
     * TowerUnionKit, which takes it modulo the list length.
     */
    public String getBaseUrl() {
        return servers[serverIndex];
    }

    public String getGameId() {
        return gameId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getAppId() {
        return appId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public boolean isBeta() {
        return beta;
    }

    public boolean isPayTest() {
        return payTest;
    }

    /**
     * Each URL below is the current base plus a fixed path; for example, base "hostA" gives
     * "hostA/user/checkToken".
     */
    public String getCheckTokenUrl() {
        return getBaseUrl() + "/user/checkToken";
    }

    public String getDevicePointUrl() {
        return getBaseUrl() + "/point/device";
    }

    public String getDataPointUrl() {
        return getBaseUrl() + "/point/data";
    }

    public String getPayUrl() {
        return getBaseUrl() + "/pay/order";
    }

    public String getReportInfoUrl() {
        return getBaseUrl() + "/role/report";
    }

    public String getReportRealNameUrl() {
        return getBaseUrl() + "/realname/report";
    }

    public String getCheckRealNameUrl() {
        return getBaseUrl() + "/realname/check";
    }

    public String getCheckAntiAddictionTimeUrl() {
        return getBaseUrl() + "/realname/time";
    }

    public String getTimeCumulativeUrl() {
        return getBaseUrl() + "/realname/cumulative";
    }

    public String getCheckRemainMoneyUrl() {
        return getBaseUrl() + "/realname/money";
    }

    public String getShuMeiPreCheckUrl() {
        return getBaseUrl() + "/risk/precheck";
    }

    public String getShuMeiDoCheckUrl() {
        return getBaseUrl() + "/risk/check";
    }
}

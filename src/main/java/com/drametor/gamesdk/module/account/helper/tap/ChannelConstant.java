/*
 * Reads the TapTap client id and client token from manifest meta-data through
 * CommonUtils.getMetaData, so either one is null when its key is absent.
 */
package com.drametor.gamesdk.module.account.helper.tap;

import android.content.Context;

import com.drametor.gamesdk.common.utils.CommonUtils;

/**
 * TapTap settings from the manifest meta-data.
 */
public class ChannelConstant {

    public static String getClientId(Context context) {
        return CommonUtils.getMetaData(context, "TapClientId");
    }

    public static String getClientToken(Context context) {
        return CommonUtils.getMetaData(context, "TapClientToken");
    }
}

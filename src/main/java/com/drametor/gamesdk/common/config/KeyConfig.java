/*
 * Key strings under which values are stored; changing one leaves entries already saved under the
 * old string unread, so a rename needs the old value carried over.
 */
package com.drametor.gamesdk.common.config;

/**
 * SharedPreferences keys.
 */
public class KeyConfig {
    public static final String SP_AGREE_CHECK = "agree_check";
    public static final String SP_AGREE_GUIDE = "agree_guide";
    public static final String SP_DEVICE_ID = "device_id";
    public static final String SP_USERNAME = "username";
    public static final String SP_RANDOM_ACCOUNT = "random_account";
    public static final String SP_TOKEN = "token";
    public static final String SP_PHONE_LOGIN_NUMBER = "phone_login_number";
    public static final String SP_TAP_LOGIN = "tap_login";
    public static final String SP_OPTION_ACCOUNT = "option_account";
}

/*
 * Holds the strings sent as the "tag" parameter of data points; paired start and end tags bracket
 * union and channel init and login.
 */
package com.pelnoria.union.android.constant;

/**
 * Tags of the device and data points.
 */
public class BreakPointTag {
    public static final String UNION_INIT_START = "union_init_start";
    public static final String UNION_INIT_END = "union_init_end";
    public static final String CHANNEL_INIT_START = "channel_init_start";
    public static final String CHANNEL_INIT_END = "channel_init_end";
    public static final String UNION_LOGIN_START = "union_login_start";
    public static final String UNION_LOGIN_END = "union_login_end";
    public static final String CHANNEL_LOGIN_START = "channel_login_start";
    public static final String CHANNEL_LOGIN_END = "channel_login_end";
    public static final String SEND_ROLE = "send_role";
    public static final String SDK_CREATE = "sdk_create";
    /**
     * The last three name the stages of an SDK login: start, ok and fail.
     */
    public static final String SDK_LOGIN_ST = "sdk_login_start";
    public static final String SDK_LOGIN_OK = "sdk_login_ok";
    public static final String SDK_LOGIN_FAIL = "sdk_login_fail";
}

/*
 * Values run 0 to 3: none, loading, then success or fail.
 */
package com.drametor.gamesdk.common.config;

/**
 * States of the game-config request.
 */
public class ApiStatus {
    public static final int ApiStatusNone = 0;
    public static final int ApiStatusLoading = 1;
    public static final int ApiStatusSuccess = 2;
    public static final int ApiStatusFail = 3;
}

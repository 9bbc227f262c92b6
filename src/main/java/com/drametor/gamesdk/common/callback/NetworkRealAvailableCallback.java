package com.drametor.gamesdk.common.callback;

/**
 * Whether the channel server really answers.
 */
public interface NetworkRealAvailableCallback {
    void onAvailable();

    void onUnavailable();
}

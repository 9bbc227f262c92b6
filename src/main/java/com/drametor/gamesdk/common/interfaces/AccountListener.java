/*
 * BaseChannel sends failures with code -1 and switches; BaseChannelAccount sends the token.
 */
package com.drametor.gamesdk.common.interfaces;

/**
 * The game's login listener.
 */
public interface AccountListener<T> {
    void onSuccess(T token);

    void onFailure(int code, String message);

    void onSwitchAccount();
}

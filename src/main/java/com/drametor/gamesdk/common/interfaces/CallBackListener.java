package com.drametor.gamesdk.common.interfaces;

/**
 * A result from a module or the channel server. status tells the kind of failure (0 when none is
 * given), code and message come from the server or the transport.
 */
public interface CallBackListener<T> {
    void onSuccess(T result);

    void onFailure(int status, int code, String message);

    default void onFailure(int code, String message) {
        onFailure(0, code, message);
    }
}

package com.drametor.ywsdk.callback;

/**
 * The game's init result.
 */
public interface InitCallBack {
    void onInitSuccess();

    void onFail();
}

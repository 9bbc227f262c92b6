package com.drametor.ywsdk.callback;

/**
 * The game's login result: the channel token, or a switch of account started inside the SDK.
 */
public interface LoginCallBack {
    void login(String token);

    void switchAccount();
}

package com.drametor.ywsdk.callback;

/**
 * The outcome of one pay call.
 */
public interface PayStatusCallBack {
    void paySuccessful();

    void payFailed();

    void closePay();
}

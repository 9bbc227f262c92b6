package com.pelnoria.union.android.network;

/**
 * Result of a NetworkManager request, delivered on the main thread.
 */
public abstract class StringCallback {

    protected abstract void onSuccess(String result);

    public abstract void onFailure(Exception e);
}

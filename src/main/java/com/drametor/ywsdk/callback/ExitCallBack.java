package com.drametor.ywsdk.callback;

/**
 * Called once the player confirms leaving the game.
 */
public interface ExitCallBack {
    void exit();
}

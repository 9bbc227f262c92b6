/*
 * Run when the button of a showMessage dialog is pressed.
 */
package com.drametor.gamesdk.common.callback;

public interface ViewOnClickCallback {
    void onClick();
}

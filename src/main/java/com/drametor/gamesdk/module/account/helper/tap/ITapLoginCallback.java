/*
 * The outcome of a TapTap login: success with a result, cancellation, or failure.
 */
package com.drametor.gamesdk.module.account.helper.tap;

import com.drametor.gamesdk.common.bean.LoginResult;

public interface ITapLoginCallback {
    void onLoginSuccess(LoginResult result);

    void onLoginCancel();

    void onLoginFailed();
}

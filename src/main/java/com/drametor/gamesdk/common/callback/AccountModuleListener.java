package com.drametor.gamesdk.common.callback;

import com.drametor.gamesdk.common.bean.CheckRealNameResult;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.ResponseResult;

/**
 * AccountModule's results, received by the channel.
 */
public interface AccountModuleListener {
    void onLoginSuccess(LoginResult result);

    void onLoginFailed(String message);

    void onSwitchAccount();

    /**
     * type is "login" or "pay", the purpose the check was started for.
     */
    void onCheckRealName(String type, CheckRealNameResult result);

    void onHeart(ResponseResult<LoginResult> result);
}

package com.drametor.gamesdk.channel.base;

import android.app.Activity;
import android.text.TextUtils;

import com.drametor.gamesdk.common.bean.CheckRealNameResult;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.interfaces.AccountListener;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.module.account.helper.tap.TapHelper;

/**
 * The post-login actions of a channel and the login side of the real-name check.
 */
public class BaseChannelAccount {
    private static volatile BaseChannelAccount INSTANCE;

    public static BaseChannelAccount getInstance() {
        if (INSTANCE == null) {
            synchronized (BaseChannelAccount.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BaseChannelAccount();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The TapTap entry is shown only for a TapTap login.
     */
    public void onLoginSuccessShowFloatWindowAction1() {
        TapHelper.getInstance().showTapFloatView(SharePreferencesCache.getIsTapLogin());
    }

    public void onLoginSuccessCheckAnnouncementAction2(LoginResult loginResult) {
        if (!TextUtils.isEmpty(loginResult.getAnnouncement())) {
            AccountModule.getInstance().showAnnouncement(BaseChannel.getActivity(), loginResult.getAnnouncement());
        }
    }

    /**
     * The game gets the token only once this check says verified (see checkRealNameLogin).
     */
    public void onLoginSuccessCheckRealNameAction3(LoginResult loginResult) {
        AccountModule.getInstance().loadCheckRealName(loginResult.getToken(), "login");
    }

    public void onLoginSuccessTimerAction4(LoginResult loginResult) {
        AccountModule.getInstance().startHeart(loginResult);
    }

    /**
     * Verified: the game's login listener gets the stored token. Not verified: the real-name form,
     * whose success comes back here as verified.
     */
    public void checkRealNameLogin(Activity activity, CheckRealNameResult checkRealNameResult, AccountListener<String> accountListener) {
        if (checkRealNameResult.isVerified()) {
            if (accountListener != null) {
                accountListener.onSuccess(SharePreferencesCache.getToken());
            }
        } else {
            AccountModule.getInstance().showRealNameView(activity, "login");
        }
    }
}

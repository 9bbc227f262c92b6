/*
 * Routes the game's SDK calls to a single YwXsChannelSDK, built with the singleton and never
 * replaced. Init and login adapt the channel's callbacks to the game's InitCallBack and
 * LoginCallBack. Exit first stores the game's ExitCallBack in AccountModule and then asks the
 * channel to exit. Reporting, ad and Activity lifecycle calls pass through with no change except
 * the argument order, so the channel sees an Activity event only when the game calls the matching
 * method here.
 */
package com.drametor.ywsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.drametor.gamesdk.channel.base.BaseChannel;
import com.drametor.gamesdk.channel.sdk.YwXsChannelSDK;
import com.drametor.gamesdk.common.bean.GameConfigResult;
import com.drametor.gamesdk.common.interfaces.AccountListener;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.ywsdk.ad.RewardAdCallback;
import com.drametor.ywsdk.callback.ExitCallBack;
import com.drametor.ywsdk.callback.InitCallBack;
import com.drametor.ywsdk.callback.LoginCallBack;
import com.drametor.ywsdk.callback.PayStatusCallBack;

/**
 * The channel SDK's facade: takes the game's calls (role first, then server) and passes them to
 * the one channel in its own order (server first, then role).
 */
public class Uwhy {
    /**
     * volatile for the same double-checked reason as any lazy singleton: the unsynchronized first
     * check must never see a partly built object.
     */
    private static volatile Uwhy INSTANCE;
    /**
     * final and created with the instance, so every method of this class reaches the same channel
     * object.
     */
    private final BaseChannel mChannel = new YwXsChannelSDK();

    public static Uwhy getInstance() {
        if (INSTANCE == null) {
            synchronized (Uwhy.class) {
                if (INSTANCE == null) {
                    INSTANCE = new Uwhy();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Only success or failure reaches the game; the GameConfigResult and the failure's status,
     * code and message stay here.
     */
    public void init(Activity activity, String gameId, String appKey, String version, final InitCallBack initCallBack) {
        mChannel.init(activity, gameId, appKey, version, new CallBackListener<GameConfigResult>() {
            @Override
            public void onSuccess(GameConfigResult result) {
                initCallBack.onInitSuccess();
            }

            @Override
            public void onFailure(int status, int code, String message) {
                initCallBack.onFail();
            }
        });
    }

    /**
     * The token arrives only after login and a verified real name; a failed attempt leaves the
     * login view to the player, so it is only logged.
     */
    public void login(Activity activity, final LoginCallBack loginCallBack) {
        mChannel.login(activity, new AccountListener<String>() {
            @Override
            public void onSuccess(String token) {
                loginCallBack.login(token);
            }

            @Override
            public void onFailure(int code, String message) {
                LogUtil.e("登录失败: " + message);
            }

            @Override
            public void onSwitchAccount() {
                // A switch of account started inside the channel goes straight to the game's
                // callback, with no token attached.
                loginCallBack.switchAccount();
            }
        });
    }

    public void switchAccountLogin() {
        mChannel.switchAccountLogin();
    }

    /**
     * Whether a switch of account opens the login view again.
     */
    public void setShowSwitchAccountLogin(boolean show) {
        // The flag is set on the AccountModule singleton, not on the channel object.
        AccountModule.getInstance().setShowSwitchAccountLogin(show);
    }

    public void exit(ExitCallBack exitCallBack) {
        // The callback is stored before mChannel.exit() starts, so any code that reads it during
        // the exit already finds this one.
        AccountModule.getInstance().setExitCallBack(exitCallBack);
        mChannel.exit();
    }

    /**
     * The product name doubles as its description; one item, no coins or rate, priced in CNY. The
     * union order id travels as ext. Role and server are not part of a channel order.
     */
    public void pay(String orderId, String price, String productId, String productName, String roleId, String roleName,
                    String serverId, String serverName, int roleLevel, String payTypeName, PayStatusCallBack payStatusCallBack) {
        // Example: pay("U100", "6.00", "p1", "Gems", ...) reaches the channel as ("p1", "Gems",
        // "Gems", "6.00", "", "1", "CNY", "", 0, "U100", callback), and the game's
        // PayStatusCallBack is handed over unchanged.
        mChannel.pay(productId, productName, productName, price, "", "1", "CNY", "", 0, orderId, payStatusCallBack);
    }

    public void reportLoginRoleInfo(String roleId, String roleName, String serverId, String serverName, int roleLevel) {
        // Example: reportLoginRoleInfo("r1", "Hero", "s9", "East", 30) becomes
        // mChannel.reportLoginRoleInfo("s9", "East", "r1", "Hero", 30).
        mChannel.reportLoginRoleInfo(serverId, serverName, roleId, roleName, roleLevel);
    }

    public void creatingRole(String roleId, String roleName, String serverId, String serverName, int roleLevel, String createTime) {
        // Same reordering as the login report; createTime is passed last, unchanged.
        mChannel.creatingRole(serverId, serverName, roleId, roleName, roleLevel, createTime);
    }

    public void levelLog(String roleId, String roleName, String serverId, String serverName, int roleLevel, String createTime) {
        // Uses the same argument order as creatingRole, so the two reports line up field for
        // field.
        mChannel.levelLog(serverId, serverName, roleId, roleName, roleLevel, createTime);
    }

    public void loadVideoAd(RewardAdCallback rewardAdCallback) {
        // The game's callback goes to the channel as given; showVideoAd below also passes its
        // three strings through unchanged.
        mChannel.loadVideoAd(rewardAdCallback);
    }

    public void showVideoAd(String adTag, String orientation, String realTimeAd) {
        mChannel.showVideoAd(adTag, orientation, realTimeAd);
    }

    /**
     * From here on, each method hands one Activity event to the channel as is, so the game must
     * call each one from its own matching Activity callback.
     */
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        mChannel.onCreate(activity, savedInstanceState);
    }

    public void onStart(Activity activity) {
        mChannel.onStart(activity);
    }

    public void onResume(Activity activity) {
        mChannel.onResume(activity);
    }

    public void onPause(Activity activity) {
        mChannel.onPause(activity);
    }

    public void onStop(Activity activity) {
        mChannel.onStop(activity);
    }

    public void onRestart(Activity activity) {
        mChannel.onRestart(activity);
    }

    public void onDestroy(Activity activity) {
        mChannel.onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        mChannel.onNewIntent(intent);
    }

    public void onBackPressed() {
        mChannel.onBackPressed();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        mChannel.onConfigurationChanged(newConfig);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mChannel.onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        mChannel.onRequestPermissionResult(activity, requestCode, permissions, grantResults);
    }
}

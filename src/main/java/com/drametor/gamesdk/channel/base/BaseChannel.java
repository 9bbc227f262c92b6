/*
 * Game-facing channel base whose listener fields turn InitModule, AccountModule and PayModule
 * results into calls on the game's listeners and on the overridable onSub… hooks. init must run
 * first. It sets the static sChannel that getActivity reads and the mActivity that showMessage,
 * switchAccountLogin and reportLoginRoleInfo use, and it registers the account and pay listeners.
 * login only stores the game's AccountListener, which the account listener then tells of failures
 * and switches. Pay events go first to the PayStatusCallBack held by YwXsChannelSDKPay, the state
 * shared with the pay flow, and then to the hooks.
 */
package com.drametor.gamesdk.channel.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.drametor.gamesdk.channel.sdk.YwXsChannelSDKPay;
import com.drametor.gamesdk.common.bean.CheckRealNameResult;
import com.drametor.gamesdk.common.bean.CreateOrderResult;
import com.drametor.gamesdk.common.bean.GameConfigResult;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.OrderStatusResult;
import com.drametor.gamesdk.common.bean.ResponseResult;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.callback.AccountModuleListener;
import com.drametor.gamesdk.common.callback.PayModuleListener;
import com.drametor.gamesdk.common.callback.SDKQuestionnaireCallback;
import com.drametor.gamesdk.common.callback.ViewOnClickCallback;
import com.drametor.gamesdk.common.interfaces.AccountListener;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.module.account.helper.tap.TapHelper;
import com.drametor.gamesdk.module.data_log.DataLogModule;
import com.drametor.gamesdk.module.init.InitModule;
import com.drametor.gamesdk.module.pay.PayModule;
import com.drametor.ywsdk.ad.RewardAdCallback;
import com.drametor.ywsdk.callback.PayStatusCallBack;

/**
 * The channel as the game sees it. Module results arrive through the listener fields and are
 * handed to the onSub… hooks, which a channel overrides; the base forms of the game-facing calls
 * only keep what they are given.
 */
public abstract class BaseChannel {
    /**
     * The channel last initialised, so the account and init helpers can reach its activity.
     */
    private static BaseChannel sChannel;

    /**
     * Null until init, so reportLoginRoleInfo throws a NullPointerException if called earlier, and
     * showMessage and the Tap branch of switchAccountLogin get a null activity.
     */
    protected Activity mActivity;
    /**
     * Holds only the latest showMessage dialog; a second call replaces the reference while the
     * first may still be on screen.
     */
    protected AlertDialog mMessageDialog;
    /**
     * The base passes only failures here; success stops at onSubModuleInitSuccess, so the game
     * hears of success only if that hook tells it.
     */
    protected CallBackListener<GameConfigResult> mProjectInitListener;
    /**
     * Null until login and kept until the next login replaces it; before then, login failures and
     * switches reach only the hooks.
     */
    protected AccountListener<String> mProjectLoginListener;

    /**
     * init does not register this listener. On failure the hook runs first with only code and
     * message, then the game's listener gets the status as well.
     */
    protected CallBackListener<GameConfigResult> mInitModuleListener = new CallBackListener<GameConfigResult>() {
        @Override
        public void onSuccess(GameConfigResult result) {
            onSubModuleInitSuccess(result);
        }

        @Override
        public void onFailure(int status, int code, String message) {
            onSubGetConfigFailed(code, message);
            if (mProjectInitListener != null) {
                mProjectInitListener.onFailure(status, code, message);
            }
        }
    };

    /**
     * Registered with AccountModule by init. Success goes only to onSubLoginSuccess, so the game's
     * token comes from the channel's post-login steps, not from here.
     */
    private final AccountModuleListener mAccountModuleListener = new AccountModuleListener() {
        @Override
        public void onLoginSuccess(LoginResult result) {
            onSubLoginSuccess(result);
        }

        @Override
        public void onLoginFailed(String message) {
            if (mProjectLoginListener != null) {
                // -1 because the module reports a failure only as a message; the game's listener
                // hears before the hook.
                mProjectLoginListener.onFailure(-1, message);
            }
            onSubLoginFailed(message);
        }

        @Override
        public void onSwitchAccount() {
            if (mProjectLoginListener != null) {
                mProjectLoginListener.onSwitchAccount();
            }
            onSubSwitchAccount();
        }

        @Override
        public void onCheckRealName(String type, CheckRealNameResult result) {
            // type is the same "login" or "pay" string that checkRealNameLogin and
            // checkRealNamePay pass to showRealNameView.
            onSubCheckRealName(type, result);
        }

        @Override
        public void onHeart(ResponseResult<LoginResult> result) {
            onSubHeart(result);
        }
    };

    /**
     * Tells the PayStatusCallBack of the current pay call first, then the hook. A closed pay view or a
     * finished status check also clears the pending order id, so onResume does not check it again.
     */
    protected PayModuleListener mPayModuleListener = new PayModuleListener() {
        @Override
        public void onCreateOrderSuccess(CreateOrderResult result) {
            // Only the hook hears of a created order; the game's PayStatusCallBack is told nothing
            // until a failure, a closed pay view or an ended status check.
            onSubCreateOrderSuccess(result);
        }

        @Override
        public void onCreateOrderFailed(int code, String message) {
            // The game learns of the failure before the hook runs.
            payStatusCallBack().payFailed();
            onSubCreateOrderFailed(code, message);
        }

        @Override
        public void onPayClose() {
            // Clearing first means checkPayStatus, which skips a null or empty id, makes no
            // further query for this order.
            YwXsChannelSDKPay.getInstance().setOrderId(null);
            payStatusCallBack().closePay();
            onSubPayClose();
        }

        @Override
        public void onCheckOrderStatusSuccess(OrderStatusResult result) {
            YwXsChannelSDKPay.getInstance().setOrderId(null);
            // Unpaid counts as failure, not pending: paid false (the default) gives payFailed, and
            // paid true gives paySuccessful.
            if (result.isPaid()) {
                payStatusCallBack().paySuccessful();
            } else {
                payStatusCallBack().payFailed();
            }
            onSubCheckOrderStatusSuccess(result);
        }

        @Override
        public void onCheckOrderStatusFailed() {
            YwXsChannelSDKPay.getInstance().setOrderId(null);
            payStatusCallBack().payFailed();
            onSubCheckOrderStatusFailed();
        }
    };

    /**
     * Read at each event, so every result goes to the callback of the latest
     * YwXsChannelSDKPay.init rather than one fixed at registration.
     */
    private PayStatusCallBack payStatusCallBack() {
        return YwXsChannelSDKPay.getInstance().getPayStatusCallBack();
    }

    /**
     * The activity given to the last init, or null before any.
     */
    public static Activity getActivity() {
        return sChannel == null ? null : sChannel.mActivity;
    }

    /**
     * Keeps the activity and listener, gives InitModule the application context (the channel's
     * init reads it right after) and registers with the account and pay modules. A retry runs
     * this again with the same arguments.
     */
    public void init(Activity activity, String gameId, String key, String version, CallBackListener<GameConfigResult> callBackListener) {
        // Set first so getActivity already answers for this channel during the rest of init; a
        // later init on another channel takes over.
        sChannel = this;
        mActivity = activity;
        mProjectInitListener = callBackListener;
        InitModule.getInstance().setApplicationContext(activity.getApplicationContext());
        AccountModule.getInstance().setAccountModuleListener(mAccountModuleListener);
        PayModule.getInstance().setPayModuleListener(mPayModuleListener);
    }

    /**
     * A dialog with the text and one "确定" button that runs the callback; it can't be cancelled.
     */
    public void showMessage(String text, final ViewOnClickCallback viewOnClickCallback) {
        mMessageDialog = new AlertDialog.Builder(mActivity)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs on the button press; AlertDialog dismisses the dialog after a
                        // button's click listener returns.
                        viewOnClickCallback.onClick();
                    }
                })
                .create();
        mMessageDialog.show();
    }

    /**
     * A TapTap account is logged out through TapHelper, any other through AccountModule; both end
     * in AccountModule.switchAccount.
     */
    public void switchAccountLogin() {
        if (SharePreferencesCache.getIsTapLogin()) {
            TapHelper.getInstance().switchAccount(mActivity);
        } else {
            AccountModule.getInstance().switchAccount();
        }
    }

    public void login(Activity activity, AccountListener<String> accountListener) {
        // Only stores the listener; an override that skips this call leaves the failure and switch
        // paths above with null.
        mProjectLoginListener = accountListener;
    }

    public void thirdPartyLogin(String userId, String token) {
    }

    public void exit() {
    }

    /**
     * No-op here, and the PayStatusCallBack argument is not stored. The pay listener reads the
     * callback from YwXsChannelSDKPay, so an override has to hand it to YwXsChannelSDKPay.init for
     * results to reach it.
     */
    public void pay(String productId, String productName, String productDesc, String price, String coinNum, String buyNum, String currency, String rate, int payType, String ext, PayStatusCallBack payStatusCallBack) {
    }

    /**
     * No-op here; BaseChannelInit offers load and show calls with the same parameters.
     */
    public void loadVideoAd(RewardAdCallback callback) {
    }

    public void showVideoAd(String adTag, String orientation, String realTimeAd) {
    }

    public void reportLoginRoleInfo(String serverId, String serverName, String roleId, String roleName, int roleLevel) {
        // Role data goes to DataLogModule as given; creatingRole and levelLog do nothing here.
        DataLogModule.getInstance().reportLogin(mActivity.getApplicationContext(), serverId, serverName, roleId, roleName, roleLevel);
    }

    public void creatingRole(String serverId, String serverName, String roleId, String roleName, int roleLevel, String createTime) {
    }

    public void levelLog(String serverId, String serverName, String roleId, String roleName, int roleLevel, String createTime) {
    }

    public void showQuestionnaire(String title, String url, SDKQuestionnaireCallback callback) {
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onBackPressed() {
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * With no override, module results reach the game only where the listeners call it directly:
     * init failure, login failure, switch account and the PayStatusCallBack events.
     */
    public void onSubModuleInitSuccess(GameConfigResult gameConfigResult) {
    }

    public void onSubGetConfigFailed(int code, String message) {
    }

    public void onSubLoginSuccess(LoginResult loginResult) {
    }

    public void onSubLoginFailed(String message) {
    }

    public void onSubSwitchAccount() {
    }

    public void onSubHeart(ResponseResult<LoginResult> responseResult) {
    }

    public void onSubCheckRealName(String type, CheckRealNameResult checkRealNameResult) {
    }

    public void onSubCreateOrderSuccess(CreateOrderResult createOrderResult) {
    }

    public void onSubCreateOrderFailed(int code, String message) {
    }

    public void onSubPayClose() {
    }

    public void onSubCheckOrderStatusSuccess(OrderStatusResult orderStatusResult) {
    }

    public void onSubCheckOrderStatusFailed() {
    }
}

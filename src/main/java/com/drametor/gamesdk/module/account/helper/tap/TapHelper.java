/*
 * Drives TapTap login for the SDK and hands the resulting TapTap credentials to the game's own
 * backend through ChannelModel. init() checks that the TapTap classes are present and that a
 * client id and token are configured. It then initializes the TapTap login, moment and connect
 * components on the UI thread and registers one callback that sends success to ownLogin and cancel
 * or error to the stored ITapLoginCallback. If login() runs before that setup, it sets a
 * want-login flag in MemoryCache and shows a loading dialog, and init() replays the login once
 * ready. mLoginShow stops a second TapTap login from starting while one is open.
 */
package com.drametor.gamesdk.module.account.helper.tap;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.tapsdk.moment.TapMoment;
import com.tapsdk.tapconnect.TapConnect;
import com.taptap.sdk.AccessToken;
import com.taptap.sdk.AccountGlobalError;
import com.taptap.sdk.TapLoginHelper;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.utils.DialogManagePool;
import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.gamesdk.common.utils.ToastUtil;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.module.account.helper.tap.net.ChannelModel;

public class TapHelper {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile TapHelper INSTANCE;
    /**
     * Set only inside init()'s UI-thread runnable, after the login callback is registered; a
     * login() before that point is deferred.
     */
    private boolean mSDKIsInit = false;
    /**
     * True from the moment login() starts the TapTap flow until success, cancel, error or a reused
     * cached token clears it, or until switchAccount resets it.
     */
    private boolean mLoginShow = false;
    /**
     * Last callback given to login(); both the TapTap callbacks and ownLogin report to it, and it
     * is null if only init() has run.
     */
    private ITapLoginCallback mITapLoginCallback;


    public static TapHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (TapHelper.class) {
                if (INSTANCE == null) {
                    INSTANCE = new TapHelper();
                }
            }
        }

        return INSTANCE;
    }


    private final ChannelModel mChannelModel = new ChannelModel();


    /**
     * Probes for the TapTap login class by reflection so the SDK can run without TapTap bundled; a
     * missing class prints a stack trace and returns false.
     */
    private boolean hasTapSDK() {
        try {
            Class.forName("com.taptap.sdk.TapLoginHelper");
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }



    private void logD(String msg, Object... param) {
        LogUtil.dTag("YW_Tap", msg, param);
    }

    private void logE(String msg, Object... param) {
        LogUtil.eTag("YW_Tap", msg, param);
    }


    public void init(Activity activity) {
        Log.d("YW_", "Tap: 231214");
        logD("调用初始化");
        if (!hasTapSDK()) {
            ToastUtil.show(activity, "没有TapSDK");
            return;
        }

        final String clientId = ChannelConstant.getClientId(activity);
        final String clientToken = ChannelConstant.getClientToken(activity);
        logD("clientId: " + clientId);
        // The token is masked in logs, showing only whether it is set.
        logD("clientToken: " + (TextUtils.isEmpty(clientToken) ? "" : "***"));

        if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientToken)) {
            ToastUtil.show(activity, "缺少配置参数");
            logE("缺少配置参数");
            return;
        }


        // All TapTap setup runs on the UI thread, so mSDKIsInit may become true only after init()
        // has returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 初始化 TapTap 开放平台 SDK。
                TapLoginHelper.init(activity, clientId);

                // 注册登录接口回调，注意，该行代码必须在 TapLoginHelper.init() 与 TapLoginHelper.startTapLogin() 之间执行。
                TapLoginHelper.registerLoginCallback(new TapLoginHelper.TapLoginResultCallback() {
                    @Override
                    public void onLoginSuccess(AccessToken accessToken) {
                        logD("登录成功 " + accessToken);
                        logD("登录成功Token " + (TextUtils.isEmpty(accessToken.access_token) ? "" : "***"));
                        mLoginShow = false;
                        // Success here covers only the TapTap side; the game login completes in
                        // ownLogin.
                        ownLogin(activity, accessToken.mac_key, accessToken.access_token);
                    }

                    @Override
                    public void onLoginCancel() {
                        // 用户取消登录
                        logE("登录取消");
                        mLoginShow = false;
                        if (null != mITapLoginCallback) {
                            mITapLoginCallback.onLoginCancel();
                        }
                    }

                    @Override
                    public void onLoginError(AccountGlobalError error) {
                        // 登录失败逻辑
                        logE("登录失败: " + error.getErrorDescription());
                        ToastUtil.show(activity, error.getErrorDescription());
                        mLoginShow = false;
                        SharePreferencesCache.setIsTapLogin(false);
                        if (null != mITapLoginCallback) {
                            mITapLoginCallback.onLoginFailed();
                        }
                    }
                });

                mSDKIsInit = true;

                // 初始化 moment
                TapMoment.init(activity, clientId);

                // 初始化 TapConnect
                TapConnect.init(activity, clientId, clientToken, true);
                // The TapConnect floating entry starts hidden; showTapFloatView(true) reveals it.
                showTapFloatView(false);


                // Replays a login() that arrived before setup finished, closing the loading dialog
                // that call opened and reusing its stored callback.
                if (MemoryCache.getInstance().isWantLogin()) {
                    MemoryCache.getInstance().setWantLogin(false);
                    DialogManagePool.getInstance().dismissLoadingDialog();
                    login(activity, mITapLoginCallback);
                }
            }
        });
    }


    /**
     * Exchanges the TapTap mac key and access token for a game LoginResult from the backend, with
     * a loading dialog shown until the request answers.
     */
    private void ownLogin(Activity activity, String macKey, String accessToken) {
        DialogManagePool.getInstance().showLoadingDialog(activity);
        mChannelModel.loadLogin(macKey, accessToken, new CallBackListener<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                logD("我方登录成功");

                DialogManagePool.getInstance().dismissLoadingDialog();
                if (null != mITapLoginCallback) {
                    mITapLoginCallback.onLoginSuccess(result);
                }
            }

            @Override
            public void onFailure(int status, int code, String message) {

                // A blank message becomes "null!" so the log, listener and toast all have text.
                if (TextUtils.isEmpty(message)) {
                    message = "null!";
                }
                logE("我方登录失败: " + message);
                DialogManagePool.getInstance().dismissLoadingDialog();
                // A failure is reported to AccountModule's login listener and to the stored
                // callback, and the persisted TapTap-login flag is reset.
                AccountModule.getInstance().getLoginResultCallBackListener().onFailure(code, message);

                ToastUtil.show(activity, message);
                SharePreferencesCache.setIsTapLogin(false);

                if (null != mITapLoginCallback) {
                    mITapLoginCallback.onLoginFailed();
                }
            }
        });
    }


    // 调起登录
    public void login(Activity activity, ITapLoginCallback iTapLoginCallback) {
        mITapLoginCallback = iTapLoginCallback;
        logD("调用登录 231214");


        if (!hasTapSDK()) {
            ToastUtil.show(activity, "没有TapSDK");
            return;
        }

        // Not initialized yet: the request is parked in MemoryCache, and init() later calls login
        // again with mITapLoginCallback.
        if (!mSDKIsInit) {
            MemoryCache.getInstance().setWantLogin(true);
            DialogManagePool.getInstance().showLoadingDialog(activity);
            return;
        }

        if (mLoginShow) {
            return;
        }

        mLoginShow = true;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // 如果本地已经有登录过了直接拿取
                AccessToken accessToken = TapLoginHelper.getCurrentAccessToken();
                // A TapTap token that is already held skips the TapTap login screen and goes
                // straight to the backend exchange.
                if (null != accessToken) {
                    logD("当前已经登录  " + accessToken);
                    mLoginShow = false;
                    ownLogin(activity, accessToken.mac_key, accessToken.access_token);
                    return;
                }
                // Opens TapTap login with the public_profile scope; the outcome arrives through
                // the callback registered in init().
                TapLoginHelper.startTapLogin(activity, "public_profile");
            }
        });

    }

    public void showTapFloatView(boolean isShow) {
        if (!hasTapSDK()) {
            return;
        }
        TapConnect.setEntryVisible(isShow);
    }


    /**
     * Logs out of TapTap and clears mLoginShow before AccountModule switches accounts, so the next
     * login() finds no cached token and shows the TapTap screen.
     */
    public void switchAccount(Activity activity) {
        logD("切换账号");

        if (!hasTapSDK()) {
            ToastUtil.show(activity, "没有TapSDK");
            return;
        }

        TapLoginHelper.logout();
        mLoginShow = false;
        AccountModule.getInstance().switchAccount();
    }


}

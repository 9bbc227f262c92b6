/*
 * Connects the game's entry points to the internal init, account, pay, ad and data-log modules,
 * and reacts to those modules through the onSub* callbacks that BaseChannel dispatches. State is
 * shared through MemoryCache flags (agree-guide, need-update, want-login, ID card) and through the
 * pending order held by YwXsChannelSDKPay. A login requested before the game configuration has
 * loaded only sets want-login and shows a loading dialog. onSubModuleInitSuccess or
 * onSubGetConfigFailed later opens the login dialog. A payment without a recorded ID card is
 * stashed until onSubCheckRealName arrives with type "pay", and every order-ending callback clears
 * the stash.
 */
package com.drametor.gamesdk.channel.sdk;

import android.app.Activity;
import android.content.Intent;

import com.drametor.gamesdk.channel.base.BaseChannel;
import com.drametor.gamesdk.channel.base.BaseChannelAccount;
import com.drametor.gamesdk.channel.base.BaseChannelInit;
import com.drametor.gamesdk.common.ad.AdStrategy;
import com.drametor.gamesdk.common.bean.CheckRealNameResult;
import com.drametor.gamesdk.common.bean.CreateOrderResult;
import com.drametor.gamesdk.common.bean.GameConfigResult;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.OrderStatusResult;
import com.drametor.gamesdk.common.bean.PayOrderBean;
import com.drametor.gamesdk.common.bean.ResponseResult;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.callback.NetworkRealAvailableCallback;
import com.drametor.gamesdk.common.callback.SDKQuestionnaireCallback;
import com.drametor.gamesdk.common.callback.ViewOnClickCallback;
import com.drametor.gamesdk.common.config.ApiStatus;
import com.drametor.gamesdk.common.interfaces.AccountListener;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.utils.CommonUtils;
import com.drametor.gamesdk.common.utils.DialogManagePool;
import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.gamesdk.module.account.AccountModule;
import com.drametor.gamesdk.module.account.helper.tap.TapHelper;
import com.drametor.gamesdk.module.data_log.DataLogModule;
import com.drametor.gamesdk.module.init.InitModule;
import com.drametor.gamesdk.module.pay.PayModule;
import com.drametor.ywsdk.ad.RewardAdCallback;
import com.drametor.ywsdk.callback.PayStatusCallBack;

public class YwXsChannelSDK extends BaseChannel {

    /**
     * Used only as the prefix of the error log in login.
     */
    private String className = getClass().getSimpleName();

    @Override
    public void init(final Activity activity, final String gameId, final String key, final String version, final CallBackListener callBackListener) {
        super.init(activity, gameId, key, version, callBackListener);

        if (CommonUtils.isNetworkAvailable(InitModule.getInstance().getApplicationContext())) {

            CommonUtils.isNetworkRealAvailable(new NetworkRealAvailableCallback() {
                @Override
                public void onAvailable() {
                    // Posts the module init to the activity's UI thread, whatever thread delivers
                    // onAvailable.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                InitModule.getInstance().init(activity, gameId, key, version, mInitModuleListener, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onUnavailable() {
                    showMessage("当前网络不可用，请检查网络并授予网络权限后重试!", new ViewOnClickCallback() {
                        @Override
                        public void onClick() {
                            if (mMessageDialog != null) {
                                mMessageDialog.dismiss();
                            }
                            YwXsChannelSDK.this.init(activity, gameId, key, version, callBackListener);
                        }
                    });
                }
            });

        } else {
            showMessage("当前网络未连接，请检查网络连接后重试!", new ViewOnClickCallback() {
                @Override
                public void onClick() {
                    if (mMessageDialog != null) {
                        mMessageDialog.dismiss();
                    }
                    YwXsChannelSDK.this.init(activity, gameId, key, version, callBackListener);
                }
            });
        }
    }

    @Override
    public void loadVideoAd(RewardAdCallback callback) {
        super.loadVideoAd(callback);
        BaseChannelInit.getInstance().loadVideoAd(callback);
    }

    @Override
    public void onSubLoginSuccess(LoginResult loginResult) {

        // Runs the four post-login steps in the order given by their Action1 to Action4 suffixes:
        // float window, announcement, real-name check, timer.
        BaseChannelAccount.getInstance().onLoginSuccessShowFloatWindowAction1();

        BaseChannelAccount.getInstance().onLoginSuccessCheckAnnouncementAction2(loginResult);

        BaseChannelAccount.getInstance().onLoginSuccessCheckRealNameAction3(loginResult);

        BaseChannelAccount.getInstance().onLoginSuccessTimerAction4(loginResult);
    }

    @Override
    public void onSubHeart(ResponseResult<LoginResult> responseResult) {

    }

    @Override
    public void showVideoAd(String adTag, String orientation, String realTimeAd) {
        BaseChannelInit.getInstance().showVideoAd(adTag, orientation, realTimeAd);
    }

    @Override
    public void creatingRole(String serverId, String serverName, String roleId, String roleName, int roleLevel, String createTime) {
        // The create-role report gets the application context and a trailing null, while levelLog
        // below passes the activity itself.
        DataLogModule.getInstance().reportCreateRole(mActivity.getApplicationContext(), serverId, serverName, roleId, roleName, roleLevel, createTime, null);
    }

    @Override
    public void levelLog(String serverId, String serverName, String roleId, String roleName, int roleLevel, String createTime) {
        DataLogModule.getInstance().reportLevel(mActivity, serverId, serverName, roleId, roleName, roleLevel, createTime);
    }

    @Override
    public void showQuestionnaire(String title, String url,SDKQuestionnaireCallback callback) {
        super.showQuestionnaire(title, url, callback);
        AccountModule.getInstance().showQuestionnaire(title, url);
    }

    @Override
    public void login(Activity activity, AccountListener<String> mAccountListener) {
        super.login(activity, mAccountListener);

        // Login resolves in this order. Without agreement to the guide, it only records the wish
        // to log in. When an update is needed, it does nothing. When already logged in, it
        // switches account. When the config call has not succeeded, it waits. Otherwise it shows
        // the login dialog.
        if (!SharePreferencesCache.getAgreeGuide()) {
            MemoryCache.getInstance().setWantLogin(true);
        } else {
            if (MemoryCache.getInstance().isNeedUpdate()) {  //需要更新时不弹出登录弹窗
                return;
            }
            if (AccountModule.getInstance().isLogin()) {
                LogUtil.d("重复登录");
                switchAccountLogin();
            } else {
                // Any status other than success counts as "not ready". The configuration is
                // requested again only when the status is ApiStatusFail and the network is up, so
                // any other non-success status just waits for the pending request. The want-login
                // flag set here is what onSubModuleInitSuccess and onSubGetConfigFailed check
                // before opening the dialog.
                if (InitModule.getInstance().getConfigApiStatus() != ApiStatus.ApiStatusSuccess) {
                    MemoryCache.getInstance().setWantLogin(true);
                    if (CommonUtils.isNetworkAvailable(activity) && InitModule.getInstance().getConfigApiStatus() == ApiStatus.ApiStatusFail) {
                        InitModule.getInstance().getGameConfiguration();
                    }
                    LogUtil.e(className + ": 请求登录弹窗 配置接口未响应");
                    DialogManagePool.getInstance().showLoadingDialog(activity, "初始化中");
                    return;
                }
                AccountModule.getInstance().showLogin(activity);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void thirdPartyLogin(String userId, String token) {
        AccountModule.getInstance().thirdPartyLogin(userId, token);
    }

    @Override
    public void exit() {
        AccountModule.getInstance().exit(mActivity);
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);

        // The ad strategy is released after the base teardown, and only if ad init created one.
        AdStrategy adStrategy = BaseChannelInit.getInstance().getAdStrategy();

        if (adStrategy != null) {
            adStrategy.destroy();
        }
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // Each resume asks the pay helper to check the state of the current payment.
        YwXsChannelSDKPay.getInstance().checkPayStatus();
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
    }

    @Override
    public void pay(String productId, String productName, String productDesc, String price, String coinNum, String buyNum, String currency, String rate, int payType, String ext, PayStatusCallBack mPayStatusCallBack) {
        super.pay(productId, productName, productDesc, price, coinNum, buyNum, currency, rate, payType, ext, mPayStatusCallBack);
        YwXsChannelSDKPay.getInstance().init(mActivity, mPayStatusCallBack);

        PayModule.getInstance().setPayModuleListener(mPayModuleListener);
        PayOrderBean mPayOrderBean = new PayOrderBean(productId, productName, productDesc, price, coinNum, buyNum, currency, rate, payType, ext);
        if (!MemoryCache.getInstance().isIdCard()) {
            YwXsChannelSDKPay.getInstance().setPayOrderBean(mPayOrderBean);
            AccountModule.getInstance().loadCheckRealName(SharePreferencesCache.getToken(), "pay");
        } else {
            YwXsChannelSDKPay.getInstance().realCreateOrder(mPayOrderBean);
        }
    }

    @Override
    public void onSubGetConfigFailed(int code, String message) {
        if (MemoryCache.getInstance().isNeedUpdate()) {  //需要更新时不弹出登录弹窗
            return;
        }

        if (MemoryCache.getInstance().isWantLogin()) {
            if (CommonUtils.isNetworkAvailable(mActivity)) {
                InitModule.getInstance().mConfigApiStatus = ApiStatus.ApiStatusSuccess;
                MemoryCache.getInstance().setWantLogin(false);
                LogUtil.e("获取配置失败并且当前网络已连接 弹出登录弹窗");
                DialogManagePool.getInstance().dismissLoadingDialog();
                AccountModule.getInstance().showLogin(mActivity);
            }
        }
    }

    @Override
    public void onSubModuleInitSuccess(GameConfigResult gameConfigResult) {
        if (MemoryCache.getInstance().isNeedUpdate()) {  //需要更新时不弹出登录弹窗
            return;
        }

        if (MemoryCache.getInstance().isWantLogin()) { //SDK初始化成功后 如果用户请求过登录弹窗 则弹出登录弹窗
            MemoryCache.getInstance().setWantLogin(false);
            LogUtil.d("初始化成功 重新弹出登录弹窗");
            DialogManagePool.getInstance().dismissLoadingDialog();
            AccountModule.getInstance().showLogin(mActivity);
        }

        // Ad setup, then Tap init, then the game's init listener, which is told last.
        BaseChannelInit.getInstance().onModuleInitSuccessToAdAction1(gameConfigResult);

        TapHelper.getInstance().init(mActivity);

        if (mProjectInitListener != null) {
            mProjectInitListener.onSuccess(gameConfigResult);
        }
    }

    @Override
    public void onSubLoginFailed(String message) {
        DialogManagePool.getInstance().dismissLoadingDialog();
    }

    @Override
    public void onSubSwitchAccount() {
        if (AccountModule.getInstance().isShowSwitchAccountLogin()) {
            AccountModule.getInstance().showLogin(mActivity);
        }
    }

    @Override
    public void onSubPayClose() {
        // Closing the pay view drops the stashed order, as do a finished or failed status check
        // and a failed order creation.
        YwXsChannelSDKPay.getInstance().setPayOrderBean(null);
    }

    @Override
    public void onSubCheckOrderStatusFailed() {
        YwXsChannelSDKPay.getInstance().setPayOrderBean(null);
    }

    @Override
    public void onSubCheckOrderStatusSuccess(OrderStatusResult orderStatusResult) {
        YwXsChannelSDKPay.getInstance().setPayOrderBean(null);
    }

    @Override
    public void onSubCheckRealName(String type, CheckRealNameResult checkRealNameResult) {
        // Any type other than "login", including "pay", takes the pay branch. A null type throws
        // here.
        if (type.equals("login")) {
            BaseChannelAccount.getInstance().checkRealNameLogin(mActivity, checkRealNameResult, mProjectLoginListener);
        } else {
            YwXsChannelSDKPay.getInstance().checkRealNamePay(mActivity, checkRealNameResult);
        }
    }

    @Override
    public void onSubCreateOrderSuccess(CreateOrderResult createOrderResult) {
        DialogManagePool.getInstance().dismissLoadingDialog();
        // The order id is stored before the pay view opens, so later pay-status checks can refer
        // to this order.
        YwXsChannelSDKPay.getInstance().setOrderId(createOrderResult.getOrderId());
        PayModule.getInstance().showPayView(mActivity, createOrderResult);
    }

    @Override
    public void onSubCreateOrderFailed(int code, String message) {
        DialogManagePool.getInstance().dismissLoadingDialog();
        YwXsChannelSDKPay.getInstance().setPayOrderBean(null);
    }


}

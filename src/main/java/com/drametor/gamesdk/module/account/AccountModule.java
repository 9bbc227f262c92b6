/*
 * Drives the player's account flow against the channel server: password and TapTap login dialogs,
 * third-party login, real-name lookup and submission, a periodic heartbeat, switching accounts and
 * exit. Every login path ends in the shared mLoginResultCallBackListener, which marks the session
 * logged in, stores the token and account name, and hands the result to the AccountModuleListener.
 * That listener must be set before any server answer arrives. Requests go through InitModule.post,
 * so all answers come back on the main thread, where dialogs are opened and closed.
 */
package com.drametor.gamesdk.module.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drametor.gamesdk.common.bean.AccountDataBean;
import com.drametor.gamesdk.common.bean.CheckRealNameResult;
import com.drametor.gamesdk.common.bean.LoginResult;
import com.drametor.gamesdk.common.bean.ResponseResult;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.callback.AccountModuleListener;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.utils.DialogManagePool;
import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.gamesdk.common.utils.ToastUtil;
import com.drametor.gamesdk.module.account.helper.tap.ITapLoginCallback;
import com.drametor.gamesdk.module.account.helper.tap.TapHelper;
import com.drametor.gamesdk.module.init.InitModule;
import com.drametor.ywsdk.callback.ExitCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Login screens, real name, heartbeat and exit against the channel server. The activity of the last
 * login screen also hosts the questionnaire.
 */
public class AccountModule {
    /**
     * 300000 ms, or five minutes: both the delay before the first heartbeat and the gap between
     * later ones.
     */
    private static final long HEART_INTERVAL = 5 * 60 * 1000;
    private static volatile AccountModule INSTANCE;
    private AccountModuleListener mAccountModuleListener;
    private ExitCallBack mExitCallBack;
    /**
     * Set only by showLogin and read by showQuestionnaire, so a questionnaire needs a login screen
     * to have been shown first.
     */
    private Activity mActivity;
    /**
     * True after any successful login and cleared only by switchAccount.
     */
    private boolean mIsLogin = false;
    /**
     * Starts true and is only stored and returned in this class; callers decide what it controls.
     */
    private boolean mShowSwitchAccountLogin = true;
    /**
     * Bound to the main looper, so heartbeat ticks run on the UI thread, which is the same thread
     * HttpUtil answers on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mHeartRunnable;

    /**
     * The common end point of password, TapTap and third-party logins. The token and account are
     * saved before the listener is told, so code that reacts to onLoginSuccess can already read
     * them from SharePreferencesCache.
     */
    private final CallBackListener<LoginResult> mLoginResultCallBackListener = new CallBackListener<LoginResult>() {
        @Override
        public void onSuccess(LoginResult result) {
            mIsLogin = true;
            SharePreferencesCache.setToken(result.getToken());
            SharePreferencesCache.setName(result.getAccount());
            mAccountModuleListener.onLoginSuccess(result);
        }

        @Override
        public void onFailure(int status, int code, String message) {
            // A failure leaves mIsLogin and the stored token as they were; it only logs and passes
            // on the server's message.
            LogUtil.e("登录失败: " + code + " " + message);
            mAccountModuleListener.onLoginFailed(message);
        }
    };

    public static AccountModule getInstance() {
        if (INSTANCE == null) {
            synchronized (AccountModule.class) {
                if (INSTANCE == null) {
                    INSTANCE = new AccountModule();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The "data" of a login-shaped answer (login, third-party, TapTap login, heartbeat).
     */
    public static LoginResult toLoginResult(JSONObject data) {
        // optString gives "" for absent keys, so a data object without a token yields a result
        // whose token is empty rather than null.
        LoginResult result = new LoginResult();
        result.setUserId(data.optString("user_id"));
        result.setAccount(data.optString("account"));
        result.setToken(data.optString("token"));
        result.setAnnouncement(data.optString("announcement"));
        return result;
    }

    private static CheckRealNameResult toRealNameResult(JSONObject data) {
        CheckRealNameResult result = new CheckRealNameResult();
        // A missing verified reads as false and a missing age as 0, so {} means unverified at age
        // 0.
        result.setVerified(data.optBoolean("verified"));
        result.setAge(data.optInt("age"));
        return result;
    }

    /**
     * Adds the field to the end of the vertical layout, so fields appear in the order this is
     * called.
     */
    private static EditText addField(LinearLayout layout, String hint, String text) {
        EditText editText = new EditText(layout.getContext());
        editText.setHint(hint);
        editText.setText(text);
        layout.addView(editText);
        return editText;
    }

    public void setAccountModuleListener(AccountModuleListener listener) {
        mAccountModuleListener = listener;
    }

    public CallBackListener<LoginResult> getLoginResultCallBackListener() {
        return mLoginResultCallBackListener;
    }

    public boolean isLogin() {
        return mIsLogin;
    }

    public boolean isShowSwitchAccountLogin() {
        return mShowSwitchAccountLogin;
    }

    public void setShowSwitchAccountLogin(boolean show) {
        mShowSwitchAccountLogin = show;
    }

    public void setExitCallBack(ExitCallBack exitCallBack) {
        mExitCallBack = exitCallBack;
    }

    public void showLogin(final Activity activity) {
        mActivity = activity;
        // Falls back to an empty account field when no account has been saved.
        String account = "";
        // The most recently saved account is the last one in the map.
        for (AccountDataBean bean : SharePreferencesCache.getOptionalAccount().values()) {
            account = bean.getAccount();
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // The account field is prefilled; the password field always starts empty.
        final EditText accountEt = addField(layout, "请输入账号", account);
        final EditText passwordEt = addField(layout, "请输入密码", "");
        passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("账号登录").setView(layout).setCancelable(false)
                .setPositiveButton("登录", null)
                .setNeutralButton("TapTap登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The neutral button closes the dialog before TapTap runs. A cancel
                        // reopens a new login dialog, a success marks the session as a Tap login
                        // and joins the common path, and a failure leaves no login dialog on
                        // screen.
                        TapHelper.getInstance().login(activity, new ITapLoginCallback() {
                            @Override
                            public void onLoginSuccess(LoginResult result) {
                                SharePreferencesCache.setIsTapLogin(true);
                                mLoginResultCallBackListener.onSuccess(result);
                            }

                            @Override
                            public void onLoginCancel() {
                                showLogin(activity);
                            }

                            @Override
                            public void onLoginFailed() {
                            }
                        });
                    }
                })
                .setNegativeButton("取消", null).show();
        // Set after show() so that empty fields keep the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the account is trimmed; the password is sent exactly as typed, spaces
                // included.
                final String account = accountEt.getText().toString().trim();
                final String password = passwordEt.getText().toString();
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                    ToastUtil.show(activity, "账号或密码不能为空");
                    return;
                }
                // The form is dismissed before the request and replaced by the non-cancellable
                // loading dialog until the answer arrives.
                dialog.dismiss();
                DialogManagePool.getInstance().showLoadingDialog(activity);
                Map<String, String> params = new HashMap<>();
                params.put("game_id", InitModule.getInstance().getGameId());
                params.put("account", account);
                params.put("password", password);
                InitModule.post("/user/login", params, new CallBackListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // Both branches dismiss the loading dialog first, since the user cannot
                        // cancel it and it would otherwise stay up.
                        DialogManagePool.getInstance().dismissLoadingDialog();
                        // Only a password login adds the account to the saved list that prefills
                        // the next login screen, and only it clears the TapTap flag.
                        SharePreferencesCache.setOptionalAccount(new AccountDataBean(account));
                        SharePreferencesCache.setIsTapLogin(false);
                        mLoginResultCallBackListener.onSuccess(toLoginResult(data));
                    }

                    @Override
                    public void onFailure(int status, int code, String message) {
                        DialogManagePool.getInstance().dismissLoadingDialog();
                        ToastUtil.show(activity, message);
                        mLoginResultCallBackListener.onFailure(status, code, message);
                    }
                });
            }
        });
    }

    /**
     * Exchanges an external user id and token for a channel login. No dialog or loading screen is
     * shown, and the TapTap flag and saved accounts stay as they are.
     */
    public void thirdPartyLogin(String userId, String token) {
        Map<String, String> params = new HashMap<>();
        params.put("game_id", InitModule.getInstance().getGameId());
        params.put("user_id", userId);
        params.put("token", token);
        InitModule.post("/user/thirdLogin", params, new CallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                mLoginResultCallBackListener.onSuccess(toLoginResult(data));
            }

            @Override
            public void onFailure(int status, int code, String message) {
                mLoginResultCallBackListener.onFailure(status, code, message);
            }
        });
    }

    /**
     * Clears the session locally before notifying the listener: the login flag goes off, the token
     * is emptied and the heartbeat stops. No server request is made.
     */
    public void switchAccount() {
        mIsLogin = false;
        SharePreferencesCache.setToken("");
        stopHeart();
        mAccountModuleListener.onSwitchAccount();
    }

    /**
     * type is not sent to the server; it is carried through to onCheckRealName so the caller can
     * tell which flow asked. The cached id-card flag follows the server's verified value.
     */
    public void loadCheckRealName(String token, final String type) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        InitModule.post("/user/checkRealName", params, new CallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                CheckRealNameResult result = toRealNameResult(data);
                MemoryCache.getInstance().setIdCard(result.isVerified());
                mAccountModuleListener.onCheckRealName(type, result);
            }

            @Override
            public void onFailure(int status, int code, String message) {
                // On failure the listener hears nothing; only a log line and a toast on the
                // application context report it.
                LogUtil.e("实名查询失败: " + code + " " + message);
                ToastUtil.show(InitModule.getInstance().getApplicationContext(), message);
            }
        });
    }

    /**
     * Fields are sent trimmed with no local check, so empty input goes to the server. Its error
     * text is shown as a toast while the form stays open.
     */
    public void showRealNameView(final Activity activity, final String type) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText nameEt = addField(layout, "请输入姓名", "");
        final EditText idCardEt = addField(layout, "请输入身份证号", "");
        final AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("实名认证").setView(layout).setCancelable(false)
                .setPositiveButton("提交", null).setNegativeButton("取消", null).show();
        // The form stays open until the server accepts it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> params = new HashMap<>();
                // Uses the session token from SharedPreferences, so this needs a completed login.
                params.put("token", SharePreferencesCache.getToken());
                params.put("name", nameEt.getText().toString().trim());
                params.put("id_card", idCardEt.getText().toString().trim());
                DialogManagePool.getInstance().showLoadingDialog(activity);
                InitModule.post("/user/realName", params, new CallBackListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        DialogManagePool.getInstance().dismissLoadingDialog();
                        // On success both the loading dialog and the form close, and the cached
                        // id-card flag is set to true directly.
                        dialog.dismiss();
                        MemoryCache.getInstance().setIdCard(true);
                        mAccountModuleListener.onCheckRealName(type, toRealNameResult(data));
                    }

                    @Override
                    public void onFailure(int status, int code, String message) {
                        DialogManagePool.getInstance().dismissLoadingDialog();
                        ToastUtil.show(activity, message);
                    }
                });
            }
        });
    }

    /**
     * Calling stopHeart first keeps a single chain alive even if login happens twice. The first
     * beat comes HEART_INTERVAL after this call, not at once.
     */
    public void startHeart(final LoginResult loginResult) {
        stopHeart();
        mHeartRunnable = new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new HashMap<>();
                // Uses the token captured at start, so a new token takes effect only after
                // startHeart is called again.
                params.put("token", loginResult.getToken());
                InitModule.post("/user/heart", params, new CallBackListener<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // A success passes a result with data only. A failure passes one with code
                        // and msg and no data, so the listener tells them apart by those fields.
                        ResponseResult<LoginResult> result = new ResponseResult<>();
                        result.setData(toLoginResult(data));
                        mAccountModuleListener.onHeart(result);
                    }

                    @Override
                    public void onFailure(int status, int code, String message) {
                        ResponseResult<LoginResult> result = new ResponseResult<>();
                        result.setCode(code);
                        result.setMsg(message);
                        mAccountModuleListener.onHeart(result);
                    }
                });
                // Reschedules itself right after sending, without waiting for the answer, so beats
                // stay five minutes apart whatever the network does.
                mHandler.postDelayed(this, HEART_INTERVAL);
            }
        };
        mHandler.postDelayed(mHeartRunnable, HEART_INTERVAL);
    }

    public void stopHeart() {
        if (mHeartRunnable != null) {
            // Removes only pending runs; a request already sent still delivers its onHeart.
            mHandler.removeCallbacks(mHeartRunnable);
            mHeartRunnable = null;
        }
    }

    public void showQuestionnaire(String title, String url) {
        // Loads the page inside the dialog through a plain WebViewClient, so links stay in the
        // WebView instead of opening a browser.
        WebView webView = new WebView(mActivity);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        new AlertDialog.Builder(mActivity).setTitle(title).setView(webView).setPositiveButton("关闭", null).show();
    }

    public void showAnnouncement(Activity activity, String text) {
        // Uses the activity it is given, unlike showQuestionnaire.
        new AlertDialog.Builder(activity).setTitle("公告").setMessage(text).setPositiveButton("确定", null).show();
    }

    public void exit(Activity activity) {
        // Confirming calls ExitCallBack.exit when one is set; cancelling only closes the dialog.
        new AlertDialog.Builder(activity).setTitle("退出游戏").setMessage("确定退出游戏吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mExitCallBack != null) {
                            mExitCallBack.exit();
                        }
                    }
                })
                .setNegativeButton("取消", null).show();
    }
}

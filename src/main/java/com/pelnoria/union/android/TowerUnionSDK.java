/*
 * Runs the game's calls through one shared object that stands between the game, the channel plugin
 * repositories and several servers, and sends every result back through the listener. A channel
 * login reaches TowerUnionLoginCallback, which has the token checked on the server, may run a
 * device-risk check, and then passes to checkRealName. Each real-name path ends in
 * loginCallbackSuccess or loginCallbackFail, and success starts a two-minute timer that drives
 * onlineTime. Pay checks login, role, real-name and, for minors, spending limits before doPay
 * fetches an order. init must come first, and sendRoleInfo must come before pay; beta config sends
 * login, pay, role and exit calls to MockView.
 */
package com.pelnoria.union.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelnoria.union.android.callback.IActivityCallback;
import com.pelnoria.union.android.callback.IRewardAdCallback;
import com.pelnoria.union.android.callback.ITowerUnionListener;
import com.pelnoria.union.android.constant.BreakPointTag;
import com.pelnoria.union.android.entity.ProductInfo;
import com.pelnoria.union.android.entity.RealNameInfo;
import com.pelnoria.union.android.entity.RoleInfo;
import com.pelnoria.union.android.entity.UserInfo;
import com.pelnoria.union.android.mock.MockView;
import com.pelnoria.union.android.network.NetworkManager;
import com.pelnoria.union.android.network.StringCallback;
import com.pelnoria.union.android.plugin.DataRepository;
import com.pelnoria.union.android.plugin.PayRepository;
import com.pelnoria.union.android.plugin.RealNameRepository;
import com.pelnoria.union.android.plugin.RewardAdRepository;
import com.pelnoria.union.android.plugin.UserRepository;
import com.pelnoria.union.android.thirdparty.DeviceRiskHelper;
import com.pelnoria.union.android.util.AndroidUtils;
import com.pelnoria.union.android.util.IDCardUtils;
import com.pelnoria.union.android.util.JJJson;
import com.pelnoria.union.android.util.Md5Code;
import com.pelnoria.union.android.util.NetUtils;
import com.pelnoria.union.android.util.SDKTools;
import com.pelnoria.union.android.view.SimpleDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class TowerUnionSDK {


    /**
     * Created lazily by getInstance, and that one object holds all login, real-name, role and
     * timer state for the process.
     */
    private static TowerUnionSDK instance;

    // Length of the tourist trial window, in milliseconds
    private static final long FIFTEENDAYS = 15 * 24 * 60 * 60 * 1000;

    /**
     * Set directly on a beta login with code 4, or rebuilt from the token-check reply. It is
     * cleared by a logout with code 9 or by a failed device-risk check. Null means logged out: pay
     * refuses, and login shows the login view again instead of rerunning checkRealName.
     */
    private UserInfo userInfo;

    /**
     * Filled by checkRealName, TowerUnionRealNameCallback, the real-name dialog or
     * doCheckRealInfo, and read by antiAddiction, onlineTime and pay. An age range of 0 is handled
     * as a tourist and blocks both login and pay. An age range of 4 skips online-time tracking and
     * the spending check.
     */
    private RealNameInfo realNameInfo;

    /**
     * Every forward checks this for null, so results produced before setSDKListener are dropped.
     */
    private ITowerUnionListener listener;

    /**
     * Activity passed to init, used for every dialog, toast and startActivity here, so init must
     * run before any method that shows UI.
     */
    private Activity context;

    /**
     * Read only by the openFullScreenWindow overloads, which look up manifest meta-data on it.
     */
    private Application application;

    /**
     * Target of the lifecycle forwarders; each forwarder does nothing while it is null.
     */
    private IActivityCallback activityCallback;

    private ProductInfo productInfo;

    /**
     * Online-time reporter. loginCallbackSuccess replaces it on each successful login, and a
     * logout with code 9 cancels it and sets it to null.
     */
    private Timer updateTimer;

    /**
     * Login start as whole seconds since the epoch, in decimal text. loginCallbackSuccess sets it,
     * and doTimeCumulative sends it back unchanged with every report of that session.
     */
    private static String session_ts;
    // Anti-addiction mode from the real-name plugin; 0 and 1 skip the checks
    private static int antiAddictionMode=0;

    /**
     * Read from RealNameRepository.getSmrzType in init. When no stored real-name info exists, 2 or
     * 3 asks the channel to bind, and any other value falls back to tourist.
     */
    private static int realNameMode = 0;

    /**
     * Set only after RoleInfo.DetectionParam accepts the role in sendRoleInfo. pay, doPay and
     * questionIvest need it to be non-null.
     */
    private RoleInfo roleInfo;

    private final String TAG = "TowerUnionSDK";

    /**
     * Bound to the main looper when the object is built, so network-callback and Timer threads can
     * post UI work through it.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Always posts and never runs inline, so even on the main thread the runnable runs after the
     * current call returns. The Activity fallback is reached only if the handler is null.
     */
    public void runOnMainThread(Runnable runnable){
        if (mainThreadHandler!=null){
            mainThreadHandler.post(runnable);
        }else{
            if (context!=null){
                context.runOnUiThread(runnable);
            }
        }
    }

    private TowerUnionSDK() {

    }

    /**
     * The first call builds the instance, and every later call returns that same object.
     */
    public static TowerUnionSDK getInstance() {
        if (instance == null) {
            instance = new TowerUnionSDK();
        }
        return instance;
    }

    public void setSDKListener(ITowerUnionListener listener){
        this.listener = listener;
    }

    public void setApplication(Application application){
        this.application = application;
    }

    public void setActivityCallback(IActivityCallback callback){
        this.activityCallback = callback;
    }

    /**
     * Passes the init result straight to the listener and changes no state.
     */
    public void TowerUnionInitCallback(int code, String message){
        Log.d(TAG, "TowerUnionInitCallback");
        if (listener != null){
            listener.TowerUnionInitCallback(code, message);
        }
    }

    /**
     * Code 4 is the channel's success code. In beta the user is stored as given and forwarded at
     * once. Otherwise the token is checked on the server before the game hears of success, so the
     * game gets its callback later, from checkRealName's branches. The whole body is posted to the
     * main thread because it can open a ProgressDialog.
     */
    public void TowerUnionLoginCallback(final int code, final String message, final UserInfo userInfo){

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "TowerUnionLoginCallback");
                if (TowerUnionConfig.getInstance().isBeta()){
                    if (code == 4){
                        TowerUnionSDK.this.userInfo = userInfo;
                    }
                    if (listener != null){
                        listener.TowerUnionLoginCallback(code, message, userInfo);
                    }
                }else{
                    // The channel-login-end point is sent for every outcome, before the code is
                    // looked at.
                    sendDevicePoint(context, BreakPointTag.CHANNEL_LOGIN_END);
                    if (code == 4){
                        // Each outcome of the token request below dismisses this dialog, whether
                        // success, rejection or network failure.
                        final ProgressDialog prodialog = ProgressDialog.show(TowerUnionSDK.this.context,
                                "\u52a0\u8f7d\u6570\u636e", "\u83b7\u53d6\u7528\u6237\u4fe1\u606f");
                        // Game and channel ids come from config and replace whatever the channel
                        // object held, so the token check always names this app's own ids.
                        userInfo.setChannelId(TowerUnionConfig.getInstance().getChannelId());
                        userInfo.setGameId(TowerUnionConfig.getInstance().getGameId());
                        TowerUnionKit.getInstance().DataBreakPoint(BreakPointTag.SDK_LOGIN_OK,"");
                        // The request joins the channel identity and token with device and
                        // app-version details; cpsid is the channel name read from the app by
                        // AndroidUtils.
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("channel_uid", userInfo.getChannelUserId());
                        params.put("imei", SDKTools.GetIMEI(TowerUnionSDK.this.context));
                        params.put("token", userInfo.getToken());
                        params.put("gameid", userInfo.getGameId());
                        params.put("channelid", userInfo.getChannelId());
                        params.put("channel_username", userInfo.getChannelUsername());
                        params.put("channel_nickname", userInfo.getChannelNickname());
                        params.put("extension", userInfo.getExtension());
                        params.put("cpsid", AndroidUtils.getChannel(context));
                        params.put("brand",AndroidUtils.getDeviceBrand());
                        params.put("device",AndroidUtils.getDeviceModel());
                        params.put("os",AndroidUtils.getSystemVersion());
                        params.put("versionname", AndroidUtils.getVersionName(context));
                        params.put("versioncode", String.valueOf(AndroidUtils.getVersionCode(context)));
                        params.put("pkg", context.getPackageName());
                        final NetworkManager request = new NetworkManager(TowerUnionConfig.getInstance().getCheckTokenUrl(), NetworkManager.NetworkMode.POST);
                        Log.d(TAG, "Login getCheckToken channel_uid = " + userInfo.getChannelUserId());
                        request.addParams(params);
                        request.execute(new StringCallback() {
                            @Override
                            public void onSuccess(String result) {
                                prodialog.dismiss();
                                Log.d(TAG, "TowerUnionLoginCallback "+result);
                                JJJson loginjson = new JJJson(result);
                                // 100 means success for this endpoint; the real-name, time and
                                // spending endpoints below use 0.
                                if(loginjson.JsonInt("code") == 100){
                                    // A new UserInfo replaces the channel's object. All fields
                                    // come from the server reply except the avatar url, which is
                                    // copied from the channel-supplied userInfo parameter and not
                                    // from the field.
                                    TowerUnionSDK.this.userInfo = new UserInfo();
                                    JJJson data = new JJJson(loginjson.JsonString("data"));
                                    TowerUnionSDK.this.userInfo.setUserId(data.JsonString("uid"));
                                    TowerUnionSDK.this.userInfo.setChannelUserId(data.JsonString("channel_uid"));
                                    TowerUnionSDK.this.userInfo.setGameId(data.JsonString("gameid"));
                                    TowerUnionSDK.this.userInfo.setChannelId(data.JsonString("channelid"));
                                    TowerUnionSDK.this.userInfo.setToken(data.JsonString("token"));
                                    TowerUnionSDK.this.userInfo.setAvatarUrl(userInfo.getAvatarUrl());
                                    TowerUnionSDK.this.userInfo.setChannelUsername(data.JsonString("channel_username"));
                                    TowerUnionSDK.this.userInfo.setChannelNickname(data.JsonString("channel_nickname"));
                                    TowerUnionSDK.this.userInfo.setExtension(data.JsonString("extension"));
                                    // Defaults to false. Only the exact string "1" sets it true,
                                    // and only in that case is the more-games view also opened.
                                    TowerUnionSDK.this.userInfo.setFirstLogin(false);
                                    String isFirstLogin = data.JsonString("first_login");
                                    if (!SDKTools.isNullOrEmpty(isFirstLogin) && "1".equals(isFirstLogin)){
                                        TowerUnionSDK.this.userInfo.setFirstLogin(true);
                                        UserRepository.getInstance().MoreGames();
                                    }

                                    // The device-risk check runs only when the data plugin is
                                    // loaded; otherwise login goes straight to the real-name step.
                                    if (DataRepository.getInstance().pluginLoaded()){
                                        DeviceRiskHelper.getInstance().doCheckDeviceId(TowerUnionSDK.this.userInfo.getUserId(), new StringCallback() {
                                            @Override
                                            public void onSuccess(String result) {
                                                Log.d(TAG, "doCheckDeviceId onSuccess.");
                                                try {
                                                    String data = new JJJson(result).JsonString("data");
                                                    // An "on" value of true lets login go on. false
                                                    // fails the login, clears the stored user and logs
                                                    // the channel out as well.
                                                    boolean loginTag = new JJJson(data).JsonBoolean("on");
                                                    if (loginTag){
                                                        checkRealName();
                                                    }else{
                                                        loginCallbackFail("\u7528\u6237\u8bbe\u5907\u5b58\u5728\u98ce\u9669\uff0c\u767b\u5f55\u8ba4\u8bc1\u5931\u8d25\u3002");
                                                        TowerUnionSDK.this.userInfo = null;
                                                        UserRepository.getInstance().Logout();
                                                    }
                                                }catch (Exception e){
                                                    // A reply that cannot be parsed is handed to
                                                    // onFailure, so it lets login go on just as a
                                                    // network failure does.
                                                    onFailure(e);
                                                }
                                            }
                                            @Override
                                            public void onFailure(Exception e) {
                                                Log.e(TAG,"doCheckDeviceId onFailure. msg = "+ e.getLocalizedMessage());
                                                // A failed risk check never blocks login; it falls
                                                // through to the real-name step.
                                                checkRealName();
                                            }
                                        });
                                    }else{
                                        checkRealName();
                                    }

                                } else {
                                    // The server answered, but with a code other than 100, so the
                                    // game gets failure code 5 and userInfo is left as it was.
                                    loginCallbackFail("\u767b\u5f55\u8ba4\u8bc1\u5931\u8d25");
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {
                                // A network failure on the token check fails the login after the
                                // dialog is dismissed.
                                prodialog.dismiss();
                                Log.d(TAG, "TowerUnionLoginCallback fail ");
                                loginCallbackFail("\u767b\u5f55\u670d\u52a1\u5668\u7ef4\u62a4\u4e2d\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
                            }
                        });
                    }else{
                        // Any channel code other than 4 counts as failure. It also records the
                        // SDK-login-fail point before the game is told.
                        Log.d(TAG, "TowerUnionLoginCallback \u7b2c\u4e09\u65b9\u767b\u5f55\u5931\u8d25 ");
                        TowerUnionKit.getInstance().DataBreakPoint(BreakPointTag.SDK_LOGIN_FAIL,"");
                        loginCallbackFail("\u7b2c\u4e09\u65b9\u767b\u5f55\u5f02\u5e38");
                    }
                }

            }
        });
    }


    /**
     * Picks the path by antiAddictionMode. Modes 0 and 1 succeed at once. Modes 2 and 3 use the
     * channel's stored real-name info, and mode 4 asks the server. Any other mode returns without
     * calling the listener. userInfo must be non-null for modes 2 to 4, since the reports and
     * queries read it.
     */
    public void checkRealName(){
        Log.d(TAG, "checkRealName");
        if(antiAddictionMode == 0 || antiAddictionMode == 1){
            loginCallbackSuccess("\u767b\u5f55\u8ba4\u8bc1\u6210\u529f");
        }else if(antiAddictionMode == 2 || antiAddictionMode == 3){
            // The channel plugin may return null when the user has not yet given real-name
            // details.
            realNameInfo = RealNameRepository.getInstance().getRealNameInfo();

            if(realNameInfo == null){
                if(realNameMode == 2 || realNameMode == 3){
                    // Nothing more happens in this call. TowerUnionRealNameCallback is the method
                    // here that takes the flow up again with the channel's result.
                    RealNameRepository.getInstance().BindRealNameInfo();
                }else{
                    // Tourist defaults, age range 0 and type 2, so antiAddiction then fails the
                    // login.
                    realNameInfo = new RealNameInfo();
                    realNameInfo.setAgeRange(0);
                    realNameInfo.setRealNameType(2);
                    antiAddiction();
                }
            }else {
                // Stored info is sent to the server, whose identity_level reply becomes the age
                // range.
                doReportRealInfo();
            }
        }else if(antiAddictionMode == 4){
            doCheckRealInfo();
        }
    }

    /**
     * Sends code 4 to the listener and then starts a session: an end point, a fresh session
     * timestamp, a new online-time timer and a call to the user repository's Extension.
     * this.userInfo must be non-null here, because the special-channel branch reads it without a
     * check.
     */
    public void loginCallbackSuccess(String message){
        if (listener != null){
            String[] channelIds = {"12004686","12004886","12004986"};
            // For this one app id and these three channel ids, the game gets a copy whose user id
            // is the channel user id. The stored field keeps the server uid, so later server
            // requests still send the server's values.
            if(TowerUnionConfig.getInstance().getAppId().equals("11000686") && Arrays.asList(channelIds).contains(TowerUnionConfig.getInstance().getChannelId()) ){
                // These channels receive the channel user id as the user id
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(this.userInfo.getChannelUserId());
                userInfo.setChannelUserId(this.userInfo.getChannelUserId());
                userInfo.setGameId(this.userInfo.getGameId());
                userInfo.setChannelId(this.userInfo.getChannelId());
                userInfo.setToken(this.userInfo.getToken());
                userInfo.setChannelUsername(this.userInfo.getChannelUsername());
                userInfo.setChannelNickname(this.userInfo.getChannelNickname());
                userInfo.setExtension(this.userInfo.getExtension());
                listener.TowerUnionLoginCallback(4, message, userInfo);
                Log.d(TAG, "yj userId " + userInfo.getUserId());
            }else{
                listener.TowerUnionLoginCallback(4, message, this.userInfo);
            }
        }
        sendDevicePoint(context, BreakPointTag.UNION_LOGIN_END);
        // Milliseconds are divided down to whole seconds. For example, 5123 ms becomes "5", since
        // integer division drops the remainder.
        session_ts = "" + System.currentTimeMillis()/1000;

        // The old timer is cancelled first, so a second login does not leave two reporters
        // running.
        if(updateTimer != null){
            updateTimer.cancel();
        }
        updateTimer = new Timer();

        // Report online time every two minutes
        updateTimer.schedule(

                new TimerTask() {
                    @Override
                    public void run() {
                        onlineTime();
                    }
                }, 120000, 120000);

        // The returned string is not used; only the call itself matters here.
        UserRepository.getInstance().Extension();
    }

    /**
     * Sends failure code 5 with a null user. Stored user, real-name and timer state are left as
     * they are.
     */
    public void loginCallbackFail(String message){
        if (listener != null){
            listener.TowerUnionLoginCallback(5, message, null);
        }
        sendDevicePoint(context, BreakPointTag.UNION_LOGIN_END);
    }

    /**
     * Needs userInfo and realNameInfo to be non-null. It sends the name, the real-name type and
     * that type's value, and the server answers with an identity_level, which becomes the age
     * range.
     */
    public void doReportRealInfo(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("channel_id", this.userInfo.getChannelId());
        params.put("channel_userid", this.userInfo.getChannelUserId());
        params.put("channel_username", this.userInfo.getChannelUsername());
        params.put("fullname", this.realNameInfo.getFullName());
        params.put("type", String.valueOf(this.realNameInfo.getRealNameType()));
        params.put("identity_value", this.realNameInfo.getRealNameTypeValue());

        final NetworkManager request = new NetworkManager(TowerUnionConfig.getInstance().getReportRealNameUrl(), NetworkManager.NetworkMode.POST);
        Log.d(TAG, "RealName report params = " + params.toString());

        request.addParams(params);
        request.execute(new StringCallback() {
            @Override
            protected void onSuccess(String result) {
                Log.d(TAG, "doReportRealInfoCallback " + result);
                JJJson doReportRealJson = new JJJson(result);
                // Only code 0 takes the server's level. Any other code sets the age range to 0, so
                // antiAddiction then fails the login as a tourist.
                if(doReportRealJson.JsonInt("code") == 0){
                    JJJson data =  new JJJson(doReportRealJson.JsonString("data"));
                    int ageRange = data.JsonInt("identity_level");
                    realNameInfo.setAgeRange(ageRange);
                    Toast.makeText(context, "\u5b9e\u540d\u4fe1\u606f\u4e0a\u4f20\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
                }else{
                    realNameInfo.setAgeRange(0);
                }
                // Both branches go on to antiAddiction, so its age-range check always decides the
                // outcome of a report that reached the server.
                antiAddiction();
            }

            @Override
            public void onFailure(Exception e) {
                // On network failure, login succeeds and the age range is not updated. Info from
                // the real-name dialog still holds 0, so onlineTime then counts the user as a
                // tourist and pay refuses as a tourist account.
                Log.d(TAG, "doReportRealInfoCallback fail " + e.getMessage());
                loginCallbackSuccess("\u767b\u5f55\u6210\u529f\uff0c\u4f46\u5b9e\u540d\u4fe1\u606f\u4fdd\u5b58\u5931\u8d25\uff01");
            }
        });
    }

    /**
     * Mode 4 path, a GET keyed on the channel identity. It needs userInfo to be non-null.
     */
    public void doCheckRealInfo(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("channel_id", this.userInfo.getChannelId());
        params.put("channel_userid", this.userInfo.getChannelUserId());
        params.put("channel_username", this.userInfo.getChannelUsername());

        final NetworkManager request = new NetworkManager(TowerUnionConfig.getInstance().getCheckRealNameUrl(), NetworkManager.NetworkMode.GET);
        Log.d(TAG, "RealName check params = " + params.toString());

        request.addParams(params);
        request.execute(new StringCallback() {
            @Override
            protected void onSuccess(String result) {
                Log.d(TAG, "doCheckRealInfoCallback " + result);
                JJJson doCheckRealJson = new JJJson(result);
                // Code 0 builds the info from the server's level and name with type 2. Any other
                // code opens the manual entry dialog.
                if(doCheckRealJson.JsonInt("code") == 0){
                    JJJson data =  new JJJson(doCheckRealJson.JsonString("data"));
                    int ageRange = data.JsonInt("identity_level");
                    String fullName = data.JsonString("fullname");
                    RealNameInfo realNameInfo = new RealNameInfo();
                    realNameInfo.setAgeRange(ageRange);
                    realNameInfo.setFullName(fullName);
                    realNameInfo.setRealNameType(2);
                    TowerUnionSDK.this.realNameInfo = realNameInfo;
                    antiAddiction();
                }else{
                    showCheckRealNameAlert();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // On network failure, login still succeeds. If realNameInfo is still null,
                // onlineTime returns early, and pay stops at the real-name check with code 12.
                Log.d(TAG, "doCheckRealInfoCallback fail\uff1a " + e.getMessage());
                loginCallbackSuccess("\u767b\u5f55\u6210\u529f\uff0c\u5b9e\u540d\u4fe1\u606f\u67e5\u8be2\u5931\u8d25\uff01");
            }
        });
    }

    /**
     * Takes up the real-name flow again after the channel reports back. Code 19 sets up a tourist,
     * which antiAddiction then rejects. Code 18 means bound details exist, and they are reported
     * to the server. Every other code shows a toast and fails the login.
     */
    public void TowerUnionRealNameCallback(int code, RealNameInfo realNameInfo){

        if (19 == code){
            RealNameInfo touristInfo = new RealNameInfo();
            touristInfo.setAgeRange(0);
            touristInfo.setRealNameType(2);
            this.realNameInfo = touristInfo;
            antiAddiction();
        }else if(18 == code){
            // An object passed in is used as it is; the repository is read only when the argument
            // is null.
            if (realNameInfo != null){
                this.realNameInfo = realNameInfo;
            }else{
                RealNameInfo storedInfo = RealNameRepository.getInstance().getRealNameInfo();
                if (storedInfo == null){
                    // Code 18 with nothing passed in and nothing stored fails the login here
                    // instead of reporting null fields.
                    loginCallbackFail("\u83b7\u53d6\u5b9e\u540d\u4fe1\u606f\u5931\u8d25\uff01");
                    return;
                }
                this.realNameInfo = storedInfo;
            }
            doReportRealInfo();
        }else{
            Toast.makeText(context, "\u5b9e\u540d\u4fe1\u606f\u66f4\u65b0\u5931\u8d25\uff0c\u8bf7\u5c1d\u8bd5\u91cd\u65b0\u767b\u5f55", Toast.LENGTH_SHORT).show();
            loginCallbackFail("\u672a\u6536\u5230\u6e20\u9053\u7684\u5b9e\u540d\u8ba4\u8bc1\u4fe1\u606f");
        }
    }

    /**
     * Built in code with two stacked text fields. Making it not cancelable means the user can only
     * close it with one of its two buttons.
     */
    public void showCheckRealNameAlert(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("\u5b9e\u540d\u8ba4\u8bc1");
        final LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        final EditText realNameEt = new EditText(context);
        realNameEt.setHint("\u8bf7\u8f93\u5165\u60a8\u7684\u59d3\u540d");
        final EditText idCardEt =  new EditText(context);
        idCardEt.setHint("\u8bf7\u8f93\u5165\u60a8\u7684\u8eab\u4efd\u8bc1");
        linearLayout.addView(realNameEt);
        linearLayout.addView(idCardEt);
        builder.setView(linearLayout);
        builder.setCancelable(false);
        // The listener here is null on purpose. The real one is attached after show, because a
        // builder-set listener would close the dialog even on bad input.
        builder.setPositiveButton("\u786e\u5b9a",null);
        builder.setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling treats the user as a tourist
                RealNameInfo realNameInfo = new RealNameInfo();
                realNameInfo.setAgeRange(0);
                realNameInfo.setRealNameType(2);
                TowerUnionSDK.this.realNameInfo = realNameInfo;
                antiAddiction();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        // Set after show() so the dialog stays open on invalid input
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String fullName = realNameEt.getText().toString().trim();
                String idCard = idCardEt.getText().toString().trim();
                Log.d(TAG, "showCheckRealNameAlert confirm clicked");
                // Both fields must be non-empty after trimming, and IDCardUtils.validate must
                // accept the ID before anything is stored or sent.
                if (!TextUtils.isEmpty(fullName) && !TextUtils.isEmpty(idCard)) {
                    IDCardUtils credential = new IDCardUtils(idCard, null);
                    if (credential.validate()) {
                        RealNameInfo realNameInfo = new RealNameInfo();
                        // Type 0 with age range 0 until the server reply in doReportRealInfo sets
                        // the real level.
                        realNameInfo.setRealNameType(0);
                        realNameInfo.setAgeRange(0);
                        realNameInfo.setFullName(fullName);
                        realNameInfo.setIdCard(idCard);
                        TowerUnionSDK.this.realNameInfo = realNameInfo;

                        doReportRealInfo();
                        // Dismissed only after a valid entry; each invalid attempt shows a toast
                        // and leaves the dialog open.
                        dialog.dismiss();
                    } else {
                        Toast.makeText(context, "\u65e0\u6548\u7684\u8eab\u4efd\u8bc1!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "\u59d3\u540d\u6216\u8eab\u4efd\u8bc1\u4e0d\u80fd\u4e3a\u7a7a!", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Needs realNameInfo to be non-null. Age range 0 fails the login. Every other value, 4
     * included, goes on to the server check of remaining time.
     */
    public void antiAddiction(){

        if (realNameInfo.getAgeRange() == 0){
            loginCallbackFail("\u672a\u5b8c\u6210\u5b9e\u540d\u8ba4\u8bc1\uff01");
            Toast.makeText(context, "\u6e38\u5ba2\u73a9\u5bb6\u4e0d\u80fd\u767b\u5f55\u6e38\u620f\uff01", Toast.LENGTH_SHORT).show();
        }else{
            doCheckAntiAddictionTime();
        }
    }

    // Local file holds "firstTimestamp,usedPeriods" for tourist play time
    public boolean isTouristsCanPlay(){
        // One file per app id, so separate apps on the device keep separate tourist counters.
        String fileName = "tower_" + TowerUnionConfig.getInstance().getAppId() + "_data.txt";
        String data = SDKTools.getFromSDCard(fileName);
        if (TextUtils.isEmpty(data)){
            // No file yet: a new window starts now with a count of 1, and play is allowed.
            String content = System.currentTimeMillis()+","+"1";
            SDKTools.saveToSDCard(fileName, content);
            return true;
        }else{
            // Expects exactly "timestamp,count" with both parts numeric. Anything else throws from
            // the split, index or parse.
            String[] datas = data.split(",");
            long firstTime = Long.valueOf(datas[0]);
            int lastTime = Integer.valueOf(datas[1]);
            // Inside the window, play is allowed while the count is below 30, so a count of 29
            // gives true and 30 gives false. Once the window has passed, the file is reset to now
            // with a count of 1, and play is allowed.
            if (System.currentTimeMillis() - firstTime <= FIFTEENDAYS){
                return lastTime < 30;
            }else{
                String content = System.currentTimeMillis()+","+"1";
                SDKTools.saveToSDCard(fileName, content);
                return true;
            }
        }
    }

    /**
     * Adds one to the stored count on each tourist tick and writes it back before checking it. For
     * example, a file holding "T,29" becomes "T,30", which reaches the limit and logs the user
     * out. With the two-minute timer, 30 ticks cover 60 minutes within one window.
     */
    public void updateTouristsTime(){
        String fileName = "tower_" + TowerUnionConfig.getInstance().getAppId() + "_data.txt";
        String data = SDKTools.getFromSDCard(fileName);
        // A missing or empty file is only logged; the count is not created here.
        if (TextUtils.isEmpty(data)){
            Log.e(TAG, "\u62c9\u53d6\u672c\u5730\u6e38\u5ba2\u7d2f\u8ba1\u65f6\u95f4\u51fa\u9519~");
        }else{
            String[] datas = data.split(",");
            long firstTime = Long.valueOf(datas[0]);
            int lastTime = Integer.valueOf(datas[1]);
            lastTime += 1;

            String content = firstTime+","+lastTime;
            SDKTools.saveToSDCard(fileName, content);
            if (lastTime < 30){
                return;
            }
            // This runs on the Timer thread, so the toast and logout are posted to the main
            // thread.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "\u60a8\u7684\u6e38\u620f\u4f53\u9a8c\u65f6\u95f4\u5df2\u7ecf\u7528\u5b8c", Toast.LENGTH_SHORT).show();
                    // Code 9 makes TowerUnionLogoutCallback also cancel the timer and clear user,
                    // role and real-name state.
                    TowerUnionLogoutCallback(9, "\u8d85\u51fa\u4f53\u9a8c\u65f6\u957f");
                }
            });
        }
    }

    /**
     * Called by the Timer every 120 seconds. Modes 0 and 1, or a null realNameInfo, do nothing.
     * Age range 0 uses the local tourist counter, 4 is not tracked, and every other age range
     * reports to the server.
     */
    public void onlineTime(){

        if(antiAddictionMode == 0 || antiAddictionMode == 1 || realNameInfo == null){
            return;
        }
        if (realNameInfo.getAgeRange() == 0){
            updateTouristsTime();
        } else if (realNameInfo.getAgeRange() == 4){
            return;
        }else{
            doTimeCumulative();
        }
    }

    /**
     * Asks the server for the user's remaining minutes before reporting success. A client_action
     * of 4 fails the login with the server's message. 3 succeeds and shows the remaining minutes.
     * Every other value just succeeds.
     */
    public void doCheckAntiAddictionTime(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", TowerUnionConfig.getInstance().getAppId());
        params.put("channel_id", this.userInfo.getChannelId());
        params.put("channel_userid", this.userInfo.getChannelUserId());

        final NetworkManager request = new NetworkManager(TowerUnionConfig.getInstance().getCheckAntiAddictionTimeUrl(), NetworkManager.NetworkMode.GET);
        Log.d(TAG, "RealName CheckAntiAddictionTime params = " + params.toString());

        request.addParams(params);
        request.execute(new StringCallback() {
            @Override
            protected void onSuccess(String result) {
                Log.d(TAG, "CheckAntiAddictionTimeCallback " + result);
                JJJson checkAntiJson = new JJJson(result,true);
                if(checkAntiJson.JsonInt("code") == 0){
                    JJJson data = new JJJson(checkAntiJson.JsonString("data"));
                    int remaining_time = data.JsonInt("remaining_time");
                    int client_action = data.JsonInt("client_action");

                    if(client_action == 4){
                        loginCallbackFail(checkAntiJson.JsonString("msg"));
                        Toast.makeText(context, checkAntiJson.JsonString("msg"), Toast.LENGTH_SHORT).show();
                    }else if(client_action == 3){
                        loginCallbackSuccess("\u767b\u5f55\u6210\u529f");
                        Toast.makeText(context, "\u60a8\u8fd8\u5269[" + remaining_time + "]\u5206\u949f\u6e38\u73a9\u65f6\u957f\uff01", Toast.LENGTH_SHORT).show();
                    }else{
                        loginCallbackSuccess("\u767b\u5f55\u6210\u529f");
                    }
                }else{
                    // A non-zero code is routed through onFailure, so it still ends in login
                    // success.
                    onFailure(new Exception(checkAntiJson.JsonString("msg")));
                }
            }

            @Override
            public void onFailure(Exception e) {
                Log.d(TAG, "CheckAntiAddictionTimeCallback fail " + e.getMessage());
                // If the remaining-time query cannot be completed, login is not blocked; the game
                // gets success with a different message.
                loginCallbackSuccess("\u767b\u5f55\u6210\u529f\uff0c\u4f46\u67e5\u8be2\u7528\u6237\u5269\u4f59\u65f6\u957f\u5931\u8d25\uff01");
            }
        });
    }

    /**
     * Reports online time for the session, sending session_ts from the last successful login and
     * the current second. For example, session_ts "1000" with a first tick at second "1120" covers
     * 120 seconds. client_action 4 logs out with code 9, 3 shows the remaining minutes, and 1
     * shows a rest reminder.
     */
    public void doTimeCumulative(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", TowerUnionConfig.getInstance().getAppId());
        params.put("channel_id", this.userInfo.getChannelId());
        params.put("channel_userid", this.userInfo.getChannelUserId());
        params.put("session_ts", session_ts);
        params.put("current_ts", "" + System.currentTimeMillis()/1000);

        final NetworkManager request = new NetworkManager(TowerUnionConfig.getInstance().getTimeCumulativeUrl(), NetworkManager.NetworkMode.POST);
        Log.d(TAG, "RealName TimeCumulative params = " + params.toString());

        request.addParams(params);
        request.execute(new StringCallback() {
            @Override
            protected void onSuccess(String result) {
                Log.d(TAG, "TimeCumulativeCallback" + result);
                JJJson timeCumJson = new JJJson(result,true);
                // A non-zero code and a network failure are both only logged, so tracking just
                // tries again on the next tick.
                if(timeCumJson.JsonInt("code") == 0){
                    JJJson data = new JJJson(timeCumJson.JsonString("data"));
                    int remaining_time = data.JsonInt("remaining_time");
                    int client_action = data.JsonInt("client_action");
                    if(client_action == 4){
                        TowerUnionLogoutCallback(9, "\u8d85\u51fa\u672a\u6210\u5e74\u4eba\u6e38\u620f\u65f6\u95f4\uff01");
                        Toast.makeText(context, timeCumJson.JsonString("msg"), Toast.LENGTH_SHORT).show();
                    }else if(client_action == 3){
                        Toast.makeText(context, "\u60a8\u8fd8\u5269[" + remaining_time + "]\u5206\u949f\u6e38\u73a9\u65f6\u957f\uff01", Toast.LENGTH_SHORT).show();
                    }else if(client_action == 1){
                        Toast.makeText(context, "\u60a8\u5df2\u7ecf\u957f\u65f6\u95f4\u5728\u7ebf\uff0c\u8bf7\u6ce8\u610f\u4f11\u606f\uff01", Toast.LENGTH_SHORT).show();
                    }else{
                        Log.d(TAG, "\u6e38\u620f\u65f6\u95f4\u6b63\u5e38\uff01");
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                Log.d(TAG, "TimeCumulativeCallback fail " + e.getMessage());
            }
        });
    }

    /**
     * Code 9 is a full logout: it stops the timer and clears role, user and real-name state before
     * forwarding. Every other code is forwarded and leaves state alone. antiAddictionMode,
     * realNameMode and session_ts are kept in both cases.
     */
    public void TowerUnionLogoutCallback(int code, String message){

        if (code == 9){
            if (updateTimer != null){
                updateTimer.cancel();
                updateTimer = null;
            }

            roleInfo = null;
            userInfo = null;
            realNameInfo = null;
        }

        if (listener != null){
            listener.TowerUnionLogoutCallback(code, message);
        }
    }

    /**
     * Forwards pay results. Every failure raised in this class uses code 12.
     */
    public void TowerUnionPayCallback(int code, String message){
        Log.e(TAG, "pay callback, code = " + code + ", result = " + message);

        if (listener != null){
            listener.TowerUnionPayCallback(code, message);
        }
    }

    public void TowerUnionExitGameCallback(int code, String message){

        if (listener != null){
            listener.TowerUnionExitGameCallback(code, message);
        }
    }

    public void TowerUnionBindPhoneCallback(int code, String message){

        if (listener != null){
            listener.TowerUnionBindPhoneCallback(code, message);
        }
    }


    /**
     * Must be the first call, made with the game's Activity. The kit and the four plugin
     * repositories are set up between the paired start and end points. The two modes are read only
     * after RealNameRepository.init, since they come from that repository.
     */
    public void init(Activity context){
        Log.d(TAG, "init SDK Version:2.0.6(202307042103)");
        this.context = context;

        sendDevicePoint(context, BreakPointTag.UNION_INIT_START);

        TowerUnionKit.getInstance().init(context);

        sendDevicePoint(context, BreakPointTag.CHANNEL_INIT_START);

        UserRepository.getInstance().init();
        PayRepository.getInstance().init();
        RewardAdRepository.getInstance().init();
        RealNameRepository.getInstance().init();

        sendDevicePoint(context, BreakPointTag.CHANNEL_INIT_END);

        TowerUnionKit.getInstance().DataBreakPoint(BreakPointTag.SDK_CREATE,"");
        TowerUnionKit.getInstance().RotatingNetwork();
        sendDevicePoint(context, BreakPointTag.UNION_INIT_END);


        antiAddictionMode = RealNameRepository.getInstance().getFcmType();
        realNameMode = RealNameRepository.getInstance().getSmrzType();

        // The data plugin's callback handles only messages with what 1, whose object is the device
        // id passed to the risk pre-check. It returns false for anything else, so those messages
        // are left to other handling.
        DataRepository.getInstance().init(context, "", new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 1){
                    String deviceId = String.valueOf(msg.obj);
                    DeviceRiskHelper.getInstance().preCheckDeviceId(deviceId);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Empty; event calls have no effect here.
     */
    public void onEvent(int eventType, String data){

    }

    public void onEvent(Context context, String eventId, Map<String, String> data){

    }

    /**
     * If a user is still stored from an earlier login that was not logged out, the channel UI is
     * skipped and checkRealName runs again, which gives the game a fresh callback. Otherwise the
     * mock or channel login view opens on the main thread, and its result comes back through
     * TowerUnionLoginCallback.
     */
    public void login(){
        Log.d(TAG, "login");

        // The union-login-start point is sent before either branch, and user details are attached
        // only if one is already stored.
        sendDevicePoint(context, BreakPointTag.UNION_LOGIN_START);

        if (TowerUnionSDK.getInstance().getUserInfo() != null){
            Log.d(TAG, "UserInfo not null");
            checkRealName();
        }else{
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    TowerUnionKit.getInstance().DataBreakPoint(BreakPointTag.SDK_LOGIN_ST,"");
                    if (TowerUnionConfig.getInstance().isBeta()){
                        MockView.getInstance().ShowLoginView(context);
                    }else{
                        sendDevicePoint(context, BreakPointTag.CHANNEL_LOGIN_START);
                        UserRepository.getInstance().ShowLoginView();
                    }
                }
            });
        }
    }

    /**
     * Beta logs out locally with code 9 and clears state. Otherwise it calls the channel's Logout
     * and leaves local state as it is.
     */
    public void logout(){
        Log.d(TAG, "logout");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (TowerUnionConfig.getInstance().isBeta()){
                    TowerUnionLogoutCallback(9, "\u6d4b\u8bd5\u73af\u5883\u767b\u51fa");
                }else{
                    UserRepository.getInstance().Logout();
                }
            }
        });
    }

    /**
     * productInfo must be non-null, since the log line calls its getters before any check. It is
     * stored at once, even if a later check refuses the payment.
     */
    public void pay(final ProductInfo productInfo){
        Log.d(TAG, "Pay "
                + " productId=" + productInfo.getProductId()
                + " productName=" + productInfo.getProductName()
                + " productDesc=" + productInfo.getProductDesc()
                + " price=" + productInfo.getPrice()
                + " buyNum=" + productInfo.getBuyNum()
                + " currency=" + productInfo.getCurrency()
                + " rate=" + productInfo.getRate()
                + " extension=" + productInfo.getExtension());

        this.productInfo = productInfo;
        runOnMainThread(new Runnable() {
            @Override
            public void run() {

                // The checks run on the main thread in this order: login, role, anti-addiction
                // mode, real-name info, then age range. Each refusal shows a toast, and the later
                // ones also send code 12.
                if (userInfo == null){
                    Toast.makeText(context, "\u8bf7\u5148\u767b\u5f55", Toast.LENGTH_SHORT).show();
                    return;
                }

                if (roleInfo == null){
                    Toast.makeText(context, "\u89d2\u8272\u4fe1\u606f\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Modes 0 and 1 skip every real-name and spending check.
                if (antiAddictionMode == 0 || antiAddictionMode == 1){
                    doPay(productInfo);
                }else{
                    if (realNameInfo == null){
                        Toast.makeText(context, "\u5b9e\u540d\u4fe1\u606f\u5f02\u5e38", Toast.LENGTH_SHORT).show();
                        TowerUnionPayCallback(12, "\u5b9e\u540d\u4fe1\u606f\u5f02\u5e38");
                        return;
                    }

                    if (realNameInfo.getAgeRange() == 0){
                        Toast.makeText(context, "\u6e38\u5ba2\u8d26\u6237\u4e0d\u80fd\u5145\u503c", Toast.LENGTH_SHORT).show();
                        TowerUnionPayCallback(12, "\u6e38\u5ba2\u8d26\u6237\u4e0d\u80fd\u5145\u503c");
                        return;
                    }

                    // Age range 4 pays directly; any other non-zero range asks the server first.
                    // For example, age range 2 with price "30" sends money "30". A client_action
                    // of 0 then pays, and any other value refuses with code 12.
                    if (realNameInfo.getAgeRange() == 4){
                        doPay(productInfo);
                    }else{
                        // Minors: ask the server whether the amount is within the allowed limit
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("app_id", TowerUnionConfig.getInstance().getAppId());
                        params.put("channel_id", userInfo.getChannelId());
                        params.put("channel_userid", userInfo.getChannelUserId());
                        params.put("money", productInfo.getPrice());
                        final NetworkManager request = new NetworkManager(TowerUnionConfig.getInstance().getCheckRemainMoneyUrl(), NetworkManager.NetworkMode.GET);
                        Log.d(TAG, "RealName CheckPayMoney params = " + params.toString());

                        request.addParams(params);
                        request.execute(new StringCallback() {
                            @Override
                            protected void onSuccess(String result) {
                                Log.d(TAG, "CheckPayMoney" + result);
                                JJJson payMoneyJson = new JJJson(result,true);
                                if(payMoneyJson.JsonInt("code") == 0){
                                    JJJson data = new JJJson(payMoneyJson.JsonString("data"));
                                    int client_action = data.JsonInt("client_action");
                                    if(client_action == 0){
                                        doPay(productInfo);
                                    }else{
                                        Log.d(TAG, "\u5df2\u7ecf\u8d85\u8fc7\u8be5\u5e74\u4e34\u6bb5\u5f53\u6708\u989d\u5ea6\u6216\u5355\u6b21\u5145\u503c\u8fc7\u9ad8\uff01");
                                        Toast.makeText(context, "\u5df2\u7ecf\u8d85\u8fc7\u8be5\u5e74\u4e34\u6bb5\u5f53\u6708\u989d\u5ea6\u6216\u5355\u6b21\u5145\u503c\u8fc7\u9ad8\uff01", Toast.LENGTH_SHORT).show();
                                        TowerUnionPayCallback(12, "\u5df2\u7ecf\u8d85\u8fc7\u8be5\u5e74\u4e34\u6bb5\u5f53\u6708\u989d\u5ea6\u6216\u5355\u6b21\u5145\u503c\u8fc7\u9ad8\uff01");
                                    }
                                }else if(payMoneyJson.JsonInt("code") == -1) {
                                    Toast.makeText(context, payMoneyJson.JsonString("msg"), Toast.LENGTH_SHORT).show();
                                    TowerUnionPayCallback(12, payMoneyJson.JsonString("msg"));
                                }else {
                                    Toast.makeText(context, "\u652f\u4ed8\u9632\u6210\u8ff7\u8bf7\u6c42\u9519\u8bef\uff01", Toast.LENGTH_SHORT).show();
                                    TowerUnionPayCallback(12, "\u652f\u4ed8\u9632\u6210\u8ff7\u8bf7\u6c42\u9519\u8bef\uff01");
                                }
                            }

                            @Override
                            public void onFailure(Exception e) {
                                Log.d(TAG, "CheckPayMoney fail " + e.getMessage());
                                Toast.makeText(context, "\u805a\u5408\u83b7\u53d6\u5269\u4f59\u5145\u503c\u91d1\u989d\u5931\u8d25", Toast.LENGTH_SHORT).show();
                                TowerUnionPayCallback(12, "\u805a\u5408\u83b7\u53d6\u5269\u4f59\u5145\u503c\u91d1\u989d\u5931\u8d25");
                            }
                        });
                    }



                }
            }
        });
    }


    /**
     * Needs roleInfo and userInfo to be non-null; pay checks them first. It posts the role,
     * channel uid and product to get an order. Code 100 fills in the order id and extension and
     * hands the product to the mock or the channel. Code 999 means payment is blocked, shown in a
     * dialog. Every other code fails with a toast, and code 7 adds the product id to the message.
     */
    public void doPay(final ProductInfo productInfo){
        final ProgressDialog prodialog = ProgressDialog.show(context, "\u52a0\u8f7d\u6570\u636e", "\u83b7\u53d6\u8ba2\u5355\u53f7");
        Map<String, String> OrderParams = new HashMap<String, String>();
        OrderParams.put("clientid", roleInfo.getClientId());
        OrderParams.put("uid", this.userInfo.getChannelUserId());
        OrderParams.put("roleid", roleInfo.getRoleId());
        OrderParams.put("productid", productInfo.getProductId());
        OrderParams.put("money", String.valueOf(productInfo.getPrice()));
        OrderParams.put("gameid", TowerUnionConfig.getInstance().getGameId());
        OrderParams.put("channelid", TowerUnionConfig.getInstance().getChannelId());
        OrderParams.put("extension", productInfo.getExtension());

        // The channel's extra field is sent only when it is non-empty.
        String channelExtension = PayRepository.getInstance().getChannelExtension();
        if (!SDKTools.isNullOrEmpty(channelExtension)){
            OrderParams.put("channelextension", channelExtension);
        }

        final NetworkManager request = new NetworkManager(TowerUnionConfig.getInstance().getPayUrl(), NetworkManager.NetworkMode.POST);
        request.addParams(OrderParams);
        request.execute(new StringCallback() {

            @Override
            public void onSuccess(String result) {
                Log.d(TAG,"BuyOrderResult   "+result);
                JJJson orderjson =  new JJJson(result);
                if(orderjson.JsonInt("code") == 999){
                    prodialog.dismiss();
                    Log.d(TAG, "BuyOrderResult : \u6b64\u65f6\u5c01\u7981\u5145\u503c");
                    String msg = orderjson.JsonString("msg");
                    SimpleDialog.showMessage(context, msg);
                    TowerUnionSDK.getInstance().TowerUnionPayCallback(12,"\u7981\u6b62\u5145\u503c\uff01");
                    return;
                }else if(orderjson.JsonInt("code") == 100){
                    prodialog.dismiss();
                    JJJson data =  new JJJson(orderjson.JsonString("data"));
                    productInfo.setOrderId(data.JsonString("orderid"));
                    // The server's extension replaces the game's value on the same ProductInfo
                    // object the caller passed in.
                    productInfo.setExtension(data.JsonString("extension"));
                    // Pay-test config also sends payment to the mock view, even when beta is off.
                    if(TowerUnionConfig.getInstance().isBeta() || TowerUnionConfig.getInstance().isPayTest()){
                        MockView.getInstance().ShowPayView(context, productInfo, roleInfo.getClientId());
                    }else{
                        PayRepository.getInstance().pay(productInfo);
                    }
                }else{
                    prodialog.dismiss();
                    TowerUnionSDK.getInstance().TowerUnionPayCallback(12,"\u8ba2\u5355\u83b7\u53d6\u5931\u8d25\uff01");
                    Log.d(TAG,""+result);
                    if(7 == orderjson.JsonInt("code")){
                        Toast.makeText(context, orderjson.JsonString("msg") + " " +productInfo.getProductId(), Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(context, ""+orderjson.JsonString("msg"), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Each branch of both callbacks dismisses the dialog, so none of them leaves it
                // showing.
                prodialog.dismiss();
                TowerUnionSDK.getInstance().TowerUnionPayCallback(12,"\u7f51\u7edc\u5f02\u5e38\uff01");
            }

        });
    }

    /**
     * UI-opening calls like this are posted to the main thread. The boolean queries below call the
     * repository on the caller's thread, because they must return a value.
     */
    public void showUserCenter(){
        Log.d(TAG, "showUserCenter");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserRepository.getInstance().ShowUserCenter();
            }
        });
    }

    public boolean isSupportUserCenter(){
        Log.d(TAG, "isSupportUserCenter");
        // Answered at once by the repository on the calling thread.
        return UserRepository.getInstance().isSupportUserCenter();
    }

    public boolean isSupportCustomerCenter(){
        Log.d(TAG, "isSupportCustomerCenter");
        return UserRepository.getInstance().isSupportCustomerCenter();
    }

    public void showCustomerCenter() {
        Log.d(TAG, "showCustomerCenter");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserRepository.getInstance().showCustomCenter();
            }
        });
    }

    /**
     * Beta shows the mock exit view; otherwise the channel's own exit UI opens.
     */
    public void exitGame(){
        Log.d(TAG, "exitGame");

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (TowerUnionConfig.getInstance().isBeta()) {
                    MockView.getInstance().ShowExitgameView(context);
                } else {
                    UserRepository.getInstance().ShowExitGame();
                }
            }
        });
    }

    /**
     * The flag is passed to the repository as given, inside a posted runnable, so the view changes
     * after this call returns.
     */
    public void showWindowManager(final boolean show){
        Log.d(TAG, "showWindowManager " + show);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserRepository.getInstance().ShowWindowManager(show);
            }
        });
    }

    public boolean isUnionExitGame(){
        Log.d(TAG, "isUnionExitGame");
        return UserRepository.getInstance().IsUnionExitGame();
    }

    /**
     * Returns whatever int the repository reports; no range is enforced here.
     */
    public int isMusic(){
        Log.d(TAG, "isMusic");
        return UserRepository.getInstance().IsMusic();
    }

    public boolean isShowMoreGames(){
        Log.d(TAG, "isShowMoreGames");
        return UserRepository.getInstance().IsShowMoreGames();
    }

    public void moreGames(){
        Log.d(TAG, "ShowMoreGames");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserRepository.getInstance().MoreGames();
            }
        });
    }

    /**
     * Each lifecycle and activity-result method from here on forwards to activityCallback only
     * when it is set, and does nothing otherwise.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if(activityCallback != null){
            activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onConfigurationChanged(Configuration newConfig){
        if (activityCallback != null){
            activityCallback.onConfigurationChanged(newConfig);
        }
    }

    /**
     * Returns the repository's extension string without changing it.
     */
    public String extension(){
        Log.d(TAG, "Extension");
        return UserRepository.getInstance().Extension();
    }

    /**
     * Starts the channel's phone-binding flow on the main thread; nothing is returned.
     */
    public void getCellphoneNumberBindingStatus(){
        Log.d(TAG, "getCellphoneNumberBindingStatus");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserRepository.getInstance().BindPhone();
            }
        });
    }

    // Type 2 opens the privacy policy, anything else the user agreement
    public void openFullScreenWindow(int Type){
        Log.d(TAG, "openFullScreenWindow Type=" + Type);
        // The url comes from manifest meta-data read through the stored Application. A missing or
        // empty value falls back to the built-in address for that type.
        String WEB_URL = "";

        if(Type == 2){
            WEB_URL = SDKTools.getMetaData(application, "Tower_YINSI");
            if(TextUtils.isEmpty(WEB_URL)){
                WEB_URL = "http://agreement.example/index.php/user/xieyi/yinsi";
            }
        }else{
            WEB_URL = SDKTools.getMetaData(application, "Tower_XIEYI");
            if(TextUtils.isEmpty(WEB_URL)){
                WEB_URL = "http://agreement.example/index.php/user/xieyi";
            }
        }

        try{
            // The web view activity is loaded by name. If the class is not present, only a stack
            // trace is printed and nothing opens.
            Class mainClass = Class.forName("com.pelnoria.union.android.view.WebViewActivity");
            Intent intent = new Intent(context,mainClass);
            intent.putExtra("WebUrl",WEB_URL);
            context.startActivity(intent);
        }catch (ClassNotFoundException e){
            e.printStackTrace();
        }
    }

    /**
     * Same choice of url as the overload above, but started from the given activity. Meta-data is
     * still read from the stored Application, which setApplication supplies.
     */
    public void openFullScreenWindow(Activity activity, int Type){
        Log.d(TAG, "openFullScreenWindow Type=" + Type);
        String WEB_URL = "";

        if(Type == 2){
            WEB_URL = SDKTools.getMetaData(application, "Tower_YINSI");
            if(TextUtils.isEmpty(WEB_URL)){
                WEB_URL = "http://agreement.example/index.php/user/xieyi/yinsi";
            }
        }else{
            WEB_URL = SDKTools.getMetaData(application, "Tower_XIEYI");
            if(TextUtils.isEmpty(WEB_URL)){
                WEB_URL = "http://agreement.example/index.php/user/xieyi";
            }
        }
        try{
            Class mainClass = Class.forName("com.pelnoria.union.android.view.WebViewActivity");
            Intent intent = new Intent(activity,mainClass);
            intent.putExtra("WebUrl",WEB_URL);
            activity.startActivity(intent);
        }catch (ClassNotFoundException e){
            e.printStackTrace();
        }
    }

    // Requests a questionnaire link for the current user and role and opens it
    public void questionIvest(String projectKey, String payload, String notifyUrl){
        // Returns without any callback unless a user is logged in and a role has been sent.
        if (userInfo == null || roleInfo == null){
            return;
        }

        Map<String, String> dpParams = new HashMap<String, String>();
        // The ids are joined with no separator before hashing, so "u1", "r2" and "c3" give the MD5
        // of "u1r2c3".
        String unionId = Md5Code.GetMD5Code(userInfo.getUserId()+roleInfo.getRoleId()+roleInfo.getClientId());
        dpParams.put("unionId", unionId);
        dpParams.put("projectKey", projectKey);

        JSONObject sdkData = new JSONObject();
        // A JSONException is only printed, and whatever fields were already added are still sent.
        try {
            sdkData.put("devBrand",AndroidUtils.getDeviceBrand());
            sdkData.put("devModel",AndroidUtils.getDeviceModel());
            sdkData.put("osVersion",AndroidUtils.getSystemVersion());
            sdkData.put("networking",NetUtils.getNetName(context));
            sdkData.put("pkg",SDKTools.getAppProcessName(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dpParams.put("sdkData", sdkData.toString());

        JSONObject userData = new JSONObject();
        try {
            userData.put("accountId", userInfo.getUserId());
            userData.put("serverId", roleInfo.getClientId());
            userData.put("role", roleInfo.getRoleId());
            userData.put("roleLevel", roleInfo.getRoleLevel());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dpParams.put("userData", userData.toString());

        // notifyUrl and payload are added only when non-empty.
        if (!TextUtils.isEmpty(notifyUrl)){
            dpParams.put("notifyUrl", notifyUrl);
        }

        if (!TextUtils.isEmpty(payload)){
            dpParams.put("payload", payload);
        }
        NetworkManager request = new NetworkManager("http://survey.example/tduck-api/exp/result", NetworkManager.NetworkMode.POST);
        // The JSON content-type header is set here, while the map still goes through addParams;
        // NetworkManager decides how it is encoded.
        request.addHeaders("Content-Type", "application/json");
        request.addParams(dpParams);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "questionIvest   " + result);
                JJJson json = new JJJson(result);
                int code = json.JsonInt("code");
                // Only code 0 opens the returned questionnaire url, posted to the main thread.
                // Every other code, and any network failure, is only logged.
                if(code == 0){
                    String data = json.JsonString("data");
                    final String url =  new JJJson(data).JsonString("questionUrl");
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            try{
                                Class mainClass = Class.forName("com.pelnoria.union.android.view.WebViewActivity");
                                Intent intent = new Intent(context,mainClass);
                                intent.putExtra("WebUrl",url);
                                context.startActivity(intent);
                            }catch (ClassNotFoundException e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "questionIvest\u5931\u8d25\uff0c\u68c0\u67e5\u7f51\u7edc");
            }
        });
    }

    /**
     * The role is checked on the main thread with RoleInfo.DetectionParam. Any result other than
     * "success" shows a toast and drops the role. A valid role is stored, reported to the server,
     * and then passed to the mock view or the channel along with the stored user.
     */
    public void sendRoleInfo(final RoleInfo roleInfo){
        Log.d(TAG, "sendRoleInfo");

        // The send-role point goes out before the check, so it is recorded even for roles that are
        // then rejected.
        sendDevicePoint(context, BreakPointTag.SEND_ROLE);

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                String detection = RoleInfo.DetectionParam(roleInfo);

                if (!detection.equals("success")){
                    Toast.makeText(context, "\u89d2\u8272\u53c2\u6570\u5f02\u5e38:"+detection, Toast.LENGTH_SHORT).show();
                    return;
                }

                TowerUnionSDK.this.roleInfo = roleInfo;

                reportRoleInfo(roleInfo);

                if (TowerUnionConfig.getInstance().isBeta()){
                    MockView.getInstance().ShowRoleInfoView(context, roleInfo);
                }else{
                    if (TowerUnionSDK.this.roleInfo != null){
                        // The stored userInfo is passed as it is, and may be null if no one has
                        // logged in.
                        UserRepository.getInstance().SendRoleInfo(roleInfo, TowerUnionSDK.this.userInfo);
                    }
                }
            }
        });
    }

    /**
     * Sent once and not awaited; the result is only logged. userId and token are added only when a
     * user is stored, and profession is always "default".
     */
    private void reportRoleInfo(final RoleInfo roleInfo) {

        Map<String, String> dpParams = new HashMap<String, String>();
        dpParams.put("gameId", TowerUnionConfig.getInstance().getGameId());
        dpParams.put("channelId", TowerUnionConfig.getInstance().getChannelId());
        if(userInfo != null){
            dpParams.put("userId", userInfo.getUserId());
            dpParams.put("token", userInfo.getToken());
        }
        dpParams.put("clientId", roleInfo.getClientId());
        dpParams.put("clientName", roleInfo.getClientName());
        dpParams.put("roleId", roleInfo.getRoleId());
        dpParams.put("roleName", roleInfo.getRoleName());
        dpParams.put("roleLevel", roleInfo.getRoleLevel());
        dpParams.put("roleProfession", "default");
        dpParams.put("eventType", roleInfo.getSendtype());
        Log.d(TAG, "reportRoleInfo roleId = " + roleInfo.getRoleId() + ", eventType = " + roleInfo.getSendtype());

        NetworkManager request = new NetworkManager(TowerUnionConfig.getInstance().getReportInfoUrl(), NetworkManager.NetworkMode.POST);
        request.addParams(dpParams);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG, "reportRoleInfo result " + result);
            }

            @Override
            public void onFailure(Exception e) {
                Log.d(TAG, "reportRoleInfo \u68c0\u67e5\u7f51\u7edc");
            }
        });
    }

    /**
     * Points from the game are sent with a prefix, so "start" goes out as "c:start".
     */
    public void sendDevicePointCp(Context context, String point){
        sendDevicePoint(context, "c:" + point);
    }

    /**
     * Sent once and not awaited; failure is only logged. It gathers session, device, network and
     * app-version fields, and userId only when a user is stored, so points sent before login carry
     * no user.
     */
    public void sendDevicePoint(Context context, String point){
        Log.d(TAG,"sendDevicePoint " + point);
        Map<String, String> dpParams = new HashMap<String, String>();
        dpParams.put("gameId", TowerUnionConfig.getInstance().getGameId());
        dpParams.put("channelId", TowerUnionConfig.getInstance().getChannelId());
        if (userInfo != null){
            dpParams.put("userId", userInfo.getUserId());
        }

        dpParams.put("sessionId", TowerUnionConfig.getInstance().getSessionId());
        dpParams.put("deviceId", SDKTools.GetIMEI(context));
        dpParams.put("deviceType", "android");

        dpParams.put("deviceBrand", AndroidUtils.getDeviceBrand());
        dpParams.put("deviceModel", AndroidUtils.getDeviceModel());
        dpParams.put("deviceSdkVersion", AndroidUtils.getSdkVersion());
        dpParams.put("deviceOsVersion", AndroidUtils.getSystemVersion());

        dpParams.put("networkType", NetUtils.getNetName(context));
        dpParams.put("mac", SDKTools.getMacAddress(context));
        dpParams.put("packageName", SDKTools.getAppProcessName(context));
        dpParams.put("appVersionCode", "" + AndroidUtils.getVersionCode(context));
        dpParams.put("appVersionName", AndroidUtils.getVersionName(context));
        dpParams.put("type", point);
        dpParams.put("deviceTimeStamp",AndroidUtils.getFirstInstallTime(context));

        NetworkManager request = new NetworkManager(TowerUnionConfig.getInstance().getDevicePointUrl(), NetworkManager.NetworkMode.POST);
        request.addParams(dpParams);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(String result) {
                Log.d(TAG,"sendDevicePoint   "+result);
            }

            @Override
            public void onFailure(Exception e) {
                Log.e(TAG, "sendDevicePointSuc\u5931\u8d25\uff0c\u68c0\u67e5\u7f51\u7edc");
            }
        });
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if (activityCallback != null ){
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed(){
        if (activityCallback != null){
            activityCallback.onBackPressed();
        }
    }

    public void onPause(){
        if (activityCallback != null){
            activityCallback.onPause();
        }
    }

    public void onResume(){
        if (activityCallback != null){
            activityCallback.onResume();
        }
    }

    public void onStart(){
        if (activityCallback != null){
            activityCallback.onStart();
        }
    }

    public void onNewIntent(Intent newIntent){
        if (activityCallback != null){
            activityCallback.onNewIntent(newIntent);
        }
    }

    public void onStop(){
        if (activityCallback != null){
            activityCallback.onStop();
        }
    }

    public void onDestroy(){
        if (activityCallback != null){
            activityCallback.onDestroy();
        }
    }

    public void onRestart(){
        if (activityCallback != null){
            activityCallback.onRestart();
        }
    }

    public Activity getContext(){
        return context;
    }

    /**
     * Null before the first successful login and after a logout with code 9.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public RealNameInfo getRealNameInfo(){
        return realNameInfo;
    }

    public RoleInfo getRoleInfo() {
        return roleInfo;
    }

    public Application getApplication(){
        return application;
    }

    /**
     * Beta sends the callback to the mock view, and other builds send it to the reward-ad
     * repository.
     */
    public void setRewardAdCallback(IRewardAdCallback rewardAdCallback){
        if (TowerUnionConfig.getInstance().isBeta()){
            MockView.getInstance().setRewardAdCallback(rewardAdCallback);
        }else{
            RewardAdRepository.getInstance().setCallback(rewardAdCallback);
        }
    }

    /**
     * Beta shows the mock ad and ignores all three arguments; otherwise they go unchanged to the
     * repository.
     */
    public void showRewardAd(String cpAdOrderId, String shopId, String extendParams) {
        if (TowerUnionConfig.getInstance().isBeta()){
            MockView.getInstance().showRewardAd();
        }else{
            RewardAdRepository.getInstance().show(cpAdOrderId, shopId, extendParams);
        }
    }

    public boolean isSelfChannel(){
        Log.d(TAG, "isSelfChannel");
        return UserRepository.getInstance().isSelfChannel();
    }

    /**
     * Starts the channel's QR-code desktop login on the main thread.
     */
    public void desktopLoginByScanQrCode(){
        Log.d(TAG, "desktopLoginByScanQrCode");

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                UserRepository.getInstance().desktopLoginByScanQrCode();
            }
        });

    }

    // Opens the url in the SDK web view when isSDKwebView is set, otherwise in the system browser
    public void openURL(String url, boolean isSDKwebView, String title, int orientation, int isOpenLoading) {
        Log.d(TAG, "openURL start.");
        if (TextUtils.isEmpty(url)){
            Log.w(TAG, "openURL param error. url is null or empty.");
            return;
        }
        try {
            // The SDK web view gets type 2 and a title. orientation travels under the key "width"
            // and isOpenLoading under "height", so the web view activity must read them under
            // those names.
            if (isSDKwebView){
                Class mainClass = Class.forName("com.pelnoria.union.android.view.WebViewActivity");
                Intent intent = new Intent(context,mainClass);
                intent.putExtra("WebUrl",url);
                intent.putExtra("type", 2);
                intent.putExtra("title", title);
                intent.putExtra("width", orientation);
                intent.putExtra("height", isOpenLoading);
                context.startActivity(intent);
            }else{
                // The system browser is reached through an ACTION_VIEW intent on the parsed url.
                // Any exception, a missing handler included, is only printed.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}

/*
 * Starts the SDK session. init stores the game id, key, version and listener, prepares
 * SharedPreferences, and either shows the privacy guide or goes straight to fetching the game
 * config. The config fetch moves mConfigApiStatus from None through Loading to Success or Fail and
 * reports a GameConfigResult to the listener given to init. The static post is the common
 * channel-server call that every module uses, and it unwraps the server's code/msg/data envelope.
 * setApplicationContext must come before init, because both the preferences and the server address
 * are read through that context.
 */
package com.drametor.gamesdk.module.init;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.drametor.gamesdk.common.bean.GameConfigResult;
import com.drametor.gamesdk.common.cache.MemoryCache;
import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.config.ApiStatus;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.utils.CommonUtils;
import com.drametor.gamesdk.common.utils.HttpUtil;
import com.drametor.gamesdk.common.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Privacy guide and game config from the channel server. Also holds the one request helper the
 * modules share.
 */
public class InitModule {
    private static volatile InitModule INSTANCE;
    private Context mApplicationContext;
    private Activity mActivity;
    private String mGameId, mKey, mVersion;
    private CallBackListener<GameConfigResult> mListener;
    /**
     * Lets callers see whether the config request has not started, is running, succeeded or
     * failed.
     */
    public int mConfigApiStatus = ApiStatus.ApiStatusNone;

    public static InitModule getInstance() {
        if (INSTANCE == null) {
            synchronized (InitModule.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InitModule();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * POSTs to the channel server (YwSdkServer + path). An answer with code 0 hands its "data" object
     * on; any other code is a failure with the answer's msg.
     */
    public static void post(String path, Map<String, String> params, final CallBackListener<JSONObject> listener) {
        // This runs on the main thread because HttpUtil answers there, so every module's listener
        // can touch views directly.
        HttpUtil.post(CommonUtils.getServerUrl() + path, params, new CallBackListener<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    // Traced: {"code":0,"data":{"a":1}} gives onSuccess({"a":1}); {"code":0} gives
                    // an empty object; {"code":7,"msg":"x"} gives onFailure(7, "x"). An answer
                    // without a code counts as -1, and a non-JSON body gives onFailure(-1, parse
                    // message). Transport failures pass through with HttpUtil's three values.
                    if (json.optInt("code", -1) != 0) {
                        listener.onFailure(json.optInt("code", -1), json.optString("msg"));
                        return;
                    }
                    JSONObject data = json.optJSONObject("data");
                    listener.onSuccess(data == null ? new JSONObject() : data);
                } catch (JSONException e) {
                    LogUtil.e("解析失败: " + result);
                    listener.onFailure(-1, e.getMessage());
                }
            }

            @Override
            public void onFailure(int status, int code, String message) {
                listener.onFailure(status, code, message);
            }
        });
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    public void setApplicationContext(Context context) {
        mApplicationContext = context;
    }

    public String getGameId() {
        return mGameId;
    }

    public String getKey() {
        return mKey;
    }

    public String getVersion() {
        return mVersion;
    }

    public int getConfigApiStatus() {
        return mConfigApiStatus;
    }

    /**
     * Needs setApplicationContext first. The guide is shown only when showGuide is true and the
     * player has not agreed before, so after one agreement later launches fetch the config at
     * once.
     */
    public void init(Activity activity, String gameId, String key, String version, CallBackListener<GameConfigResult> listener, boolean showGuide) {
        mActivity = activity;
        mGameId = gameId;
        mKey = key;
        mVersion = version;
        mListener = listener;
        new SharePreferencesCache(mApplicationContext).init();
        if (showGuide && !SharePreferencesCache.getAgreeGuide()) {
            showGuide();
        } else {
            getGameConfiguration();
        }
    }

    // Only "同意" leads on; "不同意" brings the guide back.
    private void showGuide() {
        // The agreement and privacy links come from the Tower_XIEYI and Tower_YINSI meta-data
        // entries.
        String message = "请您阅读并同意《用户协议》与《隐私政策》后开始游戏。\n用户协议：" + CommonUtils.getMetaData(mActivity, "Tower_XIEYI")
                + "\n隐私政策：" + CommonUtils.getMetaData(mActivity, "Tower_YINSI");
        new AlertDialog.Builder(mActivity).setTitle("用户协议与隐私政策").setMessage(message).setCancelable(false)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The agreement is stored before fetching, so a failed fetch does not
                        // bring the guide back on the next launch.
                        SharePreferencesCache.setAgreeGuide(true);
                        getGameConfiguration();
                    }
                })
                .setNegativeButton("不同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining reopens the same non-cancellable dialog, so the game cannot
                        // get past it without agreeing.
                        showGuide();
                    }
                }).show();
    }

    public void getGameConfiguration() {
        // Can be called again after a failure; each call resends the game_id, key and version that
        // init stored.
        mConfigApiStatus = ApiStatus.ApiStatusLoading;
        Map<String, String> params = new HashMap<>();
        params.put("game_id", mGameId);
        params.put("key", mKey);
        params.put("version", mVersion);
        post("/config", params, new CallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                mConfigApiStatus = ApiStatus.ApiStatusSuccess;
                GameConfigResult config = new GameConfigResult();
                config.setAdType(data.optString("ad_type"));
                config.setAdAppId(data.optString("ad_app_id"));
                config.setAdUnitId(data.optString("ad_unit_id"));
                config.setUpdateUrl(data.optString("update_url"));
                // A non-empty update_url sets the cached need-update flag and shows a
                // non-cancellable notice, but the config is still passed on to the listener
                // afterwards.
                if (!TextUtils.isEmpty(config.getUpdateUrl())) {
                    MemoryCache.getInstance().setNeedUpdate(true);
                    new AlertDialog.Builder(mActivity).setTitle("版本更新").setCancelable(false)
                            .setMessage("当前版本过低，请下载新版本后进入游戏：\n" + config.getUpdateUrl())
                            .setPositiveButton("确定", null).show();
                }
                mListener.onSuccess(config);
            }

            @Override
            public void onFailure(int status, int code, String message) {
                LogUtil.e("获取配置失败: " + code + " " + message);
                // The failure values are passed on unchanged after the status is set to Fail.
                mConfigApiStatus = ApiStatus.ApiStatusFail;
                mListener.onFailure(status, code, message);
            }
        });
    }
}

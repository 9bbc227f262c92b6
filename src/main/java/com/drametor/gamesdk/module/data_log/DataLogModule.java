/*
 * Reports role events to /log/role. The three public methods differ only in the type value they
 * pass to report, which adds the stored login token and sends every field as text. Only role
 * creation lets the caller hear the outcome; login and level reports leave just a log line.
 */
package com.drametor.gamesdk.module.data_log;

import android.content.Context;

import com.drametor.gamesdk.common.cache.SharePreferencesCache;
import com.drametor.gamesdk.common.interfaces.CallBackListener;
import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.gamesdk.module.init.InitModule;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Role reports (login, create, level) to the channel server.
 */
public class DataLogModule {
    private static volatile DataLogModule INSTANCE;

    public static DataLogModule getInstance() {
        if (INSTANCE == null) {
            synchronized (DataLogModule.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DataLogModule();
                }
            }
        }
        return INSTANCE;
    }

    public void reportLogin(Context context, String serverId, String serverName, String roleId, String roleName, int roleLevel) {
        // Sends no create_time. HttpUtil turns the null into an empty value, so the form carries
        // "create_time=".
        report("login", serverId, serverName, roleId, roleName, roleLevel, null, null);
    }

    public void reportCreateRole(Context context, String serverId, String serverName, String roleId, String roleName, int roleLevel, String createTime, CallBackListener<String> listener) {
        // The only report whose outcome reaches the caller, through the listener, on the main
        // thread.
        report("create", serverId, serverName, roleId, roleName, roleLevel, createTime, listener);
    }

    public void reportLevel(Context context, String serverId, String serverName, String roleId, String roleName, int roleLevel, String createTime) {
        report("level", serverId, serverName, roleId, roleName, roleLevel, createTime, null);
    }

    // The listener may be null; a success hands on the answer's data as text.
    private void report(final String type, String serverId, String serverName, String roleId, String roleName, int roleLevel, String createTime, final CallBackListener<String> listener) {
        Map<String, String> params = new HashMap<>();
        // Ties the report to the current session through the token saved at login.
        params.put("token", SharePreferencesCache.getToken());
        params.put("type", type);
        params.put("server_id", serverId);
        params.put("server_name", serverName);
        params.put("role_id", roleId);
        params.put("role_name", roleName);
        // The level goes as decimal text, so 35 is sent as "35".
        params.put("role_level", String.valueOf(roleLevel));
        params.put("create_time", createTime);
        InitModule.post("/log/role", params, new CallBackListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                LogUtil.d("角色上报成功: " + type);
                if (listener != null) {
                    // The data object is passed on as its JSON text, for example {} when the
                    // answer had no data.
                    listener.onSuccess(data.toString());
                }
            }

            @Override
            public void onFailure(int status, int code, String message) {
                LogUtil.e("角色上报失败: " + type + " " + message);
                if (listener != null) {
                    listener.onFailure(status, code, message);
                }
            }
        });
    }
}

/*
 * The one instance's init builds the channel's IUser by reflection through newPlugin, which
 * PayRepository and RewardAdRepository use too, so TowerUnionSDK's context and config must be
 * ready before any of them runs init. Every forwarding method tests for the plugin first, so calls
 * made before init, or after a failed creation, do nothing.
 */
package com.pelnoria.union.android.plugin;

import android.app.Activity;
import android.util.Log;

import com.pelnoria.union.android.TowerUnionConfig;
import com.pelnoria.union.android.TowerUnionSDK;
import com.pelnoria.union.android.entity.RoleInfo;
import com.pelnoria.union.android.entity.UserInfo;

/**
 * Passes user calls to the channel's user plugin; without one a call does nothing and a query
 * answers false / null / 0.
 */
public class UserRepository {

    private static final String TAG = "UserRepository";
    private static UserRepository instance;
    /**
     * Null before init, when the meta-data key is absent, or when creation failed.
     */
    private IUser plugin;

    public static UserRepository getInstance() {
        if (instance == null) {
            instance = new UserRepository();
        }
        return instance;
    }

    // Creates the plugin class named in the meta-data key with the SDK's activity; null if none
    static Object newPlugin(String key) {
        String name = TowerUnionConfig.getInstance().getSDKParamValue(key);
        // An empty class name counts as no plugin.
        if (name == null || name.length() == 0) {
            Log.w(TAG, "no plugin " + key);
            return null;
        }
        try {
            // getConstructor needs a public constructor whose only parameter is exactly Activity;
            // a missing class, a missing constructor or a throwing constructor is caught below and
            // yields null.
            return Class.forName(name).getConstructor(Activity.class).newInstance(TowerUnionSDK.getInstance().getContext());
        } catch (Exception e) {
            Log.e(TAG, "create plugin " + name + " fail", e);
            return null;
        }
    }

    public void init() {
        // A class that is not an IUser makes this cast throw, and that exception is not caught
        // here.
        plugin = (IUser) newPlugin("TowerUnionUserPlugin");
    }

    public void ShowLoginView() {
        if (plugin != null) {
            plugin.login();
        }
    }

    public void Logout() {
        if (plugin != null) {
            plugin.logout();
        }
    }

    public void ShowUserCenter() {
        if (plugin != null) {
            plugin.accountCenter();
        }
    }

    public void ShowExitGame() {
        if (plugin != null) {
            plugin.exitGame();
        }
    }

    public boolean IsUnionExitGame() {
        // Short-circuit && makes the answer false without a plugin.
        return plugin != null && plugin.isUnionExitGame();
    }

    public void ShowWindowManager(boolean show) {
        if (plugin != null) {
            plugin.showWindowManager(show);
        }
    }

    public void SendRoleInfo(RoleInfo roleInfo, UserInfo userInfo) {
        if (plugin != null) {
            plugin.sendRoleInfo(roleInfo, userInfo);
        }
    }

    public String Extension() {
        // Null without a plugin, as in PayRepository.getChannelExtension.
        return plugin == null ? null : plugin.Extension();
    }

    public void MoreGames() {
        if (plugin != null) {
            plugin.MoreGames();
        }
    }

    public boolean IsShowMoreGames() {
        return plugin != null && plugin.IsShowMoreGames();
    }

    public void showCustomCenter() {
        if (plugin != null) {
            plugin.showCustomCenter();
        }
    }

    public void BindPhone() {
        if (plugin != null) {
            plugin.BindPhone();
        }
    }

    public boolean isSupportCustomerCenter() {
        return plugin != null && plugin.isSupportCustomerCenter();
    }

    public int IsMusic() {
        return plugin == null ? 0 : plugin.IsMusic();
    }

    public boolean isSupportUserCenter() {
        return plugin != null && plugin.isSupportUserCenter();
    }

    // No plugin method: not the union's own channel, and no desktop scan login
    public boolean isSelfChannel() {
        return false;
    }

    public void desktopLoginByScanQrCode() {
        Log.d(TAG, "desktopLoginByScanQrCode not supported");
    }
}

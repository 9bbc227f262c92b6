/*
 * Lists what a channel's user plugin implements; UserRepository calls the matching method for each
 * of its own, and answers false, null or 0 itself when no plugin exists. The class is built by
 * reflection through a public constructor taking an Activity.
 */
package com.pelnoria.union.android.plugin;

import com.pelnoria.union.android.entity.RoleInfo;
import com.pelnoria.union.android.entity.UserInfo;

/**
 * A channel's user plugin, created by UserRepository from meta-data TowerUnionUserPlugin.
 */
public interface IUser {

    void login();

    void logout();

    void accountCenter();

    void exitGame();

    boolean isUnionExitGame();

    void showWindowManager(boolean show);

    void sendRoleInfo(RoleInfo roleInfo, UserInfo userInfo);

    String Extension();

    void MoreGames();

    boolean IsShowMoreGames();

    void showCustomCenter();

    void BindPhone();

    boolean isSupportCustomerCenter();

    int IsMusic();

    boolean isSupportUserCenter();
}

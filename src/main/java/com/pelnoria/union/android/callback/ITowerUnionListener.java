/*
 * Gives the game each union SDK result as a code and a message, with one method per operation;
 * only login also carries a UserInfo.
 */
package com.pelnoria.union.android.callback;

import com.pelnoria.union.android.entity.UserInfo;

/**
 * Results of the union SDK for the game.
 */
public interface ITowerUnionListener {

    void TowerUnionInitCallback(int code, String message);

    void TowerUnionLoginCallback(int code, String message, UserInfo userInfo);

    void TowerUnionLogoutCallback(int code, String message);

    void TowerUnionPayCallback(int code, String message);

    void TowerUnionExitGameCallback(int code, String message);

    void TowerUnionBindPhoneCallback(int code, String message);
}

/*
 * Serializable login data whose token feeds the real-name check and whose announcement, when
 * non-empty, is shown after login.
 */
package com.drametor.gamesdk.common.bean;

import java.io.Serializable;

/**
 * A channel login: from /yw/user/login, tapLogin, thirdLogin and heart.
 */
public class LoginResult implements Serializable {
    /**
     * Pinned so serialized instances stay readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String userId;
    private String account;
    private String token;
    /**
     * Null or empty means no announcement dialog, through the TextUtils.isEmpty check after login.
     */
    private String announcement;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }
}

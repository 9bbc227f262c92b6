package com.drametor.gamesdk.common.bean;

import java.io.Serializable;

/**
 * A remembered account, stored serialized in SharePreferencesCache.
 */
public class AccountDataBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String account;
    private String password;

    public AccountDataBean(String account, String password) {
        this.account = account;
        this.password = password;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}

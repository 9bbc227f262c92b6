/*
 * Immutable holder of one account name, set only by the constructor.
 */
package com.drametor.gamesdk.common.bean;

import java.io.Serializable;

/**
 * A remembered account, stored serialized in SharePreferencesCache.
 */
public class AccountDataBean implements Serializable {
    /**
     * Fixed so stored instances keep deserializing while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;
    private String account;

    public AccountDataBean(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}

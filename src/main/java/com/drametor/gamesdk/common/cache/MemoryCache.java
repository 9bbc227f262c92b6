package com.drametor.gamesdk.common.cache;

/**
 * Flags that live for the process: a login asked for before it could be shown, an update that
 * blocks login, and whether the logged-in account's real name is verified.
 */
public class MemoryCache {
    private static volatile MemoryCache INSTANCE;
    private boolean mWantLogin = false;
    private boolean mNeedUpdate = false;
    private boolean mIdCard = false;

    public static MemoryCache getInstance() {
        if (INSTANCE == null) {
            synchronized (MemoryCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MemoryCache();
                }
            }
        }
        return INSTANCE;
    }

    public boolean isWantLogin() {
        return mWantLogin;
    }

    public void setWantLogin(boolean wantLogin) {
        mWantLogin = wantLogin;
    }

    public boolean isNeedUpdate() {
        return mNeedUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        mNeedUpdate = needUpdate;
    }

    public boolean isIdCard() {
        return mIdCard;
    }

    public void setIdCard(boolean idCard) {
        mIdCard = idCard;
    }
}

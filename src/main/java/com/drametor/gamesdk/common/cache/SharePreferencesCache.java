/*
 * Stores SDK settings and login state in one private SharedPreferences file, reached through
 * static accessors once an instance's init() has opened that file into a shared static field.
 * Every static getter and setter checks that field first. Before init(), or when init() had a null
 * context, writes are silently dropped and reads return the supplied default. Typed pairs map each
 * setting to a key from KeyConfig. A recent-accounts list is kept as one serialized LinkedHashMap
 * string, which setOptionalAccount and deleteOptionalAccount read, change and write back whole.
 */
package com.drametor.gamesdk.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.drametor.gamesdk.common.bean.AccountDataBean;
import com.drametor.gamesdk.common.config.KeyConfig;
import com.drametor.gamesdk.common.utils.LogUtil;
import com.drametor.gamesdk.common.utils.SerializationUtil;

import java.util.LinkedHashMap;

public class SharePreferencesCache {
    /**
     * Static so the accessors work without an instance; only init() assigns it, and the last
     * init() call wins.
     */
    private static SharedPreferences mSharedPreferences;
    private String mName = "UwhyData";
    private Context mContext;

    public SharePreferencesCache(Context context) {
        mContext = context;
    }

    /**
     * Must run before any accessor is useful; the file name falls back to the package name only
     * when mName is empty.
     */
    public void init() {
        if (mContext == null) {
            return;
        }
        if (mName.isEmpty()) {
            mName = mContext.getPackageName();
        }
        mSharedPreferences = mContext.getSharedPreferences(mName, Context.MODE_PRIVATE);
    }

    public static void putBoolean(String key, boolean value) {
        if (mSharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putBoolean(key, value);
        // apply() updates the in-memory copy at once and writes to disk asynchronously, so a
        // following read sees the value but a process kill right after may lose it.
        edit.apply();
    }

    public static void putString(String key, String value) {
        if (mSharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor edit = mSharedPreferences.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        if (mSharedPreferences == null) {
            return defValue;
        }
        return mSharedPreferences.getBoolean(key, defValue);
    }

    public static String getString(String key, String defValue) {
        if (mSharedPreferences == null) {
            return defValue;
        }
        return mSharedPreferences.getString(key, defValue);
    }

    /**
     * Missing keys read as an empty string rather than null.
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static void setAgreeCheck(boolean agreeCheck) {
        putBoolean(KeyConfig.SP_AGREE_CHECK, agreeCheck);
    }

    public static boolean getAgreeCheck() {
        return false;
    }

    public static void setAgreeGuide(boolean agreeGuide) {
        putBoolean(KeyConfig.SP_AGREE_GUIDE, agreeGuide);
    }

    public static boolean getAgreeGuide() {
        return getBoolean(KeyConfig.SP_AGREE_GUIDE, false);
    }

    public static String getDeviceId() {
        return getString(KeyConfig.SP_DEVICE_ID);
    }

    public static void setDeviceId(String deviceId) {
        putString(KeyConfig.SP_DEVICE_ID, deviceId);
    }

    public static String getName() {
        return getString(KeyConfig.SP_USERNAME);
    }

    public static void setName(String name) {
        putString(KeyConfig.SP_USERNAME, name);
    }


    public static String getRandomAccount() {
        return getString(KeyConfig.SP_RANDOM_ACCOUNT, "");
    }

    public static void setRandomAccount(String randomAccount) {
        putString(KeyConfig.SP_RANDOM_ACCOUNT, randomAccount);
    }


    public static String getToken() {
        return getString(KeyConfig.SP_TOKEN);
    }

    public static void setToken(String token) {
        putString(KeyConfig.SP_TOKEN, token);
    }

    public static String getPhoneLoginNumber() {
        return getString(KeyConfig.SP_PHONE_LOGIN_NUMBER);
    }

    public static void setPhoneLoginNumber(String phoneLogin) {
        putString(KeyConfig.SP_PHONE_LOGIN_NUMBER, phoneLogin);
    }

    public static void setIsTapLogin(boolean isTap) {
        LogUtil.d("设置tad登录 " + isTap);
        putBoolean(KeyConfig.SP_TAP_LOGIN, isTap);
    }

    public static boolean getIsTapLogin() {
        return getBoolean(KeyConfig.SP_TAP_LOGIN, false);
    }


    /**
     * Saves an account into the recent list as its newest entry and keeps at most five entries; a
     * null account or a null or empty account name is ignored.
     */
    public static void setOptionalAccount(AccountDataBean optionalAccount) {

        if (optionalAccount == null) {
            return;
        }

        String account = optionalAccount.getAccount();

        if (account == null || account.length() <= 0) {
            return;
        }


        LinkedHashMap<String, AccountDataBean> mCacheData = getOptionalAccount();

        // Removing first matters: put on an existing key keeps its old insertion position in a
        // LinkedHashMap, so without the remove a re-saved account would not move to the newest
        // position.
        mCacheData.remove(account);

        mCacheData.put(account, optionalAccount);

        // Example: with five saved accounts A to E, adding F gives six entries, so the first
        // inserted, A, is dropped.
        if (mCacheData.size() > 5) {

            // 获取第一个元素的键
            String firstKey = mCacheData.entrySet().iterator().next().getKey();
            // 删除第一个元素
            mCacheData.remove(firstKey);
        }

        String mapToString = SerializationUtil.getSerializationString(mCacheData);

        putString(KeyConfig.SP_OPTION_ACCOUNT, mapToString);


    }

    @SuppressWarnings("unchecked")
    public static LinkedHashMap<String, AccountDataBean> getOptionalAccount() {
        // When deserialization yields null, a new empty map is returned, so callers can always
        // modify the result and write it back.
        Object object = SerializationUtil.getDeserializationObject(getString(KeyConfig.SP_OPTION_ACCOUNT, ""));
        return object == null ? new LinkedHashMap<>() : (LinkedHashMap<String, AccountDataBean>) object;
    }

    /**
     * Reads the whole map, removes the key and rewrites it; an absent key leaves the same entries
     * stored.
     */
    public static void deleteOptionalAccount(String accountKey) {
        LinkedHashMap<String, AccountDataBean> mCacheData = getOptionalAccount();
        mCacheData.remove(accountKey);
        String mapToString = SerializationUtil.getSerializationString(mCacheData);
        putString(KeyConfig.SP_OPTION_ACCOUNT, mapToString);
    }


}

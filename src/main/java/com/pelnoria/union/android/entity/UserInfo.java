/*
 * Holds one logged-in user's ids, token and channel profile as plain fields that are set one by
 * one and read back unchanged; nothing here validates or derives a value. MockView's test login
 * fills userId and channelUserId with the same typed id, takes gameId and channelId from
 * TowerUnionConfig and makes a fresh token, then hands the object to TowerUnionSDK's login
 * callback. UserRepository.SendRoleInfo later passes such an object on to the user plugin with the
 * role info.
 */
package com.pelnoria.union.android.entity;

/**
 * A logged-in user, as the channel and the union server give it.
 */
public class UserInfo {

    private String userId;
    private String channelUserId;
    private String gameId;
    private String channelId;
    /**
     * In the test login this is an MD5 hex digest of the id plus the current time, so it changes
     * on every login even for the same id.
     */
    private String token;
    private String avatarUrl;
    private String channelUsername;
    private String channelNickname;
    private String extension;
    private boolean firstLogin;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getChannelUsername() {
        return channelUsername;
    }

    public void setChannelUsername(String channelUsername) {
        this.channelUsername = channelUsername;
    }

    public String getChannelNickname() {
        return channelNickname;
    }

    public void setChannelNickname(String channelNickname) {
        this.channelNickname = channelNickname;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }
}

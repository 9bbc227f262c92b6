package com.drametor.gamesdk.common.bean;

/**
 * The game config from /yw/config. adType "1" or "2" picks the ad strategy; a non-empty updateUrl means the version is too old.
 */
public class GameConfigResult {
    private String adType;
    private String adAppId;
    private String adUnitId;
    private String updateUrl;

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getAdAppId() {
        return adAppId;
    }

    public void setAdAppId(String adAppId) {
        this.adAppId = adAppId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }
}

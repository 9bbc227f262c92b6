// Stand-in for the ad mediation SDK's (v2) privacy settings; subclasses override what they change.
package com.bytedance.msdk.api.v2;

public class GMPrivacyConfig {
    public boolean isCanUseLocation() {
        return true;
    }

    public boolean isCanUsePhoneState() {
        return true;
    }

    public boolean isLimitPersonalAds() {
        return false;
    }
}

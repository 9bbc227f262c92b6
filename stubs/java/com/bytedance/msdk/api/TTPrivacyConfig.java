// Stand-in for the ad mediation SDK's privacy settings; subclasses override what they change.
package com.bytedance.msdk.api;

public class TTPrivacyConfig {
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

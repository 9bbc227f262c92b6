// Stand-in for the ad mediation SDK's reward result.
package com.bytedance.msdk.api.reward;

import java.util.Map;

public class RewardItem {
    private final boolean mVerify;
    private final Map<String, Object> mCustomData;

    public RewardItem(boolean verify, Map<String, Object> customData) {
        mVerify = verify;
        mCustomData = customData;
    }

    public boolean rewardVerify() {
        return mVerify;
    }

    public Map<String, Object> getCustomData() {
        return mCustomData;
    }
}

// Stand-in for the ad mediation SDK's (v2) rewarded-video request parameters.
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotRewardVideo {
    private boolean mMuted;
    private float mVolume;
    private int mOrientation;
    private GMAdOptionUtil.GMAdSlotGDTOption mGDTOption;
    private GMAdOptionUtil.GMAdSlotBaiduOption mBaiduOption;

    public static class Builder {
        private final GMAdSlotRewardVideo s = new GMAdSlotRewardVideo();

        public Builder setMuted(boolean muted) { s.mMuted = muted; return this; }
        public Builder setVolume(float volume) { s.mVolume = volume; return this; }
        public Builder setOrientation(int orientation) { s.mOrientation = orientation; return this; }
        public Builder setGMAdSlotGDTOption(GMAdOptionUtil.GMAdSlotGDTOption option) { s.mGDTOption = option; return this; }
        public Builder setGMAdSlotBaiduOption(GMAdOptionUtil.GMAdSlotBaiduOption option) { s.mBaiduOption = option; return this; }

        public GMAdSlotRewardVideo build() {
            return s;
        }
    }
}

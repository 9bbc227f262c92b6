// Stand-in for the ad mediation SDK's ad request parameters.
package com.bytedance.msdk.api;

public class AdSlot {
    private int mOrientation;
    private TTVideoOption mVideoOption;

    public static class Builder {
        private final AdSlot s = new AdSlot();

        public Builder setOrientation(int orientation) { s.mOrientation = orientation; return this; }
        public Builder setTTVideoOption(TTVideoOption option) { s.mVideoOption = option; return this; }

        public AdSlot build() {
            return s;
        }
    }
}

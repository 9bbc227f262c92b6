// Stand-in for the ad mediation SDK's video playback options.
package com.bytedance.msdk.api;

public class TTVideoOption {
    private boolean mMuted;
    private float mAdmobAppVolume;

    public static class Builder {
        private final TTVideoOption o = new TTVideoOption();

        public Builder setMuted(boolean muted) { o.mMuted = muted; return this; }
        public Builder setAdmobAppVolume(float volume) { o.mAdmobAppVolume = volume; return this; }

        public TTVideoOption build() {
            return o;
        }
    }
}

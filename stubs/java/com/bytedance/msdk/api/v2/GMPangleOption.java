// Stand-in for the ad mediation SDK's (v2) options for its built-in ad network.
package com.bytedance.msdk.api.v2;

public class GMPangleOption {
    private int mTitleBarTheme;

    public static class Builder {
        private final GMPangleOption o = new GMPangleOption();

        public Builder setTitleBarTheme(int theme) { o.mTitleBarTheme = theme; return this; }

        public GMPangleOption build() {
            return o;
        }
    }
}

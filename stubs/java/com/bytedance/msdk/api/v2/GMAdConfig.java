// Stand-in for the ad mediation SDK's (v2) start-up config: holds what the builder was given.
package com.bytedance.msdk.api.v2;

public class GMAdConfig {
    private String mAppId, mAppName, mPublisherDid;
    private boolean mDebug, mHttps;
    private GMPangleOption mPangleOption;
    private GMPrivacyConfig mPrivacyConfig;

    public static class Builder {
        private final GMAdConfig c = new GMAdConfig();

        public Builder setAppId(String appId) { c.mAppId = appId; return this; }
        public Builder setAppName(String appName) { c.mAppName = appName; return this; }
        public Builder setDebug(boolean debug) { c.mDebug = debug; return this; }
        public Builder setPublisherDid(String did) { c.mPublisherDid = did; return this; }
        public Builder setHttps(boolean https) { c.mHttps = https; return this; }
        public Builder setPangleOption(GMPangleOption option) { c.mPangleOption = option; return this; }
        public Builder setPrivacyConfig(GMPrivacyConfig config) { c.mPrivacyConfig = config; return this; }

        public GMAdConfig build() {
            return c;
        }
    }
}

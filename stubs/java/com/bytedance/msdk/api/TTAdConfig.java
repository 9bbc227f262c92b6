// Stand-in for the ad mediation SDK's start-up config: holds what the builder was given.
package com.bytedance.msdk.api;

public class TTAdConfig {
    private String mAppId, mAppName, mPublisherDid;
    private boolean mAdnTest, mPanglePaid, mDebugLog, mTextureView, mShowNotify, mShowPageWhenScreenLock, mClearTaskReset;
    private int mTitleBarTheme;
    private int[] mDirectDownloadNetworkType;
    private TTPrivacyConfig mPrivacyConfig;

    public static class Builder {
        private final TTAdConfig c = new TTAdConfig();

        public Builder appId(String appId) { c.mAppId = appId; return this; }
        public Builder appName(String appName) { c.mAppName = appName; return this; }
        public Builder openAdnTest(boolean open) { c.mAdnTest = open; return this; }
        public Builder isPanglePaid(boolean paid) { c.mPanglePaid = paid; return this; }
        public Builder setPublisherDid(String did) { c.mPublisherDid = did; return this; }
        public Builder openDebugLog(boolean open) { c.mDebugLog = open; return this; }
        public Builder usePangleTextureView(boolean use) { c.mTextureView = use; return this; }
        public Builder setPangleTitleBarTheme(int theme) { c.mTitleBarTheme = theme; return this; }
        public Builder allowPangleShowNotify(boolean allow) { c.mShowNotify = allow; return this; }
        public Builder allowPangleShowPageWhenScreenLock(boolean allow) { c.mShowPageWhenScreenLock = allow; return this; }
        public Builder setPangleDirectDownloadNetworkType(int... types) { c.mDirectDownloadNetworkType = types; return this; }
        public Builder needPangleClearTaskReset() { c.mClearTaskReset = true; return this; }
        public Builder setPrivacyConfig(TTPrivacyConfig config) { c.mPrivacyConfig = config; return this; }

        public TTAdConfig build() {
            return c;
        }
    }
}

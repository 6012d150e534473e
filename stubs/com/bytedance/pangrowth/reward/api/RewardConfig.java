/* Stand-in for the reward SDK's config, an outside ad service: a plain holder of what is set. */
package com.bytedance.pangrowth.reward.api;

import com.bytedance.ug.sdk.luckycat.api.config.WXAuthConfig;

public final class RewardConfig {
    String mSiteId;
    String mAppId;
    boolean mDebug;
    WXAuthConfig mWxAuthConfig;
    RedConfig mRedConfig;
    boolean mInitDpSDK;

    public static final class Builder {
        private final RewardConfig mConfig = new RewardConfig();

        public Builder siteId(String siteId) {
            mConfig.mSiteId = siteId;
            return this;
        }

        public Builder appId(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

        public Builder debug(boolean debug) {
            mConfig.mDebug = debug;
            return this;
        }

        public Builder wxAuthConfig(WXAuthConfig wxAuthConfig) {
            mConfig.mWxAuthConfig = wxAuthConfig;
            return this;
        }

        public Builder redConfig(RedConfig redConfig) {
            mConfig.mRedConfig = redConfig;
            return this;
        }

        public Builder initDpSDK(boolean initDpSDK) {
            mConfig.mInitDpSDK = initDpSDK;
            return this;
        }

        public RewardConfig build() {
            return mConfig;
        }
    }
}

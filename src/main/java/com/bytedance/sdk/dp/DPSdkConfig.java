/*
 * Collects the DP SDK's settings through a builder. Builder fills one DPSdkConfig field by field,
 * and build hands back that same object. LuckConfig is a chained holder of its own, put in through
 * luckConfig.
 */
package com.bytedance.sdk.dp;

import android.app.Application;

/**
 * Settings of the DP SDK, handed to the NounSDK at its start.
 */
public class DPSdkConfig {
    boolean mDebug;
    LuckConfig mLuckConfig;

    public static class Builder {
        private final DPSdkConfig mConfig = new DPSdkConfig();

        public Builder debug(boolean debug) {
            mConfig.mDebug = debug;
            return this;
        }

        public Builder luckConfig(LuckConfig luckConfig) {
            mConfig.mLuckConfig = luckConfig;
            return this;
        }

        public DPSdkConfig build() {
            // Returns the builder's single instance, not a copy, so a setter called on this
            // builder after build still changes the config already handed out.
            return mConfig;
        }
    }

    public static class LuckConfig {
        Application mApplication;
        boolean mEnableLuck;

        public LuckConfig application(Application application) {
            mApplication = application;
            return this;
        }

        public LuckConfig enableLuck(boolean enableLuck) {
            mEnableLuck = enableLuck;
            return this;
        }
    }
}

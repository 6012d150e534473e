/* Stand-in for the NounSDK's config, an outside ad and content SDK: a plain holder of what is set. */
package com.pangrowth.nounsdk.api;

import android.content.Context;

import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.bytedance.sdk.dp.DPSdkConfig;

public final class NounSdkConfig {
    final Context mContext;
    final String mSiteId;
    final String mAppId;
    final DPSdkConfig mDpConfig;
    final String mDpConfigFileName;
    final RewardConfig mRewardConfig;

    public NounSdkConfig(Context context, String siteId, String appId, DPSdkConfig dpConfig,
                         String dpConfigFileName, RewardConfig rewardConfig) {
        mContext = context;
        mSiteId = siteId;
        mAppId = appId;
        mDpConfig = dpConfig;
        mDpConfigFileName = dpConfigFileName;
        mRewardConfig = rewardConfig;
    }
}

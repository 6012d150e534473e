/* Stand-in for the WX sign-in config, an outside sign-in service: a plain holder of what is set. */
package com.bytedance.ug.sdk.luckycat.api.config;

public final class WXAuthConfig {
    String mAppId;
    boolean mIsUseSdkAuthAbility;

    public static WXAuthConfig get() {
        return new WXAuthConfig();
    }

    public WXAuthConfig setAppId(String appId) {
        mAppId = appId;
        return this;
    }

    public WXAuthConfig setIsUseSdkAuthAbility(boolean isUseSdkAuthAbility) {
        mIsUseSdkAuthAbility = isUseSdkAuthAbility;
        return this;
    }
}

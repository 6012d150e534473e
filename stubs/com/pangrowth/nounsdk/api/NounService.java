/*
 * Stand-in for the NounSDK's service, an outside ad and content SDK: it has no ad to show, and its
 * main screen is the plain NounMainActivity.
 */
package com.pangrowth.nounsdk.api;

import android.app.Activity;
import android.content.Intent;

public final class NounService {
    public static final int NO_AD = 1;

    public void loadSplashAd(Activity activity, ISplashAdCallback callback) {
        callback.onFail(NO_AD);
    }

    public void startMainActivity(Activity activity) {
        activity.startActivity(new Intent(activity, NounMainActivity.class));
    }

    public void startMainActivity(Activity activity, LaunchConfig config) {
        activity.startActivity(new Intent(activity, NounMainActivity.class)
                .putExtra(NounMainActivity.EXTRA_LAUNCH_CONFIG, new int[]{config.mFirst, config.mSecond, config.mThird}));
    }
}

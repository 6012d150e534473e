/* Stand-in for the NounSDK's LaunchConfig, an outside content SDK: a plain holder of three numbers. */
package com.pangrowth.nounsdk.api;

public final class LaunchConfig {
    final int mFirst;
    final int mSecond;
    final int mThird;

    public LaunchConfig(int first, int second, int third) {
        mFirst = first;
        mSecond = second;
        mThird = third;
    }
}

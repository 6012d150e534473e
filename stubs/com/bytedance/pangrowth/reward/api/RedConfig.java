/* Stand-in for the reward SDK's red packet config, an outside ad service: it holds nothing. */
package com.bytedance.pangrowth.reward.api;

public final class RedConfig {
    public static final class Builder {
        public RedConfig build() {
            return new RedConfig();
        }
    }
}

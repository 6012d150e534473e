package com.bytedance.sdk.dp;

/**
 * The role of the user in a draw widget.
 */
public enum DPRole {
    NONE,
    // 一起看视频
    WATCH_TOGETHER
}

package com.bytedance.sdk.dp;

/**
 * Settings of the drama detail page, needed by widgets that show drama content.
 */
public class DPDramaDetailConfig {
}

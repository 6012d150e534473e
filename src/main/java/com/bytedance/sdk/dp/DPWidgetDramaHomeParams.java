/*
 * Drama home widget params; the tests show checkDramaHome refusing them while mDetailConfig is
 * null.
 */
package com.bytedance.sdk.dp;

public class DPWidgetDramaHomeParams {
    public DPDramaDetailConfig mDetailConfig;
}

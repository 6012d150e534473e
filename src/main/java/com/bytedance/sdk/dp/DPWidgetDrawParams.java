package com.bytedance.sdk.dp;

public class DPWidgetDrawParams {
    public DPRole mRole = DPRole.NONE;
    /**
     * Content bits; bit 1 << 2 is drama content.
     */
    public int mDrawContentType;
    public DPDramaDetailConfig mDramaDetailConfig;
}

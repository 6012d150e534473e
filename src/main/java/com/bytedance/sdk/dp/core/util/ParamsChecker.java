/*
 * Validates widget parameter objects before use, logging the reason and returning false at the
 * first rule broken.
 */
package com.bytedance.sdk.dp.core.util;

import com.bytedance.sdk.dp.DPRole;
import com.bytedance.sdk.dp.DPWidgetDramaHomeParams;
import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.utils.LG;

public class ParamsChecker {
    private static final String TAG = "ParamsChecker";

    public static boolean checkDraw(DPWidgetDrawParams params) {
        if (params == null) {
            return false;
        }
        // Any role other than NONE requires the mix-ad setting to be on.
        if (params.mRole != DPRole.NONE && !DPToolUtil.isMixAdLogic()) {
            LG.d(TAG, "watching video together needs to set mix ad");
            return false;
        }
        // The content type is a bit set; bit 1<<2 (value 4) asks for drama content, which needs a
        // detail config.
        if ((params.mDrawContentType & (1 << 2)) > 0 && params.mDramaDetailConfig == null) {
            LG.e(TAG, "mDramaDetailConfig is null.mDramaDetailConfig must be set to use drama content");
            return false;
        }
        return true;
    }

    /**
     * params must be non-null; only its detail config is checked.
     */
    public static boolean checkDramaHome(DPWidgetDramaHomeParams params) {
        if (params.mDetailConfig == null) {
            LG.e(TAG, "mDetailConfig is null.mDetailConfig must be set to use drama home widget");
            return false;
        }
        return true;
    }
}

/*
 * Holds one process-wide flag for mixed ad logic; volatile, so a value set on one thread is seen
 * by readers on others.
 */
package com.bytedance.sdk.dp.core.util;

public class DPToolUtil {
    private static volatile boolean sMixAdLogic = false;

    public static boolean isMixAdLogic() {
        return sMixAdLogic;
    }

    public static void setMixAdLogic(boolean mixAdLogic) {
        sMixAdLogic = mixAdLogic;
    }
}

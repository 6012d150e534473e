/*
 * Checks ParamsChecker's acceptance rules for draw and drama home params. Each test starts with
 * the mixed ad flag off, since checkDraw reads that flag and one test turns it on.
 */
package com.bytedance.sdk.dp.core.util

import com.bytedance.sdk.dp.DPDramaDetailConfig
import com.bytedance.sdk.dp.DPRole
import com.bytedance.sdk.dp.DPWidgetDramaHomeParams
import com.bytedance.sdk.dp.DPWidgetDrawParams
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Under Robolectric, as the checks log through android.util.Log.
@RunWith(RobolectricTestRunner::class)
class ParamsCheckerTest {
    /**
     * DPToolUtil's flag is static and outlives a test in the same process, so it is reset before
     * each one.
     */
    @Before
    fun mixAdOff() = DPToolUtil.setMixAdLogic(false)

    @Test
    fun checkDrawRefusesWhatItCannotShow() {
        assertFalse(ParamsChecker.checkDraw(null))
        // Content bits 1 shl 1 and 1 shl 3, value 10, carry no drama bit, so these params pass
        // without a detail config.
        assertTrue(ParamsChecker.checkDraw(DPWidgetDrawParams().apply { mDrawContentType = (1 shl 1) or (1 shl 3) }))

        val together = DPWidgetDrawParams().apply { mRole = DPRole.WATCH_TOGETHER }
        // The watch-together role is refused while mixed ad logic is off, and accepted once it is
        // on.
        assertFalse(ParamsChecker.checkDraw(together))
        DPToolUtil.setMixAdLogic(true)
        assertTrue(ParamsChecker.checkDraw(together))

        val drama = DPWidgetDrawParams().apply { mDrawContentType = 1 shl 2 }
        // Drama content is refused until mDramaDetailConfig is set.
        assertFalse(ParamsChecker.checkDraw(drama))
        drama.mDramaDetailConfig = DPDramaDetailConfig()
        assertTrue(ParamsChecker.checkDraw(drama))
    }

    @Test
    fun checkDramaHomeNeedsDetailConfig() {
        val params = DPWidgetDramaHomeParams()
        // A fresh params object has a null mDetailConfig and is refused; setting one is enough to
        // pass.
        assertFalse(ParamsChecker.checkDramaHome(params))
        params.mDetailConfig = DPDramaDetailConfig()
        assertTrue(ParamsChecker.checkDramaHome(params))
    }
}

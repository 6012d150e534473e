/*
 * Drives SplashActivity under Robolectric through the consent dialog, the policy links, a failed
 * init with retry, and the drama detail launch. Each test resets NounHolder's init result and
 * clears the stub NounSDK's static listener list, since both outlive a test in one process. The
 * stub answers init on the main looper, so idle must run before a started main screen can be seen.
 * assertMainScreenStartedOnce then checks the single NounMainActivity intent and its LaunchConfig
 * extra.
 */
package com.calvetec

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.pangrowth.nounsdk.api.NounMainActivity
import com.pangrowth.nounsdk.api.NounSDK
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun freshProcess() {
        // Without this reset, a test would see an init already done by an earlier one, or feed
        // answers to activities that have finished.
        NounHolder.isNounSdkInitResult = false
        clearInitListeners()
    }

    /** Drops the listeners that earlier activities registered with the SDK in this process. */
    private fun clearInitListeners() =
        (NounSDK::class.java.getDeclaredField("sListeners").apply { isAccessible = true }.get(null) as MutableList<*>).clear()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun agree() = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_agree).performClick()

    /**
     * Reads the stored consent flag, which is false when it was never written.
     */
    private fun accepted() = app.getSharedPreferences(SplashActivity.MAIN_CONFIG, Context.MODE_PRIVATE)
        .getBoolean(SplashActivity.PRIVACY_POLICY_ACCEPTED, false)

    /**
     * A null active network makes the stub NounSDK fail init with code -1; a connected wifi info
     * makes it succeed.
     */
    private fun setNetwork(connected: Boolean) =
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            if (!connected) null else ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED
            )
        )

    private fun assertMainScreenStartedOnce(launchConfig: IntArray?) {
        // Pops the next started intent and then demands that none follows, so a second start fails
        // the test.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(NounMainActivity::class.java.name, intent.component!!.className)
        // An expected null means the plain startMainActivity call, without a LaunchConfig.
        assertArrayEquals(launchConfig, intent.getIntArrayExtra(NounMainActivity.EXTRA_LAUNCH_CONFIG))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun firstLaunchAsksConsentThenOpensMainScreenAndLaterLaunchSkipsIt() {
        val activity = launch()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(dialog.findViewById<TextView>(R.id.tv_privacy).text.startsWith("为了帮你更好的使用app"))
        agree()
        // Agreeing stores consent and closes the dialog, but the main screen opens only once idle
        // lets the init answer arrive.
        assertTrue(accepted())
        assertFalse(dialog.isShowing)
        idle()
        assertMainScreenStartedOnce(null)
        assertTrue(activity.isFinishing)

        // Only the branch that takes the result already in can reach the main screen now.
        clearInitListeners()
        // Consent is already stored, so no new dialog shows; the latest dialog is still the first
        // one.
        val later = launch()
        assertSame(dialog, ShadowDialog.getLatestDialog())
        // No idle runs before this check, so the start must happen during the launch itself.
        assertMainScreenStartedOnce(null)
        assertTrue(later.isFinishing)
    }

    @Test
    fun disagreeWarnsOnceThenFinishes() {
        val activity = launch()
        val disagree = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_disagree)
        // The first tap only shows a toast; a second tap finishes without storing consent.
        disagree.performClick()
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        disagree.performClick()
        assertTrue(activity.isFinishing)
        assertFalse(accepted())
    }

    @Test
    fun policyLinksOpenTheirBundledPages() {
        launch()
        val privacyView = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_privacy)
        val text = privacyView.text as Spanned
        val pages = mapOf(
            "《用户协议》" to "file:///android_asset/userText.htm",
            "《隐私说明》" to "file:///android_asset/privacyText.html"
        )
        // Each link span is found by its visible title and clicked. It must start WebActivity with
        // the asset URL, and the page's WebView must load that URL. Opening the asset checks that
        // the file is bundled, since AssetManager.open throws when it is missing.
        for ((title, url) in pages) {
            text.getSpans(0, text.length, ClickableSpan::class.java)
                .single { text.substring(text.getSpanStart(it), text.getSpanEnd(it)) == title }
                .onClick(privacyView)
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(WebActivity::class.java.name, intent.component!!.className)
            assertEquals(url, intent.getStringExtra("url"))
            val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
            val webView = web.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
            assertEquals(url, shadowOf(webView).lastLoadedUrl)
            app.assets.open(url.removePrefix("file:///android_asset/")).close()
        }
    }

    @Test
    fun noNetworkShowsErrorViewAndRetryWorksOnceNetworkIsBack() {
        val activity = launch()
        setNetwork(false)
        agree()
        val errorRoot = activity.findViewById<View>(R.id.splash_net_error_ll_root)
        val retry = activity.findViewById<View>(R.id.splash_net_error_tv_retry)
        val message = activity.findViewById<TextView>(R.id.splash_net_error_tv_msg)
        assertEquals(View.VISIBLE, errorRoot.visibility)
        retry.performClick()
        // Retrying while still offline keeps the error view up.
        assertEquals(View.VISIBLE, errorRoot.visibility)

        // Idling delivers the failed init, whose message is shown as NounHolder.errMsg and must be
        // non-empty.
        idle()
        assertEquals(NounHolder.errMsg, message.text.toString())
        assertTrue(NounHolder.errMsg.isNotEmpty())
        // An empty message falls back to a fixed default text, and nothing starts while init is
        // failing.
        activity.showErrorView(1, "")
        assertEquals("初始化失败，请重试", message.text.toString())
        assertNull(shadowOf(app).nextStartedActivity)

        // With the network back, retry succeeds after idle and opens the main screen once.
        setNetwork(true)
        retry.performClick()
        idle()
        assertMainScreenStartedOnce(null)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun dramaDetailOpensMainScreenOnce() {
        // Init completes before launch, then the cached result is cleared, so SplashActivity sees
        // false while the stub keeps its own success and service.
        NounHolder.init(app)
        idle()
        NounHolder.isNounSdkInitResult = false
        val activity = launch()
        agree()
        activity.startDramaDetailActivity()
        // The LaunchConfig's three numbers arrive as the int array extra.
        assertMainScreenStartedOnce(intArrayOf(1, 6, 1))
        assertTrue(activity.isFinishing)
        // A second call starts nothing, even after idle.
        activity.startDramaDetailActivity()
        idle()
        assertNull(shadowOf(app).nextStartedActivity)
    }
}

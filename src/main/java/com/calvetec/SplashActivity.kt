/*
 * Shows the splash screen and holds back NounSDK startup until the user has consented to the
 * privacy policy. Once consent is stored or given, initView starts the SDK. It then either acts on
 * an init result that has already arrived or registers a listener and waits for one. A successful
 * init loads the splash ad, and when the ad fails or closes the SDK's main screen opens. A failed
 * init shows the error view with a retry button. The isInited flag lets the hand-off to the next
 * screen happen at most once.
 */
package com.calvetec

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView

import com.calvetec.dialog.IPrivacyCallback
import com.calvetec.dialog.PrivacyPolicyDialog
import com.pangrowth.nounsdk.api.ISplashAdCallback
import com.pangrowth.nounsdk.api.LaunchConfig
import com.pangrowth.nounsdk.api.NounSDK

class SplashActivity : Activity() {
    companion object {
        const val MAIN_CONFIG = "main_config"
        const val PRIVACY_POLICY_ACCEPTED = "privacy_policy_accepted"

        private const val TAG = "SplashActivity"
    }

    private val netErrorRoot: View by lazy {
        findViewById<View>(R.id.splash_net_error_ll_root)
    }

    private val netErrorRetry: View by lazy {
        findViewById<View>(R.id.splash_net_error_tv_retry)
    }

    var isInited = false

    /**
     * Without stored consent, the layout is not set and init does not start until the dialog's
     * onSuccess fires.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 展示隐私协议
        if (!isPrivacyPolicyAccepted()) {
            val dialog = PrivacyPolicyDialog(this, object : IPrivacyCallback {
                override fun onSuccess() {
                    initView()
                }
                override fun onFail() {}
            })
            dialog.show()
        } else {
            initView()
        }
    }

    /**
     * 用户是否同意过隐私协议
     */
    private fun isPrivacyPolicyAccepted(): Boolean {
        val sp = getSharedPreferences(MAIN_CONFIG, MODE_PRIVATE)
        return sp.getBoolean(PRIVACY_POLICY_ACCEPTED, false)
    }

    /**
     * 初始化成功
     * 加载开屏广告
     */
    private fun onInitSuccess() {
        val service = NounSDK.nounService()
        service?.loadSplashAd(this, object : ISplashAdCallback {
            override fun onFail(code: Int) {
                Log.d(TAG, "开屏广告加载失败，reason: $code")
                startMainActivity()
            }
            override fun onShow() {
                Log.d(TAG, "开屏广告展示")
            }
            override fun onClose(code: Int) {
                Log.d(TAG, "开屏广告展示后关闭，reason: $code")
                startMainActivity()
            }
            override fun onClick() {
                Log.d(TAG, "开屏广告用户点击")
            }
        })
    }

    /**
     * The ad's onFail and onClose both call this, and isInited keeps the main screen from being
     * started and the splash finished twice. netErrorRoot resolves lazily, so this needs the
     * layout that initView sets.
     */
    fun startMainActivity() {
        if (!isInited) {
            netErrorRoot.visibility = View.GONE
            NounSDK.nounService()?.startMainActivity(this)
            finish()
            isInited = true
        }
    }

    fun startDramaDetailActivity() {
        if (!isInited) {
            netErrorRoot.visibility = View.GONE
            NounSDK.nounService()?.startMainActivity(this, LaunchConfig(1, 6, 1))
            finish()
            isInited = true
        }
    }

    /**
     * A null or empty errMsg falls back to a generic retry message. The retry listener set here
     * replaces the button's current one. When this runs inside initView, the listener set at the
     * end of initView replaces it in turn.
     */
    fun showErrorView(errCode: Int, errMsg: String?) {
        netErrorRoot.visibility = View.VISIBLE
        val msgView = findViewById<TextView>(R.id.splash_net_error_tv_msg)
        msgView.text = if (TextUtils.isEmpty(errMsg)) "初始化失败，请重试" else errMsg
        netErrorRetry.setOnClickListener{ NounHolder.init(applicationContext) }
    }

    fun initView() {
        setContentView(R.layout.activity_splash)

        NounHolder.init(this)
        // True only if an init callback has already fired, possibly from the init call just above.
        // In that case the outcome is read from the SDK at once. Otherwise the registered listener
        // handles it when init completes.
        if (NounHolder.isNounSdkInitResult) {
            if (NounSDK.isInitSuccess()) {
                onInitSuccess()
            } else {
                showErrorView(NounHolder.errCode, NounHolder.errMsg)
            }
        } else {
            NounSDK.registerInitListener(object : NounSDK.InitListener {
                override fun onInitComplete(isSuccess: Boolean, errCode: Int, errMsg: String?) {
                    if (isSuccess) {
                        onInitSuccess()
                    } else {
                        showErrorView(errCode, errMsg)
                    }
                }
            })
        }

        // 无网络重新初始化
        if (NounHolder.isNetworkActive(this)) {
            // This check runs after the init branch, so the current network state decides whether
            // the error view is visible at this point.
            netErrorRoot.visibility = View.GONE
        } else {
            netErrorRoot.visibility = View.VISIBLE
        }
        // Retry re-runs init only while a network is up; otherwise the error view stays shown.
        netErrorRetry.setOnClickListener {
            if (NounHolder.isNetworkActive(this@SplashActivity)) {
                netErrorRoot.visibility = View.GONE
                NounHolder.init(applicationContext)
            } else {
                netErrorRoot.visibility = View.VISIBLE
            }
        }
    }
}

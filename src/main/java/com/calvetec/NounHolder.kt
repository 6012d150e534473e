/*
 * Sets up NounSDK once for the whole app. init builds the drama-feed config and the reward config,
 * then wraps them with the site and app ids in one NounSdkConfig and starts the SDK. The SDK's
 * listener fills the shared errCode, errMsg and isNounSdkInitResult fields. SplashActivity reads
 * those fields after calling init. isNetworkActive is a separate check that the splash screen uses
 * to decide whether to show its retry view.
 */
package com.calvetec

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.util.Log

import com.bytedance.pangrowth.reward.api.RedConfig
import com.bytedance.pangrowth.reward.api.RewardConfig
import com.bytedance.sdk.dp.DPSdkConfig
import com.bytedance.ug.sdk.luckycat.api.config.WXAuthConfig
import com.pangrowth.nounsdk.api.NounSDK
import com.pangrowth.nounsdk.api.NounSdkConfig

object NounHolder {
    private const val TAG = "NounHolder"

    private const val APP_ID = "YOUR_APP_ID"
    private const val WX_ID = "YOUR_WX_APP_ID"
    private const val DP_CONFIG_FILE_NAME = "SDK_Setting_5434111.json"
    private const val SITE_ID = "YOUR_SITE_ID"

    /**
     * Each init callback overwrites this, and it keeps its last value until the next callback.
     */
    var errCode: Int = 0
    var errMsg: String = ""
    /**
     * Becomes true once any init callback fires, whether init succeeded or not, and this object
     * never sets it back to false. Success itself must be read from NounSDK.isInitSuccess.
     */
    var isNounSdkInitResult: Boolean = false

    fun init(ctx: Context) {
        // 初始化NounSDK
        val application = NounApplication.application as Application

        // 初始短剧配置
        val dpConfig = DPSdkConfig.Builder()
            .debug(true)
            .luckConfig(
                DPSdkConfig.LuckConfig()
                    .application(application)
                    .enableLuck(false)
            )
            .build()

        // 初始化红包激励配置
        val rewardConfig = RewardConfig.Builder()
            .siteId(SITE_ID)
            .appId(APP_ID)
            .debug(true)
            .wxAuthConfig(WXAuthConfig.get().setAppId(WX_ID).setIsUseSdkAuthAbility(false))
            .redConfig(RedConfig.Builder().build())
            .initDpSDK(false)
            .build()

        // Bundles both configs with the ids and the settings file name. dpConfig is passed here
        // alongside the reward config, which was built with initDpSDK(false).
        val nounSdkConfig = NounSdkConfig(
            ctx,
            SITE_ID,
            APP_ID,
            dpConfig,
            DP_CONFIG_FILE_NAME,
            rewardConfig
        )
        // The listener may run after init returns, so callers cannot assume the fields are set
        // yet. SplashActivity registers its own listener for that case.
        NounSDK.init(nounSdkConfig, object : NounSDK.InitListener {
            override fun onInitComplete(isSuccess: Boolean, code: Int, message: String?) {
                isNounSdkInitResult = true
                errCode = code
                errMsg = message ?: ""
                Log.d(TAG, "NounSDK 初始化结果 isSuccess：$isSuccess errCode：$code errMsg：$message")
            }
        })
    }

    /**
     * Walks every network the ConnectivityManager lists and returns true at the first one that is
     * connected or connecting. An empty list, or any Throwable during the lookup, gives false.
     */
    fun isNetworkActive(ctx: Context): Boolean {
        try {
            val manager = ctx.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val infoArr = manager.getAllNetworkInfo()
            for (info in infoArr) {
                if (info.getState() == NetworkInfo.State.CONNECTED || info.getState() == NetworkInfo.State.CONNECTING) {
                    return true
                }
            }
        } catch (th: Throwable) {}
        return false
    }
}

/*
 * Shows a modal consent dialog before the app proceeds. The dialog lays out the agreement text, in
 * which two tappable titles open bundled web pages in WebActivity, plus agree and disagree
 * buttons. Agreeing stores the consent flag under the key that SplashActivity reads, then calls
 * the callback and closes the dialog. Disagreeing takes two taps before the owning activity is
 * finished.
 */
package com.calvetec.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.calvetec.R
import com.calvetec.SplashActivity
import com.calvetec.WebActivity

class PrivacyPolicyDialog(mActivity: Activity, private val callback: IPrivacyCallback) : Dialog(mActivity), View.OnClickListener {
    companion object {
        private const val TAG = "PrivacyPolicyDialog"
    }

    private val activity: Activity
    /**
     * Set by the first disagree tap so that the second tap exits.
     */
    private var disagree = false

    init {
        activity = mActivity
        setOwnerActivity(mActivity)
        setContentView(R.layout.privacy_policy_layout)
        // Not cancelable, so back presses and outside taps cannot close it; only the two buttons
        // can.
        setCancelable(false)

        initView()
    }

    fun initView() {
        findViewById<TextView>(R.id.btn_agree).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_disagree).setOnClickListener(this)

        // 隐私协议
        val privacyView = findViewById<TextView>(R.id.tv_privacy)
        val str = StringBuilder()
            .append("为了帮你更好的使用app，请充分阅读并理解")
            .append("《用户协议》").append('和')
            .append("《隐私说明》")
            .append("\n我们会遵循隐私政策收集、使用信息、但不会仅因同意本隐私政策而采用强制捆绑的方式收集信息。在您浏览时，为了您浏览视频以及缓存相关文件，我们会申请读取外部存储和写入外部存储权限，用于存储用户使用是产出的数据信息。为了实现服务安全及保证服务稳定，我们可能需要收集设备信息(IMEI、OAID、手机序列号、设备唯一识别码、网络类型)、日志信息及其他必要信息等其他权限，用于标识存储信息唯一性。")
            .toString()

        // Each span starts where indexOf finds the bracketed title. Both titles are six characters
        // long including the brackets, which is where the +6 comes from. Changing either title
        // text means changing that length.
        val clickableSpan = SpannableString(str)
        val userSpan = PolicyClickable(activity, "file:///android_asset/userText.htm")
        clickableSpan.setSpan(userSpan, str.indexOf("《用户协议》"), str.indexOf("《用户协议》") + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        val privacySpan = PolicyClickable(activity, "file:///android_asset/privacyText.html")
        clickableSpan.setSpan(privacySpan, str.indexOf("《隐私说明》"), str.indexOf("《隐私说明》") + 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        privacyView.text = clickableSpan

        // Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpans.
        privacyView.movementMethod = LinkMovementMethod.getInstance()

    }

    override fun onClick(v: View) {
        if (v == findViewById<TextView>(R.id.btn_agree)) {
            Log.d(TAG, "agree privacy policy")
            // apply writes to disk in the background, but the in-memory value updates at once, so
            // a later isPrivacyPolicyAccepted check sees true.
            activity.getSharedPreferences(SplashActivity.MAIN_CONFIG, Context.MODE_PRIVATE)
                .edit().putBoolean(SplashActivity.PRIVACY_POLICY_ACCEPTED, true).apply()
            // The callback runs before dismiss, so SplashActivity sets its layout and starts init
            // while the dialog is still showing.
            callback.onSuccess()
            dismiss()
        } else if (v == findViewById<TextView>(R.id.btn_disagree)) {
            Log.d(TAG, "disagree privacy policy")
            // The first disagree tap only shows the toast. A second tap dismisses the dialog and
            // finishes the activity, and the toast still shows.
            if (disagree) {
                dismiss()
                activity.finish()
            }
            disagree = true
            Toast.makeText(activity, "再按一次退出", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Opens WebActivity with the asset page under the extra key url. updateDrawState forces blue
     * underlined text instead of the theme's link style.
     */
    private inner class PolicyClickable(val context: Activity, val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
            ds.color = Color.BLUE
        }
    }
}

/*
 * Shows a notice that the privacy agreement has been updated, and records consent or exits the
 * app. "Agree" saves the privacy version passed in the launching intent and finishes. "Disagree"
 * opens PrivacyConfirmDialog, which either ends the app or falls back to agreeing. setPolicyLink
 * links the privacy keyword both in the activity's text and in the dialog's text, so the dialog
 * depends on its owning activity.
 */
package cn.obtelio.greenhome.ui.account

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView

import cn.obtelio.greenhome.ui.BrowserActivity
import cn.obtelio.greenhome.util.ActivityStackManager
import cn.obtelio.greenhome.util.ScreenUtil
import cn.obtelio.greenhomelib.BaseApplication

import com.obtelio.gwh.pro.R

import unnamed.ExtraKey

/**
 * 隐私协议更新弹窗Activity
 *
 * 功能：
 * 1. 显示隐私协议更新提示
 * 2. 提供同意/拒绝按钮
 * 3. 拒绝时显示确认弹窗
 */
class PrivacyUpdateActivity : Activity() {
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_update)

        // Both buttons are wired before the content text is linked. Neither button reads its View
        // argument.
        findViewById<Button>(R.id.btn_disagree).setOnClickListener { view -> onDisagreeClick(view) }
        findViewById<Button>(R.id.btn_agree).setOnClickListener { view -> onAgreeClick(view) }

        val content = getString(R.string.privacy_update)
        val contentTv = findViewById<TextView>(R.id.content_tv)
        setPolicyLink(content,contentTv)
    }

    /**
     * 点击"同意"按钮处理逻辑
     */
    private fun onAgreeClick(view: View?) {
        agreeAndFinish()
    }

    /**
     * 点击"不同意"按钮处理逻辑
     */
    private fun onDisagreeClick(view: View?) {
        showConfirmDialog()
    }

    /**
     * Saving happens only when the application context is a BaseApplication with a non-null
     * ghService. The version comes from the ExtraKey.DATA intent extra, and a missing extra falls
     * back to an empty string.
     */
    fun saveAgreement() {
        val app = getApplicationContext()
        if (app is BaseApplication) {
            val ghService = (app as BaseApplication).ghService
            val privacyVersion = getIntent().getStringExtra(ExtraKey.DATA.key) ?: ""
            ghService?.savePrivacyVersion(privacyVersion)
        }
    }

    fun showConfirmDialog() {
        // A new dialog is built on each disagree tap.
        val dialog = PrivacyConfirmDialog(this@PrivacyUpdateActivity)
        dialog.show()
    }

    fun agreeAndFinish() {
        // Consent is saved before finishing, so the version is recorded by the time the activity
        // closes.
        saveAgreement()
        finish()
    }

    fun refuseAndExit() {
        // Same exit order as the policy activity: finish this one, clear the stack, then kill the
        // process.
        finish()
        ActivityStackManager.getInstance().finishAll()
        Process.killProcess(Process.myPid())
    }

    /**
     * 为内容中的"《隐私协议》"添加可点击链接
     */
    fun setPolicyLink(content: String, contentTv: TextView) {
        val privacyKeyword = "《隐私协议》"
        // Only the first occurrence of the keyword is linked. When the keyword is absent, nothing
        // is assigned to contentTv.
        val startIndex = content.indexOf(privacyKeyword)

        if (startIndex >= 0) {
            val spannable = SpannableStringBuilder(content)

            val clickableSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    val intent = Intent(this@PrivacyUpdateActivity.applicationContext, BrowserActivity::class.java)
                    intent.putExtra(ExtraKey.TITLE.key, getString(R.string.information_protection_policy_title))
                    intent.putExtra(ExtraKey.URL.key, "https://policy.example/apps/privacy-policy.html")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                }
            }

            val colorSpan = ForegroundColorSpan(getColor(R.color.general_basic_text))

            // The end index is exclusive. For example, a start index of 3 with this 6-character
            // keyword gives the range [3,9).
            val endIndex = startIndex + privacyKeyword.length
            spannable.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            spannable.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            // LinkMovementMethod is needed for the span to receive clicks.
            contentTv.movementMethod = LinkMovementMethod.getInstance()
            contentTv.text = spannable
        }
    }

    /**
     * 拒绝确认弹窗
     */
    class PrivacyConfirmDialog(private val activity: PrivacyUpdateActivity) : Dialog(activity, R.style.CustomDialog) {

        /**
         * The dialog reuses the activity's setPolicyLink, so its keyword is linked the same way.
         */
        public override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)

            setContentView(R.layout.dialog_privacy_update)

            // 设置取消按钮处理逻辑
            findViewById<Button>(R.id.btn_cancel).setOnClickListener { view -> onCancelClick(view) }

            // 设置确定按钮处理逻辑
            findViewById<Button>(R.id.btn_sure).setOnClickListener { view -> onSureClick(view) }
            val infoTv = findViewById<TextView>(R.id.info_tv)
            var content = activity.getString(R.string.privacy_confirm)
            activity.setPolicyLink(content, infoTv)
        }

        /**
         * Runs on each showing. It sets the window to 75% of the screen width, so 1080 px gives
         * 810, and lets the height wrap its content.
         */
        public override fun onStart() {
            super.onStart()
            val window = getWindow()
            if (window != null) {
                val params = window.getAttributes()
                params.width = (ScreenUtil.getScreenWidth(getContext()) * 0.75f).toInt()
                params.height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }

        /**
         * 点击"取消"按钮处理逻辑
         */
        private fun onCancelClick(view: View?) {
            // Dismissing before exiting closes the dialog window ahead of the process kill.
            dismiss()
            activity.refuseAndExit()
        }

        /**
         * 点击"确定"按钮处理逻辑
         */
        private fun onSureClick(view: View?) {
            // Confirming inside this dialog counts as agreement. It saves the version and finishes
            // the activity.
            dismiss()
            activity.agreeAndFinish()
        }
    }
}

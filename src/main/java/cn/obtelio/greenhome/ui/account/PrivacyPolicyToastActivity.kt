/*
 * Shows the privacy policy text, turning the span marked by two '#' characters into a coloured
 * link that opens BrowserActivity. "Agree" returns RESULT_OK to the caller and finishes. "Exit"
 * opens a ConfirmDialog, and its callback closes every activity and kills the process.
 */
package cn.obtelio.greenhome.ui.account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import cn.obtelio.greenhome.ui.BrowserActivity
import cn.obtelio.greenhome.ui.dialog.ConfirmDialog
import cn.obtelio.greenhome.util.ActivityStackManager

import com.obtelio.gwh.pro.R

import unnamed.ExtraKey

class PrivacyPolicyToastActivity : Activity() {
    /**
     * Created on the first exit tap and reused afterwards.
     */
    var confirmDialog: ConfirmDialog? = null
    private fun showPrivacyDialog(view: View) {
        if (confirmDialog == null) {
            confirmDialog = ConfirmDialog(this@PrivacyPolicyToastActivity) { `object` -> exitApp(`object`) }
        }
        confirmDialog?.show()
        // Message, gravity and button text are applied after show() on every call.
        confirmDialog?.setMessage(getString(R.string.text_dialog_privacy_policy))
        confirmDialog?.setMessageGravity(16)
        confirmDialog?.setConfirmText(R.string.sure)
    }

    private fun onAgreeClick(view: View) {
        // Agreement is reported only through the activity result. The caller decides what to do
        // with it.
        setResult(RESULT_OK)
        finish()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        val spannable = SpannableStringBuilder()
        val text = getString(R.string.text_privacy_policy)

        // 查找需要添加超链接和颜色的文本的位置
        val keywordStart = text.indexOf("#")
        // The keyword ends one character before the second '#'. This accounts for the shift that
        // removing the first '#' causes. For example, "ab#cd#e" gives start 2 and end 4, so the
        // span [2,4) of "abcde" is "cd". The text must contain at least two '#' characters, or
        // these indices become negative.
        val keywordEnd = text.indexOf("#", keywordStart + 1) - 1
        val removeText = text.replace("#","")
        spannable.append(removeText)
        // 创建并应用超链接效果
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(applicationContext, BrowserActivity::class.java)
                intent.putExtra(ExtraKey.TITLE.key, getString(R.string.information_protection_policy_title))
                intent.putExtra(ExtraKey.URL.key, "https://policy.example/apps/privacy-policy.html")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            }
        }
        val colorSpan = ForegroundColorSpan(getColor(R.color.general_basic_text))
        spannable.setSpan(clickableSpan,keywordStart,keywordEnd,  Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(colorSpan,keywordStart,keywordEnd,  Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod, taps on the ClickableSpan are not delivered.
        findViewById<TextView>(R.id.showCustom).movementMethod = LinkMovementMethod.getInstance()
        findViewById<TextView>(R.id.showCustom).text = spannable
        findViewById<TextView>(R.id.exit).setOnClickListener { showPrivacyDialog(it) }
        findViewById<TextView>(R.id.agree).setOnClickListener { onAgreeClick(it) }
    }

    /**
     * The argument from the dialog is ignored. The app finishes this activity, clears the activity
     * stack, and then kills its own process.
     */
    private fun exitApp(`object`: Any?) {
        finish()
        ActivityStackManager.getInstance().finishAll()
        Process.killProcess(Process.myPid())
    }
}

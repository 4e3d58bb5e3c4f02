/*
 * Shows a bottom-anchored, non-cancelable consent dialog about sharing personal information, with
 * a checkbox and a clickable policy link that opens BrowserActivity. onCreate inflates the layout
 * and wires up the text, image and buttons. onStart then sizes the window, because the views must
 * already exist by then. Either button first requires the checkbox, then closes the dialog and
 * posts the choice through the application's ghService, bound to the hosting BaseActivity's
 * lifecycle.
 */
package cn.obtelio.greenhome.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import cn.obtelio.greenhome.ui.BrowserActivity
import cn.obtelio.greenhome.ui.account.InfoActivity
import cn.obtelio.greenhome.ui.base.BaseActivity
import cn.obtelio.greenhome.util.ImageUtility
import cn.obtelio.greenhome.util.ScreenUtil
import cn.obtelio.greenhome.util.ToastUtil
import cn.obtelio.greenhomelib.BaseApplication

import com.obtelio.gwh.pro.R

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import org.json.JSONObject

import unnamed.ExtraKey
import unnamed.bindLifecycle

class ShareInfoDialog(context: Context)  : Dialog(context, R.style.TransparentDialog) {

    companion object

    interface OnShareListener {
        fun onShareAgreed()
    }

    /**
     * Called only after an agree choice is saved successfully. Disagreeing or a failed save never
     * calls it.
     */
    var listener : OnShareListener?=null

    /**
     * Runs from onStart, after setContentView, so the title view already exists. It makes the
     * window full width at the bottom and blocks back-press and outside-touch dismissal, so the
     * two buttons are the only way out.
     */
    fun applyWindowLayout() {
        val window = window
        window?.attributes?.apply {
            gravity = Gravity.BOTTOM
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            width = ViewGroup.LayoutParams.MATCH_PARENT
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.title_tv).background = ScreenUtil.createRoundRectDrawable(context, R.color.white, 12)
    }

    fun initPrivacyText() {
        val span = SpannableStringBuilder()
        // The text between the two '#' marks becomes the clickable policy link
        val content = this.context.getString(R.string.read_share_info_privacy)
        val index1 = content.indexOf("#")
        // The string must contain two '#' marks. For "ab#cd#ef", index1 is 2 and index2 is 4,
        // which in the stripped "abcdef" covers "cd" (end exclusive); the -1 accounts for the
        // removed first mark. With fewer marks the indices go negative and setSpan fails.
        val index2 = content.indexOf("#", index1+1)-1
        span.append(content.replace("#", ""))

        val privacyText = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent( this@ShareInfoDialog.context, BrowserActivity::class.java)
                intent.putExtra(ExtraKey.TITLE.key(), context.getString(R.string.share_info_policy))

                intent.putExtra(ExtraKey.URL.key(), "https://cdn.example/apps/personalinfo-share-protocol.html")

                context.startActivity(intent)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The link keeps the ForegroundColorSpan colour but loses the default underline.
                ds.isUnderlineText = false
            }
        }

        val foregroundColorSpanClick = ForegroundColorSpan(context.getColor(R.color.general_basic_text));

        span.setSpan(privacyText, index1, index2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        span.setSpan(foregroundColorSpanClick, index1, index2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what passes taps to the ClickableSpan; without it the link does
        // nothing.
        findViewById<TextView>(R.id.text_privacy).setMovementMethod(LinkMovementMethod.getInstance())
        findViewById<TextView>(R.id.text_privacy).text = span

    }

    fun initViews() {
        initPrivacyText()
        ImageUtility.displayImage(findViewById<ImageView>(R.id.img), "https://cdn.example/apps/personalinfo_share.png", 1)
        findViewById<Button>(R.id.btn_agree).setOnClickListener {
            onAgreeClick(it)
        }
        findViewById<Button>(R.id.btn_disagree).setOnClickListener {
            onDisagreeClick(it)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_share_info)
        initViews()
    }

    override fun onStart() {
        super.onStart()
        applyWindowLayout()
    }

    override fun onStop() {
        super.onStop()
    }

    private fun onAgreeClick(v : View) {
        saveShareStatus(true)
    }

    private fun onDisagreeClick(v : View) {
        saveShareStatus(false)
    }

    fun saveShareStatus(isShare : Boolean) {
        // Both agree and disagree are refused until the checkbox is ticked. The dialog stays open
        // and a toast asks the user to tick it.
        if (!findViewById<CheckBox>(R.id.check_privacy).isChecked) {
            ToastUtil.showToastText(context, "请先阅读并勾选同意后再操作")
            return
        }
        // The dialog closes before the request is sent. If the application is not a
        // BaseApplication, ghService is null, or no BaseActivity hosts the dialog, the choice is
        // dropped and no request is made.
        dismiss()
        if (this.context.applicationContext is BaseApplication) {
            val service = (this.context.applicationContext as BaseApplication).ghService
            service?: return
            val params = JSONObject()
            params.put("userCode", service.userInfo?.code)
                .put("status", if (isShare) 1 else 0)
                .put("flag", if ((findBaseActivity() is InfoActivity)) 1 else 0)
            val activity = findBaseActivity()
            activity?.apply {
                // The request runs on the io scheduler and its result comes back on the main
                // thread. An error is treated as a false result.
                service.saveShareInfo(params.toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .run {
                        bindLifecycle(activity).subscribe({
                            onSaveResult(isShare, it)
                        }, {
                            onSaveResult(isShare, false)
                        })
                    }
            }
        }
    }

    private fun onSaveResult(isShare: Boolean, result: Boolean) {
        if (isShare) {
            if (result) {
                listener?.onShareAgreed()
            }
        }
    }

    /**
     * Unwraps one level of ContextWrapper, because a Dialog built with a theme keeps its context
     * inside a ContextThemeWrapper. Returns the wrapped context only if it is a BaseActivity.
     */
    fun findBaseActivity(): BaseActivity? {
        if (context is ContextWrapper) {
            val base = (context as ContextWrapper).baseContext
            if (base is BaseActivity) {
                return base
            }
        }
        return null
    }
}

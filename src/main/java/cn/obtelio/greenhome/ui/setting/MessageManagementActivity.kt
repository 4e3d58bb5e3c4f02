/*
 * Shows whether notifications are enabled for this app and links to the system app details
 * settings page. The status is checked again in every onResume. That way, coming back from the
 * settings screen updates the label, its color and the tips without recreating the activity.
 */
package cn.obtelio.greenhome.ui.setting

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import cn.obtelio.greenhome.R.id
import cn.obtelio.greenhome.ui.base.NewBaseTopActivity

import com.obtelio.gwh.pro.R

import unnamed.NotificationStatus

class MessageManagementActivity : NewBaseTopActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        backgroundView.setBackgroundColor(getColor(R.color.general_app_bg))
        setTitleRes(R.string.message_management)


        findViewById<TextView>(id.text_receive_message).setOnClickListener {

            // The data Uri is built from the "package" scheme and this app's package name. This
            // makes the settings action open this app's own details page.
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"


            intent.data = Uri.fromParts("package", this.packageName, null)
            startActivity(intent)

        }
    }

    override fun onResume() {
        super.onResume()
        // If the status check throws, the stack trace is printed and the app is treated as having
        // notifications turned off. The screen then shows the unopened label and the tips.
        val isEnable = try {
            NotificationStatus.from(this).isEnabled
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }

        if (isEnable) {
            findViewById<TextView>(id.text_status).setText(R.string.opened)
            findViewById<TextView>(id.text_status).setTextColor(getColor(R.color.black_text_color))
            findViewById<TextView>(id.text_tips).visibility = View.GONE
        } else {
            findViewById<TextView>(id.text_status).setText(R.string.unopened)
            findViewById<TextView>(id.text_status).setTextColor(Color.parseColor("#FF2323"))
            findViewById<TextView>(id.text_tips).visibility = View.VISIBLE
        }
    }

    override fun getMenuId(): Int =
        R.layout.activity_message_management
}

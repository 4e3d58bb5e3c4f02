/*
 * Serves as a menu screen for privacy settings. One row opens the privacy policy page in the
 * in-app browser, and two rows start the message management and system permission activities.
 */
package cn.obtelio.greenhome.ui.setting

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import cn.obtelio.greenhome.R.id
import cn.obtelio.greenhome.ui.base.NewBaseTopActivity
import cn.obtelio.greenhome.util.ActivityUtil

import com.obtelio.gwh.pro.R

class PrivacyActivity : NewBaseTopActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        backgroundView.setBackgroundColor(getColor(R.color.general_app_bg))
        setTitleRes(R.string.privacy_setting)


        // The policy page opens through ActivityUtil with a localized title, not through a plain
        // browser intent.
        findViewById<TextView>(id.text_privacy).setOnClickListener {

            ActivityUtil.openBrowserWithTitle(
                this,
                "https://app.example/apps/privacy-policy.html",
                getString(R.string.information_protection_policy_title)
            )
        }

        // Message management checks the notification status again each time it resumes, so it
        // shows the current state when opened from here.
        findViewById<TextView>(id.text_message_management).setOnClickListener {
            startActivity(Intent(this, MessageManagementActivity::class.java))
        }


        findViewById<TextView>(id.text_permission_management).setOnClickListener {
            startActivity(Intent(this, SystemPermissionActivity::class.java))
        }
    }

    override fun getMenuId(): Int =
        R.layout.activity_privacy
}

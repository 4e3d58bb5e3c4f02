/*
 * Shows an authentication-failed screen with the top bar's left image hidden, and its authenticate
 * button just leaves the screen.
 */
package cn.obtelio.greenhome.ui.auth

import android.os.Bundle
import android.widget.Button
import cn.obtelio.greenhome.ui.base.NewBaseTopActivity
import com.obtelio.gwh.pro.R

class AuthFailedActivity : NewBaseTopActivity() {
    override fun getMenuId(): Int {
        return R.layout.activity_auth_failed
    }

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        clearContainerBelowRule()
        setImageLeftVisible(false)
        // The button retries nothing; it behaves like the back key.
        findViewById<Button>(cn.obtelio.greenhome.R.id.btn_authenticate).setOnClickListener { onBackPressed() }
    }
}

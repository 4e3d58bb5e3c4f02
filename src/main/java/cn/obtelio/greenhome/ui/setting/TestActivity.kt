/*
 * Debug screen that opens a typed address in CordovaActivity. On a button tap it wraps the trimmed
 * text in a JumpPageEvent, passes it under the WEB_PAGE extra and sets the TEST extra to true.
 */
package cn.obtelio.greenhome.ui.setting

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText

import cn.obtelio.greenhome.R.id
import cn.obtelio.greenhome.cordova.event.JumpPageEvent
import cn.obtelio.greenhome.ui.CordovaActivity
import cn.obtelio.greenhome.ui.base.BaseTopActivity

import com.obtelio.gwh.pro.R

import unnamed.ExtraKey

class TestActivity : BaseTopActivity() {
    override fun getMenuId(): Int {
        return R.layout.activity_test
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)

    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setTitleText("调试")
        findViewById<Button>(id.btn_jump).setOnClickListener {
            // Empty or whitespace-only input does nothing, so no page is opened.
            if (findViewById<EditText>(id.edit_address).text.trim().isBlank()) return@setOnClickListener
            val intent = Intent(this, CordovaActivity::class.java)
            val event = JumpPageEvent()
            event.setUrl(findViewById<EditText>(id.edit_address).text.trim().toString())
            intent.putExtra(ExtraKey.WEB_PAGE.key(), event)
            // Marks the launched page as started from this screen, alongside the address passed
            // above.
            intent.putExtra(ExtraKey.TEST.key(), true)
            startActivity(intent)
        }
    }
}

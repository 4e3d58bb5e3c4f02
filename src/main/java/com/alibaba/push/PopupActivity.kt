/*
 * Handles a tapped system push notification by turning its extra map into a JSON payload, opening
 * LauncherActivity, and waiting on a daemon timer until MainActivity has been on top of the
 * activity stack before acting. notificationOpen only acts on ThirdPush payloads that carry a
 * link, posting a ThirdPushEvent. When the push names an apartment other than the current one, it
 * first switches apartments and posts the event once that switch finishes. The timer and its tick
 * counter are shared between notifications: each new notification cancels the previous timer and
 * resets the count.
 */
package com.alibaba.push

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import cn.obtelio.greenhome.ui.LauncherActivity
import cn.obtelio.greenhome.ui.main.MainActivity
import cn.obtelio.greenhome.util.ActivityStackManager
import cn.obtelio.greenhomelib.BaseApplication
import cn.obtelio.greenhomelib.gen.GHPlayload
import cn.obtelio.greenhomelib.gen.GHPlayloadType
import cn.obtelio.greenhomelib.gen.decodeGHPlayload
import cn.obtelio.greenhomelib.gen.decodeGHThirdPushPkg
import cn.obtelio.greenhomelib.model.ChangeApartmentEvent
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger
import cn.obtelio.greenhomelib.utils.JsonUtil
import com.alibaba.sdk.android.push.AndroidPopupActivity
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import unnamed.ThirdPushEvent
import java.util.Timer
import java.util.TimerTask

const val LOG_TAG: String = "msg-receiver";

class PopupActivity : AndroidPopupActivity() {
    /**
     * Lateinit, so the isInitialized check below guards the first cancel, when no timer exists
     * yet.
     */
    lateinit var timer: Timer

    @JvmField
    var count = 0;

    /**
     * 通知打开回调
     *
     * @param playload 推送内容
     */
    private fun notificationOpen(playload: GHPlayload?) {
        // A null payload, which happens when decoding fails, and every type other than ThirdPush
        // do nothing.
        if (playload != null) {
            when (playload.type) {
                GHPlayloadType.ThirdPush -> {
                    val pkg = JsonUtil.decodeGHThirdPushPkg(playload.detail.toString())
                    // Nothing is posted when the link is null or empty, and also when pkg itself
                    // failed to decode.
                    if (pkg?.link.isNullOrEmpty()) return
                    if (!TextUtils.isEmpty(pkg?.apartmentId)) {
                        // A switch is needed only when the pushed apartment differs from the
                        // current one. A matching id or an empty apartmentId falls through to the
                        // direct post below.
                        if ((applicationContext as BaseApplication).ghService?.accountManager?.currentApartment?.apartment?.id != pkg?.apartmentId) {
                            (applicationContext as BaseApplication).ghService?.accountManager?.apartments?.forEach() {
                                // The first apartment with the pushed id is switched to. onNext
                                // stores it as current and posts a sticky ChangeApartmentEvent,
                                // onError posts a failed event with the error message, and
                                // onComplete posts the success event with the link.
                                if (it.apartment?.id == pkg?.apartmentId) {
                                    it.modifyApartment()
                                        .subscribe({
                                            (applicationContext as BaseApplication).ghService?.accountManager?.currentApartment =
                                                it
                                            EventBus.getDefault().postSticky(ChangeApartmentEvent(true))
                                        }, { error ->
                                            val third = ThirdPushEvent(
                                                false,
                                                "",
                                                error.message,
                                            )
                                            EventBus.getDefault().post(third)
                                        }, {
                                            val third = ThirdPushEvent(
                                                true,
                                                pkg?.link,
                                                "",
                                            )
                                            EventBus.getDefault().post(third)
                                        })
                                    // A non-local return out of the inline forEach, so later
                                    // apartments and the direct post are skipped.
                                    return
                                }
                            }
                            // No apartment has the pushed id, so no event is posted at all.
                            return
                        }
                    }

                    val third = ThirdPushEvent(
                        true,
                        pkg?.link ?: "",
                        "",
                    )
                    EventBus.getDefault().post(third)
                }

                else -> {
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onSysNoticeOpened(title: String, summary: String, extMap: MutableMap<String, String>) {
        Logger.d(LOG_TAG,
            "OnPushSysNoticeOpened, title: " + title + ", content: " + summary + ", extMap: " + extMap)
        // Each extra becomes a string property, so the map can go through the same JSON decoder
        // used for payloads.
        val extJson = JsonObject()
        extMap.forEach {
            extJson.addProperty(it.key, it.value)
        }
        val playload = JsonUtil.decodeGHPlayload(extJson.toString())

        // 打开启动页，待MainActivity处于栈顶数秒后再处理通知
        startActivity(Intent(this, LauncherActivity::class.java))
        // Polls once a second from the first tick. notificationOpen runs when MainActivity has
        // been on top in three ticks, which need not be consecutive because count is not reset between ticks.
        // Example: MainActivity on top at 0 s, 1 s and 2 s, so it fires on the 2 s tick.
        if (::timer.isInitialized) timer.cancel()
        count = 0
        // A daemon timer does not keep the process alive. notificationOpen therefore runs on this
        // timer's background thread.
        timer = Timer("", true).apply {
            scheduleAtFixedRate(object : TimerTask() {
                override fun run() {
                    Logger.d(LOG_TAG, "timer")
                    if (ActivityStackManager.getInstance().topActivity is MainActivity) {
                        count++
                    }
                    // Checked with ==, so notificationOpen runs once; this@apply is the Timer, and
                    // cancelling it stops all further ticks.
                    if (count == 3) {
                        notificationOpen(playload)
                        this@apply.cancel()
                    }
                }

            }, 0, 1000)
        }
    }
}

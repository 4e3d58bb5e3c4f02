/*
 * Receives callbacks from the Alibaba push SDK and logs each one under PushEvents.tag(). Two
 * callbacks also forward the notification's extra data. onNotification rebuilds the extra map as a
 * JSON object and emits the decoded result on pushSubject. onNotificationOpened decodes the extras
 * string directly and emits on thirdPushSubject. All the other callbacks only log.
 */
package cn.obtelio.greenhomelib.thirdService.aliMessage

import android.content.Context
import cn.obtelio.greenhomelib.gen.decodeGHPlayload
import cn.obtelio.greenhomelib.thirdService.aliLog.Logger
import cn.obtelio.greenhomelib.utils.JsonUtil
import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.google.gson.JsonObject
import unnamed.PushEvents

class ALiMessageReceiver : MessageReceiver() {

    /**
     * Message fields are read with safe calls, so a null message still logs, with "null" in place
     * of each field.
     */
    override fun onMessage(context: Context?, message: CPushMessage?) {
        Logger.info(
                tag = PushEvents.tag(),
                message = "onMessage: " +
                        "AppId->${message?.appId}; " +
                        "MsgId -> ${message?.messageId}" +
                        "MsgTitle->${message?.title}; " +
                        "MsgContent->${message?.content}"
        )
    }

    override fun onNotification(context: Context?, title: String?, summary: String?, extraMap: MutableMap<String, String>?) {
        Logger.info(
                tag = PushEvents.tag(),
                message = "onNotification: (title=$title; summary=$summary; extraMap=$extraMap;)"
        )

        val playload = JsonObject()
        // Each entry becomes a string property, so numeric-looking values stay strings. For
        // example, {a=1} becomes {"a":"1"}. A null map leaves the object empty, so the decoder
        // still receives "{}".
        extraMap?.forEach { playload.addProperty(it.key, it.value) }
        // Only a non-null decode result reaches subscribers. A payload that decodes to null is
        // dropped after being logged.
        JsonUtil.decodeGHPlayload(playload.toString())?.let { PushEvents.pushSubject().onNext(it) }
    }

    override fun onNotificationClickedWithNoAction(context: Context?, title: String?, summary: String?, extraMap: String?) {
        Logger.info(
                tag = PushEvents.tag(),
                message = "onNotificationClickedWithNoAction: (title=$title; summary=$summary; extraMap=$extraMap;)"
        )
    }

    override fun onNotificationOpened(context: Context?, title: String?, summary: String?, extraMap: String?) {
        Logger.info(
                tag = PushEvents.tag(),
                message = "onNotificationOpened: (title=$title; summary=$summary; extraMap=$extraMap;)"
        )
        // Here the extras arrive as raw text, possibly null, and are decoded as-is. Nothing is
        // emitted when decoding yields null.
        JsonUtil.decodeGHPlayload(extraMap)?.let { PushEvents.thirdPushSubject().onNext(it) }
    }

    override fun onNotificationReceivedInApp(
            context: Context?,
            title: String?,
            summary: String?,
            extraMap: MutableMap<String, String>?,
            openType: Int,
            openActivity: String?,
            openUrl: String?
    ) {
        Logger.info(
                tag = PushEvents.tag(),
                message = "onNotificationReceivedInApp: " +
                        "(title=$title; " +
                        "summary=$summary; " +
                        "extraMap=$extraMap; " +
                        "openType=$openType; " +
                        "openActivity=$openActivity; " +
                        "openUrl = $openUrl)"
        )
    }

    override fun onNotificationRemoved(context: Context?, messageId: String?) {
        Logger.info(
                tag = PushEvents.tag(),
                message = "onNotificationRemoved: msgId -> $messageId"
        )
    }
}

/*
 * Turns Aliyun push data messages into local notifications. onMessage parses the message body as
 * PushBean JSON, picks a target screen from jump_type, wraps that Intent in a PendingIntent and
 * posts it through NotificationUtils. Constant.pushId is shared state: it is bumped once per
 * message and used as both the PendingIntent request code and the notification id. Of the other
 * callbacks, onNotification only logs and the rest do nothing.
 */
package com.sx.bibo.push

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.provider.Settings

import com.alibaba.sdk.android.push.AliyunMessageIntentService
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.google.gson.Gson
import com.sx.basemodule.Constant
import com.sx.basemodule.util.LogUtil
import com.sx.bibo.R
import com.sx.bibo.ui.activity.MainActivity
import com.sx.bibo.ui.activity.NewDrActivity
import com.sx.bibo.ui.activity.NewTurnActivity
import com.sx.bibo.ui.activity.OrderActivity
import com.sx.bibo.ui.activity.OrderDetailActivity
import com.sx.bibo.ui.activity.QpDetailActivity
import com.sx.bibo.ui.activity.ShowInfoActivity
import com.sx.bibo.ui.activity.TurnDetailActivity
import com.sx.bibo.ui.activity.WebActivity
import com.ycbjie.notificationlib.NotificationUtils

/**
 *   Description:   阿里云推送 自定义服务接收消息通道
 */
class MyMessageIntentService: AliyunMessageIntentService() {

    /**
     * The notification title comes from the push message itself, while the body text and the
     * routing come from the JSON in its content.
     */
    override fun onMessage(context: Context, cPushMessage: CPushMessage) {
        val pushContent: PushBean = Gson().fromJson(cPushMessage.content, PushBean::class.java)
        var intent: Intent? = null
        // Every branch assigns a new Intent, so an unknown jump_type, e.g. "abc", still opens
        // MainActivity.
        when (pushContent.jump_type) {
            "resale_detail" -> {
                intent = Intent(this, TurnDetailActivity::class.java)
                intent!!.putExtra("id", pushContent.to_val)
            }
            "resale_square" -> {
                intent = Intent(this, MainActivity::class.java)
                intent!!.putExtra("type", 1)
            }
            "resale_list" -> intent = Intent(this, NewTurnActivity::class.java)
            "handle" -> intent = try {
                // to_val is read as a fully qualified class name; if no such class exists,
                // MainActivity is opened instead.
                Intent(this, Class.forName(pushContent.to_val))
            } catch (e: ClassNotFoundException) {
                Intent(this, MainActivity::class.java)
            }
            "need_detail" -> {
                intent = Intent(this, QpDetailActivity::class.java)
                intent!!.putExtra("id", pushContent.to_val)
            }
            "daren" -> intent = Intent(this, NewDrActivity::class.java)
            "order_detail" -> {
                intent = Intent(context, OrderDetailActivity::class.java)
                intent!!.putExtra("type", 0)
                intent!!.putExtra("order_id", pushContent.to_val)
            }
            "order_list" -> intent = Intent(this, OrderActivity::class.java)
            "webview" -> {
                intent = Intent(context, WebActivity::class.java)
                intent!!.putExtra("url", pushContent.to_val)
                intent!!.putExtra("title", "网页")
            }
            "concert_detail" -> {
                intent = Intent(context, ShowInfoActivity::class.java)
                // to_val must be a decimal integer string here, since toInt throws
                // NumberFormatException otherwise and nothing in this method catches it.
                intent!!.putExtra("id", pushContent.to_val.toInt())
            }
            else -> intent = Intent(this, MainActivity::class.java)
        }

        // SINGLE_TOP reuses the target activity if it already sits on top of its task. The
        // PendingIntent below uses pushId as its request code, so each push gets its own
        // PendingIntent, and FLAG_UPDATE_CURRENT does not replace the extras of an earlier one
        // with the same target.
        intent?.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        // 每条推送使用递增的 id，避免通知相互覆盖
        Constant.pushId++
        val pendingIntent = PendingIntent.getActivity(
            context, Constant.pushId,
            intent, PendingIntent.FLAG_UPDATE_CURRENT
        )

        val system = NotificationUtils(this)
        // The vibration pattern waits 0 ms, vibrates 500 ms, pauses 1000 ms, then vibrates 1500
        // ms. Posting under the fresh pushId keeps this notification separate from earlier ones.
        system.setOngoing(false)
            .setContentIntent(pendingIntent)
            .setTicker(pushContent.content)
            .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
            .setPriority(Notification.PRIORITY_DEFAULT)
            .setVibrate(longArrayOf(0, 500, 1000, 1500))
            .sendNotification(Constant.pushId, cPushMessage.title, pushContent.content, R.mipmap.ic_launcher)
    }

    /**
     * Only logs the summary.
     */
    override fun onNotification(context: Context, title: String, summary: String, extraMap: Map<String, String>) {
        LogUtil.e(summary)
    }

    override fun onNotificationOpened(context: Context, title: String, summary: String, extraMap: String) {

    }

    override fun onNotificationReceivedInApp(
        context: Context,
        title: String,
        summary: String,
        extraMap: MutableMap<String, String>,
        openType: Int,
        openActivity: String,
        openUrl: String
    ) {

    }

    override fun onNotificationClickedWithNoAction(context: Context, title: String, summary: String, extraMap: String) {
    }

    override fun onNotificationRemoved(context: Context, messageId: String) {

    }
}

/*
 * Subclasses the Aliyun push MessageReceiver and gives each of its message and notification
 * callbacks an empty body, so a push arriving through this broadcast channel triggers no action
 * here. The routing and notification logic for the same push payloads is in
 * MyMessageIntentService.
 */
package com.sx.bibo.push

import android.content.Context

import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage

/**
 *   Description:   阿里云推送 自定义广播接受消息通道
 */
class MyMessageReceiver: MessageReceiver(){
    override fun onNotification(context: Context?, title: String, summary: String, extraMap: MutableMap<String, String>) {

    }

    /**
     * Empty, so a data message arriving here posts no notification.
     */
    override fun onMessage(context: Context?, cPushMessage: CPushMessage) {

    }

    override fun onNotificationOpened(context: Context?, title: String, summary: String, extraMap: String) {

    }

    override fun onNotificationClickedWithNoAction(context: Context?, title: String, summary: String, extraMap: String) {
    }

    override fun onNotificationReceivedInApp(
        context: Context?,
        title: String,
        summary: String,
        extraMap: MutableMap<String, String>,
        openType: Int,
        openActivity: String,
        openUrl: String
    ) {

    }

    override fun onNotificationRemoved(context: Context?, messageId: String?) {

    }
}

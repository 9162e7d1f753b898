/*
 * Handles taps on notifications delivered through the push platform's system channel.
 * onSysNoticeOpened parses the notification content as PushBean JSON and opens the screen matching
 * jump_type. It uses a screen's nav helper where one exists and a plain Intent otherwise.
 */
package com.sx.bibo.push

import android.content.Intent
import android.os.Bundle

import com.alibaba.sdk.android.push.AndroidPopupActivity
import com.google.gson.Gson
import com.sx.bibo.ui.activity.MainActivity
import com.sx.bibo.ui.activity.NewDrActivity
import com.sx.bibo.ui.activity.NewTurnActivity
import com.sx.bibo.ui.activity.OrderActivity
import com.sx.bibo.ui.activity.OrderDetailActivity
import com.sx.bibo.ui.activity.QpDetailActivity
import com.sx.bibo.ui.activity.ShowInfoActivity
import com.sx.bibo.ui.activity.TurnDetailActivity
import com.sx.bibo.ui.activity.WebActivity

/**
 * 移动推送平台弹窗处理类
 */
class ThirdPushPopupActivity : AndroidPopupActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * The content string carries the PushBean JSON; title and extraMap are not read.
     */
    override fun onSysNoticeOpened(title: String?, content: String?, extraMap: MutableMap<String, String>?) {
        // 系统通知在通知栏点击打开事件回调
        val pushBean: PushBean = Gson().fromJson(content, PushBean::class.java)
        // Unlike MyMessageIntentService, an unknown jump_type opens nothing, and a missing
        // "handle" class is ignored. For "concert_detail", to_val must parse as an integer, or
        // toInt throws.
        when (pushBean.jump_type) {
            "resale_detail" -> TurnDetailActivity.nav(this,pushBean.to_val)
            "resale_square" -> {
                val intent = Intent(this, MainActivity::class.java)
                intent.putExtra("type", 1)
                startActivity(intent)
            }
            "resale_list" -> startActivity(Intent(this, NewTurnActivity::class.java))
            "handle" -> try {
                // to_val is taken as a fully qualified class name.
                startActivity(Intent(this, Class.forName(pushBean.to_val)))
            } catch (e: ClassNotFoundException) {
            }
            "need_detail" -> QpDetailActivity.nav(this,pushBean.to_val)
            "daren" -> startActivity(Intent(this, NewDrActivity::class.java))
            "order_detail" -> OrderDetailActivity.nav(this,0,pushBean.to_val)
            "order_list" -> startActivity(Intent(this, OrderActivity::class.java))
            "webview" -> WebActivity.nav(this,"网页",pushBean.to_val)
            "concert_detail" -> ShowInfoActivity.nav(this,pushBean.to_val.toInt())
        }
    }

}

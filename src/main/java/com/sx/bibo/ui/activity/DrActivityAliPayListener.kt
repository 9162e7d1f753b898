/*
 * Alipay result callbacks for DrActivity; both switch to the UI thread before posting PayBus or
 * opening the failure dialog, whichever thread calls them.
 */
package com.sx.bibo.ui.activity

import com.sx.bibo.pay.PayUtil
import com.sx.bibo.ui.bus.PayBus
import com.sx.bibo.ui.dialog.DrPayFailDialog

import org.simple.eventbus.EventBus

/**
 * 支付宝购买达人的结果：成功发布支付成功事件，失败提示重新支付
 */
internal class DrActivityAliPayListener(val activity: DrActivity) : PayUtil.AliPayListener {
    override fun onPaySuccess() {
        activity.runOnUiThread { EventBus.getDefault().post(PayBus()) }
    }

    override fun onPayFailure() {
        activity.runOnUiThread { DrPayFailDialog(activity, 0) }
    }
}

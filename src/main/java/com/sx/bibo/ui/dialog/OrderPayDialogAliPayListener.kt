/*
 * Alipay result callback: a successful payment posts a new PayBus event on the default EventBus
 * for subscribers, and a failed payment only writes a log entry.
 */
package com.sx.bibo.ui.dialog

import com.sx.basemodule.util.LogUtil
import com.sx.bibo.pay.PayUtil
import com.sx.bibo.ui.bus.PayBus
import org.simple.eventbus.EventBus

/**
 * @Description    支付宝支付回调
 */
class OrderPayDialogAliPayListener internal constructor() : PayUtil.AliPayListener {

    override fun onPaySuccess() {
        //发送支付成功事件
        EventBus.getDefault().post(PayBus())
    }

    override fun onPayFailure() {
        //支付失败
        LogUtil.e("onPayFailure")

    }
}

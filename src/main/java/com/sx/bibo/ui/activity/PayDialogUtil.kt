/*
 * Wraps ChoosePayDialog: the chosen index becomes a pay type string, which is passed to the
 * caller's listener together with the dialog's builder.
 */
package com.sx.bibo.ui.activity

import android.app.Dialog
import android.content.Context

import com.sx.bibo.ui.dialog.ChoosePayDialog

/**
 * 选择支付方式：ChoosePayDialog 选中的方式回调为支付类型
 */
class PayDialogUtil {

    fun reserve(context: Context, listener: onPayListener) {
        val dialog = ChoosePayDialog(context)
        dialog.setOnClick(object : ChoosePayDialog.OnClick {
            override fun onChoosePay(type: Int) {
                // 0 微信 1 支付宝 2 银联 3 余额（余额的支付密码随后输入）
                val payType = arrayOf("wechat", "alipay", "unionpay", "balance")[type]
                // payName is always empty here.
                listener.onPayTypeClick(dialog.builder, payType, "")
            }
        })
    }

    interface onPayListener {
        fun onPayTypeClick(dialog: Dialog?, payType: String?, payName: String?)
    }
}

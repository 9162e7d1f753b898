/*
 * Holds three string settings, one per payment channel: wechat, alipay, unionpay.
 */
package com.sx.bibo.mvp.model

data class PayConfigBean(
    var wechat: String,
    var alipay: String,
    var unionpay: String
)

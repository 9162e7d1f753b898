/*
 * Holds two string settings, one labelled wechat and one alipay.
 */
package com.sx.bibo.mvp.model

data class TransferConfigBean(
   var wechat:String,
    var alipay:String
)

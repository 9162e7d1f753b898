/*
 * Pairs WXPayBean data with a trade number; a plain class, so no generated equals.
 */
package com.sx.bibo.mvp.model

class OrderPayWechat (
    var ordered: WXPayBean,//微信支付订单信息
    var out_trade_no: String//商户订单号
)

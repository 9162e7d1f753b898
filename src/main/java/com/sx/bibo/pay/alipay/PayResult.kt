package com.sx.bibo.pay.alipay

/**
 *   支付宝 payV2 的返回结果，resultStatus 为 "9000" 时支付成功
 */
class PayResult(rawResult: Map<String, String>?) {
    /**
     * Null when the raw map or its resultStatus key is missing.
     */
    val resultStatus: String? = rawResult?.get("resultStatus")
}

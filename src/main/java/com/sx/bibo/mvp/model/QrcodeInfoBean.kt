/*
 * Holds the signed QR info; timestamp is a Long here but a String in QrBean.
 */
package com.sx.bibo.mvp.model

data class QrcodeInfoBean(
    var nonce_str: String,
    var order_id: String,
    var timestamp: Long,
    var sign: String

)

/*
 * Mutable holder for a QR payload: type, order and concert ids, timestamp, nonce string and sign.
 */
package com.sx.bibo.mvp.model

data class QrBean(
    var type:Int,
    var order_id: String,
    var concert_id: String,
    var timestamp: String,
    var nonce_str: String,
    var sign: String


)

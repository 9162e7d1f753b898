/*
 * Holds seven String fields, and package is backtick-quoted because it is a Kotlin keyword.
 */
package com.sx.bibo.mvp.model

data class WXPayBean(
        var appid: String,
        var noncestr: String,
        var `package`: String,
        var partnerid :String,
        var prepayid :String,
        var timestamp :String,
        var sign    :String
)

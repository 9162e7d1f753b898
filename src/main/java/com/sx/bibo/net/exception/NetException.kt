/*
 * A plain holder for an error code and message, not a Throwable.
 */
package com.sx.bibo.net.exception

class NetException(errorCode: Int = ErrorStatus.UNKNOWN_ERROR, errorMsg: String = "请求失败，请稍后重试") {

    var errorCode: Int = errorCode
    var errorMsg: String = errorMsg

}

/*
 * Error codes for interface responses; SUCCESS is 0, and the others start at 1002.
 */
package com.sx.bibo.net.exception

/*
* 接口返回的错误码
* */
object ErrorStatus {
    //请求成功
    const val SUCCESS = 0

    //未知错误
    var UNKNOWN_ERROR = 1002
    var SERVER_ERROR = 1003
    var NETWORK_ERROR = 1004
    const val API_ERROR = 1005
}

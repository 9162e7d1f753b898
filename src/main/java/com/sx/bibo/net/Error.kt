package com.sx.bibo.net

// 请求时->的错误
object Error {
    // 超时时->
    var timeOut = -100
}

/*
 * Generic holder for a response's error code, message and typed payload.
 */
package com.sx.bibo.net

data class HttpBean<T> (var err_code:Int, var err_msg:String, var data: T)

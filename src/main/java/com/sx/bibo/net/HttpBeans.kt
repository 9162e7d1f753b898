/*
 * Holds a response envelope: error code, message, and an optional data string.
 */
package com.sx.bibo.net

data class HttpBeans(var err_code: Int, var err_msg: String, var data: String?)

/*
 * Gson target for a push's JSON body: display text, jump_type and to_val.
 */
package com.sx.bibo.push

data class PushBean(
    var content: String,
    var jump_type: String,
    var to_val: String
)

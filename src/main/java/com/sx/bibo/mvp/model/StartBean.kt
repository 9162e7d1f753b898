/*
 * Holds two image strings and a jump type and value.
 */
package com.sx.bibo.mvp.model

data class StartBean(
    var img:String,
    var img2:String,
    var jump_type:String,
    var jump_value:String
)

/*
 * Minimal user data class with id, nickname and image; equality compares all three.
 */
package com.sx.bibo.mvp.model

data class UserBean(
    var id:Int,
    var nickname:String,
    var img:String
){

}

/*
 * Holds a need record with its flags stored as Ints and a nested NeedUserBean.
 */
package com.sx.bibo.mvp.model

data class NeedBean(var id:Int,var name:String, var desc:String,var user_id:Int,var status:Int,var is_urgent:Int,var is_markup:Int,var is_mutiple:Int,var user:NeedUserBean)

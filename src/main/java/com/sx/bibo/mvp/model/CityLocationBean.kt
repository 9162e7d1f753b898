/*
 * Holds one city's id, numeric code, name and initial letter.
 */
package com.sx.bibo.mvp.model

data class CityLocationBean(
    var id:Int,
    var code:Long,
    var name:String,
    var char:String//首字母
)

/*
 * Holds a city's id, code, name, char and short_name as mutable data.
 */
package com.sx.bibo.mvp.model

data class MainCityBean(var id:Int, var code:String,
                        var name:String,var char:String,var short_name:String)

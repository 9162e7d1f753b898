/*
 * Holds one concert entry: id, start_at time, name and city name.
 */
package com.sx.bibo.mvp.model

data class AttentionConcertBean(var id:Int,var start_at:Long,var name:String,var city_name:String)

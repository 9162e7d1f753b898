/*
 * Holds an item with its concert and an isDeleteAttention flag.
 */
package com.sx.bibo.mvp.model

data class AttentionBean(
    var id:Int,
    var name:String,
    var desc:String,
    var img:String,
    var concert:AttentionConcertBean,
    var isDeleteAttention:Boolean
)

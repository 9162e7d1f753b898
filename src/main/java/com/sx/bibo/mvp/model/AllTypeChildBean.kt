/*
 * Holds one child type's name, id, icons and level.
 */
package com.sx.bibo.mvp.model

data class AllTypeChildBean(
    var name:String,
    var id:Int,
    var icon:String,
    var index_icon:String,
    var level:Int
)

/*
 * Holds a concert list together with a flag named concert_none.
 */
package com.sx.bibo.mvp.model

data class AllBean(
    var concert_none:Boolean,
    var concert_list:MutableList<AllChildBean>
)

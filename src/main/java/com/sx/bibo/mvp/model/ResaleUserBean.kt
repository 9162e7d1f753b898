/*
 * Holds the user nested in ResaleBean; img is typed Any.
 */
package com.sx.bibo.mvp.model

data class ResaleUserBean(
    var id: Int,
    var nickname: String,
    var img: Any
)

/*
 * Describes one ad: its image, jump_type and jump_value, position and description, all as non-null
 * Strings.
 */
package com.sx.bibo.mvp.model

data class AdDataBean(
        var img: String,
        var jump_type: String,
        var jump_value: String,
        var position: String,
        var desc: String
)

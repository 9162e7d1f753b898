/*
 * Describes one pop-up ad: its image, description, where a tap jumps to, its position, and how and
 * how often it shows.
 */
package com.sx.bibo.mvp.model

data class PopUpAdIndexBean(
    var id: Int,
    /*  图片   */
    var img: String,
    /*  名称描述   */
    var desc: String,
    /*  跳转类型   */
    var jump_type: String,
    /*  跳转相应的id   */
    var jump_value: String = "",
    var position: String,
    /* 广告展现形式   */
    var show_type: MutableList<String>,
    var show_num: String,
)

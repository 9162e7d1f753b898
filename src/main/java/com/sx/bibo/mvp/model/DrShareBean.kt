/*
 * One selectable share option, carrying its background image URL, selected flag and QR content.
 */
package com.sx.bibo.mvp.model

data class DrShareBean(
    /**
     * 背景图地址
     */
    var imgUrl: String,
    /**
     * 选中项
     */
    var isChecked: Boolean,
    /**
     * 二维码内容
     */
    var msg: String
)

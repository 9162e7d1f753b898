/*
 * Pairs a Bitmap with the index of the selected position.
 */
package com.sx.bibo.mvp.model

import android.graphics.Bitmap

data class DrImgBean(
    /**
     * 图片数据
     */
    var bitmap: Bitmap,
    /**
     * 选中位置
     */
    var position: Int
)

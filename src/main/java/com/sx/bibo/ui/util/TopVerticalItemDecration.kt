/*
 * Puts a top offset of space pixels, with no dp conversion, above every item, the first one
 * included.
 */
package com.sx.bibo.ui.util

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 纵向列表的间隔：每项上方留 space 像素
 */
class TopVerticalItemDecration(context: Context, private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = space
    }
}

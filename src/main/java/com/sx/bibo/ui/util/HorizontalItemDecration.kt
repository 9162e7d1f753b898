/*
 * Adds a right gap, converted from dp, after every item except the last in a horizontal
 * RecyclerView.
 */
package com.sx.bibo.ui.util

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 横向列表的间隔：每项右侧留 space dp，最后一项除外
 */
class HorizontalItemDecration(context: Context?, space: Int) : RecyclerView.ItemDecoration() {

    /**
     * Converts dp to px and rounds to the nearest pixel: 5 dp at density 2.75 gives 13.75 + 0.5,
     * so 14 px. With no context the density is taken as 1, so space is used as pixels.
     */
    private val spacePx = (space * (context?.resources?.displayMetrics?.density ?: 1f) + 0.5f).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) < state.itemCount - 1) {
            outRect.right = spacePx
        }
    }
}

/*
 * A title bar with three tabs (info, xz, tj) that highlights the selected one. Each tab's click
 * handler first restyles the bar through setData with that tab's index (0, 1 or 2) and then calls
 * the matching listener method. setData can also be called directly to select a tab without any
 * callback.
 */
package com.sx.bibo.ui.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.sx.bibo.R

class MyShowInfoDataTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {

    private var listener: MyShowInfoDataTitleViewClickListener? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_show_info_data_title, this)
        findViewById<LinearLayout>(R.id.ll_info).setOnClickListener {
            // Until setListener supplies a non-null listener, clicks are ignored completely, so
            // the highlight does not move either.
            if (listener != null) {
                setData(0)
                listener?.info()
            }
        }
        findViewById<LinearLayout>(R.id.ll_xz).setOnClickListener {
            if (listener != null) {
                setData(1)
                listener?.xz()
            }
        }
        findViewById<LinearLayout>(R.id.ll_tj).setOnClickListener {
            if (listener != null) {
                setData(2)
                listener?.tj()
            }
        }
    }

    /**
     * Each tab is styled by comparing its own index with index. The match gets color_222222, bold,
     * 18sp and a visible indicator view. The others get color_666666, normal weight, 16sp and an
     * indicator that is invisible but keeps its layout space. setData(1) highlights xz only, and
     * an index outside 0..2 leaves all three unselected.
     */
    fun setData(index: Int) {
        findViewById<TextView>(R.id.tv_info).setTextColor(resources.getColor(if (index == 0) R.color.color_222222 else R.color.color_666666))
        findViewById<TextView>(R.id.tv_xz).setTextColor(resources.getColor(if (index == 1) R.color.color_222222 else R.color.color_666666))
        findViewById<TextView>(R.id.tv_tj).setTextColor(resources.getColor(if (index == 2) R.color.color_222222 else R.color.color_666666))
        findViewById<TextView>(R.id.tv_info).setTypeface(Typeface.SANS_SERIF, if (index == 0) Typeface.BOLD else Typeface.NORMAL)
        findViewById<TextView>(R.id.tv_xz).setTypeface(Typeface.SANS_SERIF, if (index == 1) Typeface.BOLD else Typeface.NORMAL)
        findViewById<TextView>(R.id.tv_tj).setTypeface(Typeface.SANS_SERIF, if (index == 2) Typeface.BOLD else Typeface.NORMAL)
        findViewById<View>(R.id.view_info).visibility = if (index == 0) View.VISIBLE else View.INVISIBLE
        findViewById<View>(R.id.view_xz).visibility = if (index == 1) View.VISIBLE else View.INVISIBLE
        findViewById<View>(R.id.view_tj).visibility = if (index == 2) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.tv_info).textSize = if (index == 0) 18f else 16f
        findViewById<TextView>(R.id.tv_xz).textSize = if (index == 1) 18f else 16f
        findViewById<TextView>(R.id.tv_tj).textSize = if (index == 2) 18f else 16f
    }

    /**
     * Passing null turns the tab clicks off again.
     */
    fun setListener(listener: MyShowInfoDataTitleViewClickListener?) {
        this.listener = listener
    }

    interface MyShowInfoDataTitleViewClickListener {
        fun info()
        fun xz()
        fun tj()
    }
}

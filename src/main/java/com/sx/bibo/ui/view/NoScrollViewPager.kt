package com.sx.bibo.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

/** ViewPager whose swiping can be switched off: its pages then change only through currentItem. */
class NoScrollViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {
    private var canScroll = true

    fun setScroll(scroll: Boolean) {
        canScroll = scroll
    }

    /**
     * When scrolling is off, returning false skips super, so no drag starts and the touch passes
     * on.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean = canScroll && super.onTouchEvent(ev)

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = canScroll && super.onInterceptTouchEvent(ev)
}

/*
 * A guide page that only inflates view_guide_c into itself. Its overloaded constructors let it be
 * created from XML.
 */
package com.sx.bibo.ui.view.guide

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.sx.bibo.R

class GuideC @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        init(context)
    }

    private fun init(context: Context) {
        // Passing this as the root attaches the layout's children directly under this view.
        LayoutInflater.from(context).inflate(R.layout.view_guide_c, this)
    }
}

/*
 * A guide page that inflates view_guide_d into itself. It has only a Context constructor, so it
 * cannot be inflated from XML.
 */
package com.sx.bibo.ui.view.guide

import android.content.Context
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.sx.bibo.R

class GuideD constructor(context: Context
) : RelativeLayout(context) {

    init {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_guide_d, this)
    }
}

/*
 * A guide page that inflates view_guide_e and forwards taps on its btn_next button to the OnClick
 * passed at construction. That constructor means it can only be created in code.
 */
package com.sx.bibo.ui.view.guide

import android.content.Context
import android.view.LayoutInflater
import android.widget.Button
import android.widget.RelativeLayout

import com.sx.bibo.R

class GuideE constructor(
    context: Context, onClick: OnClick
) : RelativeLayout(context) {

    init {
        init(context, onClick)
    }

    private fun init(context: Context, onClick: OnClick) {
        val v = LayoutInflater.from(context).inflate(R.layout.view_guide_e, this)
        v.findViewById<Button>(R.id.btn_next).setOnClickListener { onClick.onClick() }
    }

    interface OnClick {
        fun onClick()
    }

}

/*
 * A like toggle made of a CheckedTextView and a tag label that is shown only while a one-shot
 * animation plays. setLoveClickView sets the checked state from outside and, when it is true,
 * plays the animation on the tag. The animation listener shows the tag at the start and hides it
 * at the end. Taps reach the OnLoveClick given to setOnClick only after setViewOnClick has been
 * called, and the handler only reports the current state without changing it.
 */
package com.sx.bibo.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.TextView

import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R

class LoveCheckedTextView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    private var mOnLoveClick: OnLoveClick? = null

    /**
     * Loaded once in init, and the same instance is restarted on every checked call.
     */
    var mAnimation: Animation? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_love_checked_text, this)
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_love_check_text)
        mAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                findViewById<TextView>(R.id.tv_tag).visibility = View.INVISIBLE
            }

            override fun onAnimationStart(animation: Animation?) {
                findViewById<TextView>(R.id.tv_tag).visibility = View.VISIBLE
            }
        })

    }

    fun setViewOnClick() {
        ClickUtil.fastClick(findViewById<CheckedTextView>(R.id.checked_left), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                val isChecked = findViewById<CheckedTextView>(R.id.checked_left).isChecked
                // The listener is optional, so a tap before setOnClick reports nothing.
                mOnLoveClick?.onLoveClick(isChecked)
            }
        })
    }

    fun setLoveClickView(isChecked: Boolean) {
        findViewById<CheckedTextView>(R.id.checked_left).isChecked = isChecked
        // A false value only unchecks the box and leaves the tag as it is.
        if (isChecked) {
            findViewById<TextView>(R.id.tv_tag).startAnimation(mAnimation)
        }
    }

    fun setOnClick(mOnLoveClick: OnLoveClick) {
        this.mOnLoveClick = mOnLoveClick
    }


    interface OnLoveClick {
        fun onLoveClick(isChecked: Boolean)
    }


}

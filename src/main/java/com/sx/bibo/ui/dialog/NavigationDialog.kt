/*
 * Shows a full-width sheet pinned to the bottom of the screen with up to two navigation choices
 * and a cancel button, and reports the choice as an integer code. Building the object is enough:
 * it builds and shows a separate inner Dialog that holds the inflated layout. The listener is read
 * only when a button is tapped, so setOnClick can be called after the sheet is already visible.
 */
package com.sx.bibo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.ui.util.TransBaiduGaodePoint

class NavigationDialog(mContext: Context) : Dialog(mContext) {


    /**
     * Stays null until setOnClick is called; until then taps still dismiss the sheet but report
     * nothing.
     */
    private var mOnClick: OnClick? = null

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    init {
        init(mContext)
    }

    private fun init(mContext: Context) {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_navigation, null)
        val builder = Dialog(context)
        val window = builder.window!!
        window.setBackgroundDrawable(ColorDrawable(0))
        // Must come before show(), because a window feature cannot be requested once the dialog's
        // decor has been created.
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder.show()
        val dm = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        val attributes = window.attributes
        // Sets the sheet to the full display width in pixels, e.g. 1080 on a screen 1080 pixels
        // wide.
        attributes.width = dm.widthPixels
        window.setAttributes(attributes)
        window.setGravity(Gravity.BOTTOM)
        window.setContentView(view)
        val cancelTv = view.findViewById<View>(R.id.tv_cancel) as TextView
        val gdTv = view.findViewById<View>(R.id.tv_gd) as TextView
        val bdTv = view.findViewById<View>(R.id.tv_bd) as TextView
        // Each provider button is shown only when its check returns true; if both checks are
        // false, only cancel remains.
        if (TransBaiduGaodePoint.isBaidu()) {
            AppUtil.viewVISIBLE(bdTv)
        } else {
            AppUtil.viewGONE(bdTv)
        }
        if (TransBaiduGaodePoint.isGaode()) {
            AppUtil.viewVISIBLE(gdTv)
        } else {
            AppUtil.viewGONE(gdTv)
        }
        ClickUtil.fastClick(cancelTv, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                builder.dismiss()
            }
        })
        ClickUtil.fastClick(gdTv, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                // Tapping gdTv reports code 1 and tapping bdTv reports code 2; each tap then
                // dismisses the sheet.
                mOnClick?.OnClick(1)
                builder.dismiss()
            }
        })
        ClickUtil.fastClick(bdTv, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                mOnClick?.OnClick(2)
                builder.dismiss()
            }
        })
    }

    interface OnClick {
        fun OnClick(type: Int);
    }
}

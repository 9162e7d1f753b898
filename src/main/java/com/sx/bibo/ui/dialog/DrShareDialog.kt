/*
 * Shows a full-width share panel anchored to the bottom of the screen, built and displayed by the
 * constructor through an inner Dialog. Each of the three option rows reports a fixed integer to
 * the OnClick listener and then closes the panel. The listener is attached afterwards with
 * setOnClick and only has to be in place before the user taps.
 */
package com.sx.bibo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout

import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R

class DrShareDialog(context:Context):Dialog(context) {
    var builder:Dialog?=null
    /**
     * Null until setOnClick is called; taps then only dismiss the panel.
     */
    private var mOnClick:DrShareDialog.OnClick?=null
    init {
        init(context)
    }
    private fun init(context: Context) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_dr_share, null)
        builder= Dialog(context)
        builder!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        builder!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder!!.show()
        val dm = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        val lp = builder!!.window!!.attributes
        lp.width = dm.widthPixels
        builder!!.window!!.setAttributes(lp)
        // Bottom gravity combined with full width makes the panel span the lower edge of the
        // screen.
        builder!!.window!!.setGravity(Gravity.BOTTOM)
        builder!!.window!!.setContentView(inflate)
        // Each row sends a fixed code: ll_download sends 0, ll_wx 1 and ll_wxc 2, and the listener
        // must interpret them the same way.
        ClickUtil.fastClick(inflate.findViewById<LinearLayout>(R.id.ll_download)) {
            mOnClick?.onClick(0)
            builder!!.dismiss()
        }
        ClickUtil.fastClick(inflate.findViewById<LinearLayout>(R.id.ll_wx)) {
            mOnClick?.onClick(1)
            builder!!.dismiss()
        }
        ClickUtil.fastClick(inflate.findViewById<LinearLayout>(R.id.ll_wxc)) {
            mOnClick?.onClick(2)
            builder!!.dismiss()
        }

    }
    fun setOnClick(mOnClick: DrShareDialog.OnClick){
        this.mOnClick=mOnClick
    }

    /**
     * Receives the code of the chosen row, from 0 to 2.
     */
    interface OnClick{
        fun onClick(type:Int)
    }
}

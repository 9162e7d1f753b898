/*
 * Shows a full-width payment-failure dialog in an inner Dialog that the constructor creates and
 * displays. Cancel just closes it, while the retry button hands the constructor's type back
 * through the OnClick listener and then closes it. The window is already showing when the
 * constructor returns, so a listener attached right afterwards with setOnClick still applies to
 * any later tap.
 */
package com.sx.bibo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R

class DrPayFailDialog(context:Context,type:Int):Dialog(context) {
    var builder:Dialog?=null
    /**
     * Stays null until setOnClick is called; a retry tap with no listener only dismisses.
     */
    private var mOnClick:OnClick?=null
    init {
        init(context,type)
    }
    private fun init(context: Context, type: Int) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_dr_pay_fail, null)
        builder= Dialog(context)
        builder!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        builder!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder!!.show()
        val dm = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        val lp = builder!!.window!!.attributes
        // Stretches the window to the full screen width in pixels before the layout is attached.
        lp.width = dm.widthPixels
        builder!!.window!!.setAttributes(lp)
        builder!!.window!!.setContentView(inflate)
        ClickUtil.fastClick(inflate.findViewById<TextView>(R.id.tv_cancel)) {
            builder!!.dismiss()
        }
        ClickUtil.fastClick(inflate.findViewById<TextView>(R.id.tv_pay_again)) {
            // type is passed back exactly as given to the constructor, e.g. constructed with 2,
            // reports 2.
            mOnClick?.onChoosePay(type)
            builder!!.dismiss()
        }
    }

    fun setOnClick(mOnClick:OnClick){
        this.mOnClick=mOnClick
    }

    interface OnClick{
        fun onChoosePay(type:Int)
    }
}

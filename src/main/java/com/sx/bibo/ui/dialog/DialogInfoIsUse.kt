/*
 * Shows a full-width, title-less notice whose only button closes it. All setup runs in the
 * constructor, which displays the inner builder Dialog rather than this instance.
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

class DialogInfoIsUse(context:Context):Dialog(context) {
    /**
     * Holds the window that is actually shown, so code outside can dismiss it.
     */
    var builder:Dialog?=null
    init {
        init(context)
    }
    private fun init(context: Context) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_info_isused, null)
        builder= Dialog(context)
        builder!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        builder!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder!!.show()
        val dm = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        val lp = builder!!.window!!.attributes
        // Widens the window to the screen's pixel width, e.g. 1080 on a display 1080 pixels wide.
        lp.width = dm.widthPixels
        builder!!.window!!.attributes = lp
        builder!!.window!!.setContentView(inflate)
        ClickUtil.fastClick(inflate.findViewById<TextView>(R.id.tv_pay_again)) {
            builder!!.dismiss()
        }
    }

}

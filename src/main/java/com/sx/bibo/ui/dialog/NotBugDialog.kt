/*
 * Shows a full-width two-button prompt as soon as it is constructed. Cancel only dismisses it,
 * while the open button starts NewDrActivity from the constructor's context and then dismisses. No
 * listener is exposed, so callers cannot tell which button was chosen.
 */
package com.sx.bibo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.ui.activity.NewDrActivity

class NotBugDialog(mContext: Context) : Dialog(mContext) {
    init {
        init(mContext)
    }


    private fun init(mContext: Context) {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_not_bug, null)
        val builder = Dialog(context)
        val window = builder.window!!
        window.setBackgroundDrawable(ColorDrawable(0))
        // Requested before show(), because features cannot be added once the window's decor
        // exists.
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder.show()
        val dm = DisplayMetrics()
        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        val attributes = window.attributes
        // The width becomes the display's width in pixels, while the height stays at the window
        // default.
        attributes.width = dm.widthPixels
        window.setAttributes(attributes)
        window.setContentView(view)
        val cancel = view.findViewById<View>(R.id.tv_cancel) as TextView
        val tvOpen = view.findViewById<View>(R.id.tv_open) as TextView
        ClickUtil.fastClick(cancel, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                builder.dismiss()
            }
        })
        ClickUtil.fastClick(tvOpen, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                // The activity is started before the dismiss, so the prompt closes only after
                // startActivity returns.
                val intent = Intent(mContext, NewDrActivity::class.java)
                mContext.startActivity(intent)
                builder.dismiss()
            }
        })
    }
}

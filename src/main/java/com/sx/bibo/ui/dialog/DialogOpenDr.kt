/*
 * Shows a centred, title-less promotional dialog as soon as it is constructed. Tapping iv_open
 * starts NewDrActivity and closes the dialog, while iv_close only closes it. The visible window is
 * a local inner Dialog, so after construction only its two buttons can dismiss it.
 */
package com.sx.bibo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView

import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.ui.activity.NewDrActivity

class DialogOpenDr(context: Context):Dialog(context) {


    init {
        init(context)
    }

    private fun init(context: Context) {
        val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_dr_open, null)
        val builder= Dialog(context)
        // A transparent background (colour 0) lets the layout's own shape and corners show.
        builder.window!!.setBackgroundDrawable(ColorDrawable(0))
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder.show()
        val dm = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        val lp = builder.window!!.attributes
        builder.window!!.setAttributes(lp)
        builder.window!!.setGravity(Gravity.CENTER)
        builder.window!!.setContentView(inflate)
        ClickUtil.fastClick(inflate.findViewById<ImageView>(R.id.iv_open)) {
            val intent=Intent(context, NewDrActivity::class.java)
            context.startActivity(intent)
            // Dismiss runs after the launch, so the dialog closes as the new screen opens.
            builder.dismiss()
        }
        ClickUtil.fastClick(inflate.findViewById<ImageView>(R.id.iv_close)) {
            builder.dismiss()
        }

    }

}

/*
 * Shows a centred, title-less payment success popup at full screen width as soon as it is
 * constructed. Its confirm text closes it.
 */
package com.sx.bibo.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R

class PaySuccessDialog : Dialog {
    constructor(context: Context) : super(context) {
        init(context)
    }

    @SuppressLint("InflateParams")
    private fun init(context: Context) {
        //填充 layout
        val view: View = LayoutInflater.from(context).inflate(R.layout.dialog_pay_success,null)

        //定义 dialog
        val dialog = Dialog(context)
        //设置 window 背景
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The popup is shown by the local Dialog, so every window change and the dismiss target
        // that instance rather than this object.
        dialog.show()
        val params: WindowManager.LayoutParams
        val displaymetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displaymetrics)
        params = dialog.window!!.attributes
        // Uses the full display width in pixels, for example 1080 on a 1080 px wide screen.
        // Writing attributes back after show resizes the open window.
        params.width = displaymetrics.widthPixels //dialog的宽
        dialog.window!!.attributes = params

        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.window!!.setContentView(view)
        // ClickUtil.fastClick wraps the listener. The confirm text only closes the popup and
        // triggers nothing else.
        ClickUtil.fastClick(view.findViewById<TextView>(R.id.tv_sure), object :
            ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {

                dialog.dismiss()
            }
        })
    }
}

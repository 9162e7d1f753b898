/*
 * Shows a full-width confirmation prompt with a single sure button on a separate inner Dialog,
 * created and shown during construction. Tapping the button calls OnSuresClick when a listener is
 * set, then dismisses the inner dialog. Taps outside do not close the prompt.
 */
package com.sx.bibo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.sx.bibo.R

class XzSureDialog(mContext: Context) : Dialog(mContext) {
    /**
     * The visible dialog. This instance itself is never shown here.
     */
    var builder: Dialog? = null
    private var onclick: OnClick? = null

    init {
        init(mContext)
    }
    fun setOnClick(onClick: OnClick) {
        onclick = onClick
    }


    /**
     * The window is sized to the screen width in pixels only after show, and the content is set
     * last.
     */
    private fun init(mContext: Context) {
        val view1: View = LayoutInflater.from(mContext).inflate(R.layout.dialog_sure_xz, null)
        builder = Dialog(context)
        builder!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        builder!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Outside touches cannot close the prompt, but the back key still cancels it without
        // calling the listener.
        builder!!.setCanceledOnTouchOutside(false)
        builder!!.show()
        val dm = DisplayMetrics()
        val m = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        m.defaultDisplay.getMetrics(dm)
        val p = builder!!.window!!.attributes
        p.width = dm.widthPixels //设置宽度
        builder!!.window!!.attributes = p
        builder!!.window!!.setContentView(view1)
        val tvSure = view1.findViewById<TextView>(R.id.tv_sure)
        // The listener is read at click time, so calling setOnClick after construction still takes
        // effect.
        tvSure.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (onclick != null) {
                    onclick!!.OnSuresClick()
                }
                builder!!.dismiss()
            }
        })
    }

    /**
     * The single confirmation callback, run before the prompt is dismissed.
     */
    interface OnClick {
        fun OnSuresClick()
    }
}

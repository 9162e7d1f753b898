/*
 * Shows a centred dialog with the dialog_bug_dr layout at 85% of the display width and closes it
 * when the iv_over image is tapped. The constructor builds and shows a separate Dialog, builder,
 * which is the window that appears and is dismissed, rather than this object.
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
import android.widget.ImageView

import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R

class BugDrDialog(context: Context): Dialog(context) {
    init {
        init(context)
    }

    private fun init(context: Context) {
        val mView = LayoutInflater.from(context).inflate(R.layout.dialog_bug_dr, null)
        val builder: Dialog = Dialog(context)
        builder.window!!.setBackgroundDrawable(ColorDrawable(0))
        // Called before setContentView, as the platform requires for window features.
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder.show()
        val dm = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        val p = builder.window!!.attributes // 获取对话框当前的参数值
        // The conversion truncates toward zero; on a display 1080 px wide this gives 918 px.
        p.width = (dm.widthPixels * 0.85).toInt() // 宽度设置为屏幕的85%
        builder.window!!.attributes = p
        builder.window!!.setGravity(Gravity.CENTER) // 设置显示在中间
        builder.window!!.setContentView(mView)

        val iv_over = mView.findViewById<ImageView>(R.id.iv_over)
        ClickUtil.fastClick(iv_over, object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                builder.dismiss()
            }
        })
    }
}

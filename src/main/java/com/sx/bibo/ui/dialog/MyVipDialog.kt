/*
 * Shows a centred dialog at 85% of the screen width whose only control, the submit text, closes
 * it. As in the payment sheet, everything is built in init during construction, inside a separate
 * Dialog that init creates and shows instead of this instance.
 */
package com.sx.bibo.ui.dialog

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

class MyVipDialog(context: Context): Dialog(context){

    private var mOnClick:OnClick?=null

    interface OnClick {
        fun onSelect(index:Int)
    }


    init {
        init(context)
    }

    private fun init(context: Context) {
        val v=LayoutInflater.from(context).inflate(R.layout.dialog_my_vip,null)
        val dialog= Dialog(context)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.show()

        val dm =DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(dm)

        val dialogWindow=dialog.window!!.attributes
        // Takes 85% of the display width and truncates it, e.g. 1080 px becomes 918 px.
        dialogWindow.width=(dm.widthPixels*0.85).toInt()
        dialog.window!!.attributes=dialogWindow
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.window!!.setContentView(v)

        // Tapping submit only dismisses the dialog; no OnClick callback is made here.
        ClickUtil.fastClick(v.findViewById<TextView>(R.id.tv_submit),object :  ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                dialog.dismiss()
            }
        })

    }

    /**
     * set on click
     *
     */
    fun setOnClick(mOnClick:OnClick){
        this.mOnClick=mOnClick
    }
}

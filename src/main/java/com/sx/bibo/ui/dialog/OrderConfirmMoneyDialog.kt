/*
 * Shows a sheet at the bottom of the screen that spans the full width and 40% of the display
 * height. It shows the stored user's balance and lets the user choose whether to pay with it. A
 * checkbox holds that choice: tapping the row around it flips it, and the pay button reads it and
 * passes it to the listener before dismissing. Closing the sheet dismisses it without any
 * callback.
 */
package com.sx.bibo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.ui.util.PiceUtils

class OrderConfirmMoneyDialog(context: Context) : Dialog(context) {

    private var mOnClick: OnClick? = null

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    init {
        init(context)
    }

    private fun init(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_order_confirm_money, null)
        val builder = Dialog(context)
        val window = builder.window!!
        // Unlike the transparent backgrounds of the other dialogs, this window uses the white
        // color resource.
        window.setBackgroundDrawableResource(R.color.white)
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder.show()
        val dm = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        val attributes = window.attributes
        attributes.width = dm.widthPixels
        // On a display 2340 pixels tall this gives (2340 * 0.4).toInt() = 936 pixels.
        attributes.height = (dm.heightPixels * 0.4).toInt()
        window.setAttributes(attributes)
        window.setGravity(Gravity.BOTTOM)
        window.setContentView(view)
        val priceTv = view.findViewById<View>(R.id.tv_price) as TextView
        val user = UserBDUtil.getUser()
        // If there is no stored user or the balance is null, the text is built from 0.
        priceTv.text = PiceUtils.getPiceStr(user?.balance ?: 0)
        ClickUtil.fastClick(
            view.findViewById<RelativeLayout>(R.id.rl_close),
            object : ClickUtil.OnFastClickListener {
                override fun onClick(v: View) {
                    builder.dismiss()
                }
            })
        ClickUtil.fastClick(
            view.findViewById<Button>(R.id.bt_pay),
            object : ClickUtil.OnFastClickListener {
                override fun onClick(v: View) {
                    // Without a listener the checkbox is never read, and the tap only dismisses
                    // the sheet.
                    if (mOnClick != null) {
                        val isCheckMoney = view.findViewById<CheckBox>(R.id.cb_money).isChecked
                        mOnClick?.onSelect(isCheckMoney)
                    }
                    builder.dismiss()
                }
            })
        ClickUtil.fastClick(
            view.findViewById<LinearLayout>(R.id.ll_my_money),
            object : ClickUtil.OnFastClickListener {
                override fun onClick(v: View) {
                    // Reading and then inverting the checkbox makes the whole row act as its
                    // toggle: a checked box becomes unchecked, and an unchecked one becomes
                    // checked.
                    val isCheckMoney: Boolean =
                        view.findViewById<CheckBox>(R.id.cb_money).isChecked
                    view.findViewById<CheckBox>(R.id.cb_money).isChecked = !isCheckMoney
                }
            })
    }

    interface OnClick {
        fun onSelect(isCheck: Boolean)
    }
}

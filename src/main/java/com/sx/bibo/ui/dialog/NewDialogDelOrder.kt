/*
 * Shows a full-width confirm/cancel prompt whose title, message and confirm label depend on an
 * integer type given to the constructor. The constructor creates and shows the inner Dialog, fills
 * in the texts and wires both buttons. Each button reports through the optional OnClick listener
 * and then dismisses the prompt. The listeners read mOnClick only at tap time, so setOnClick can
 * be called after construction.
 */
package com.sx.bibo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R

class NewDialogDelOrder(mContext: Context, type: Int) : Dialog(mContext) {
    private var mOnClick: OnClick? = null

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    init {
        init(mContext, type)
    }

    private fun init(mContext: Context, type: Int) {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_new_order_del, null)
        val builder = Dialog(context)
        val window = builder.window!!
        // A color of 0 makes the window background fully transparent, so only what the layout
        // draws itself is visible.
        window.setBackgroundDrawable(ColorDrawable(0))
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder.show()
        val dm = DisplayMetrics()
        val windowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)
        val attributes = window.attributes
        attributes.width = dm.widthPixels
        window.setAttributes(attributes)
        window.setContentView(view)
        val titleTv = view.findViewById<View>(R.id.tv_title) as TextView
        val msgTv = view.findViewById<View>(R.id.tv_msg) as TextView
        val cancelTv = view.findViewById<View>(R.id.tv_cancel) as TextView
        val sureTv = view.findViewById<View>(R.id.tv_sure) as TextView
        var title = ""
        var msg = ""
        // Types 0 to 4 cover confirming receipt, cancelling payment, cancelling a transfer,
        // deleting an order and cancelling a request. Only type 3 gives the confirm button a
        // different label.
        when (type) {
            0 -> {
                sureTv.setText("确认")
                title = "确认收货"
                msg = "是否确认已收到货物"
            }
            1 -> {
                sureTv.setText("确认")
                title = "取消支付"
                msg = "是否确认取消支付订单"
            }
            2 -> {
                sureTv.setText("确认")
                title = "取消转票"
                msg = "确认是否取消转票"
            }
            3 -> {
                sureTv.setText("删除")
                title = "删除订单"
                msg = "是否确认删除该订单"
            }
            4 -> {
                sureTv.setText("确认")
                title = "取消求票"
                msg = "确认是否取消求票"
            }
            else -> {
            }
        }
        // Any other type leaves the title and message empty and keeps the confirm label from the
        // layout.
        titleTv.setText(title)
        msgTv.setText(msg)
        ClickUtil.fastClick(cancelTv, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                mOnClick?.OnCancalClick()
                builder.dismiss()
            }
        })
        ClickUtil.fastClick(sureTv, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                mOnClick?.OnSureClick()
                builder.dismiss()
            }
        })
    }

    /**
     * Exactly one of these two callbacks fires on each tap, just before the prompt is dismissed.
     */
    interface OnClick {
        fun OnSureClick()
        fun OnCancalClick()
    }
}

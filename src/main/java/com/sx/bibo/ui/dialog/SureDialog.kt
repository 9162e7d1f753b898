/*
 * Shows a confirmation with cancel and sure buttons whose title and message are chosen by an
 * integer type, and passes the tap to an optional listener. The constructor builds and shows a
 * separate inner Dialog, so that inner window is what the user sees. mOnClick is read only when a
 * button is tapped, so setOnClick may be called after construction.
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
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R

/**
 * 确认弹窗（确认收货、取消支付、取消转票、删除订单）
 */
class SureDialog(mContext: Context, type:Int) : Dialog(mContext) {

    private var mOnClick:OnClick ?= null

    init {
        initLayout(mContext,type)
    }

    private fun initLayout(mContext: Context,type:Int) {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sure_sh, null)
        val dialog = Dialog(context)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Requested before show(), since window features cannot be requested after the window
        // content is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.show()
        val dm = DisplayMetrics() //获取屏幕信息
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        val lp = dialog.window!!.attributes //获取对话框当前的参数值
        // Stretches the window to the full display width, e.g. 1080 pixels on a 1080-pixel-wide
        // screen.
        lp.width = dm.widthPixels
        dialog.window!!.attributes = lp
        dialog.window!!.setContentView(view)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val tv_msg = view.findViewById<TextView>(R.id.tv_msg)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tv_sure = view.findViewById<TextView>(R.id.tv_sure)

        var title = ""
        var msg = ""
        // Types 0 to 3 pick confirm receipt, cancel payment, cancel transfer and delete order; any
        // other value leaves title and msg unchanged.
        when(type){
            0->{
                title = "确认收货"
                msg = "是否确认已收到货物"
            }
            1->{
                title = "取消支付"
                msg = "是否确认取消支付订单"
            }
            2->{
                title = "取消转票"
                msg = "确认是否取消转票"
            }
            3->{
                title = "删除订单"
                msg = "是否确认删除该订单"
            }
        }
        tv_title.text = title
        tv_msg.text = msg

        ClickUtil.fastClick(tv_cancel,object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                if(mOnClick != null){
                    mOnClick?.OnCancalClick()
                }
                // Dismissed after the callback, so the dialog is still showing while the listener
                // runs.
                dialog.dismiss()
            }
        })
        ClickUtil.fastClick(tv_sure,object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                if(mOnClick != null){
                    mOnClick?.OnSureClick()
                }
                dialog.dismiss()
            }
        })
    }

    interface OnClick{
        fun OnCancalClick()
        fun OnSureClick()
    }

    fun setOnClick(mOnClick: OnClick){
        this.mOnClick = mOnClick
    }

}

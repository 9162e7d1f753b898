/*
 * Shows a centered two-button dialog whose title and sure-button label come from the caller, and
 * forwards the tapped button to an optional listener. The constructor builds, shows and widens a
 * separate inner Dialog. Each button calls its listener method, if one is set, and then dismisses
 * that inner dialog.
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

class TXChooseDialog (mContext: Context, title:String,right:String) : Dialog(mContext) {

    /**
     * Read at tap time, so a listener set after the constructor returns still receives clicks.
     */
    private var mOnClick:OnClick ?= null

    init {
        initLayout(mContext,title,right)
    }

    private fun initLayout(mContext: Context, title:String,right:String) {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_tx_choose, null)
        val dialog = Dialog(context)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Requested before show(), because window features must be set before the window content
        // is created.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.show()
        val dm = DisplayMetrics() //获取屏幕信息
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        val lp = dialog.window!!.attributes //获取对话框当前的参数值
        lp.width = dm.widthPixels
        dialog.window!!.attributes = lp
        // Centers the full-width window vertically on the screen.
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.window!!.setContentView(view)
        val tv_title = view.findViewById<TextView>(R.id.tv_title)
        val tv_sure = view.findViewById<TextView>(R.id.tv_sure)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)

        tv_title.text = title
        // The right argument replaces the sure button's text; the cancel button keeps the text
        // from the layout.
        tv_sure.text = right

        ClickUtil.fastClick(tv_sure,object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                if(mOnClick != null){
                    mOnClick?.OnSureClick()
                }
                dialog.dismiss()
            }
        })
        ClickUtil.fastClick(tv_cancel,object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                if(mOnClick != null){
                    mOnClick?.OnCancelClick()
                }
                dialog.dismiss()
            }
        })
    }

    /**
     * Sure is reported through OnSureClick and cancel through OnCancelClick; both are followed by
     * dismissal.
     */
    interface OnClick{
        fun OnSureClick()
        fun OnCancelClick()
    }

    fun setOnClick(mOnClick: OnClick){
        this.mOnClick = mOnClick
    }

}

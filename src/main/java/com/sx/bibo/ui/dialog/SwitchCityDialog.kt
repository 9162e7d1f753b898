/*
 * Asks whether to switch to a given city, shows the name highlighted in the message, and reports
 * cancel or sure to an optional listener. The constructor creates an inner Dialog, sizes it to the
 * full screen width and shows it. The buttons read mOnClick only when tapped, so the listener can
 * be set after construction.
 */
package com.sx.bibo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R

class SwitchCityDialog(mContext: Context, city_name:String) : Dialog(mContext) {

    /**
     * Null until setOnClick is called; without a listener both buttons only dismiss.
     */
    private var mOnClick:OnClick ?= null

    init {
        initLayout(mContext,city_name)
    }

    private fun initLayout(mContext: Context, city_name:String) {
        val view = LayoutInflater.from(mContext).inflate(R.layout.dialog_switch_city, null)
        val dialog = Dialog(context)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.show()
        val dm = DisplayMetrics() //获取屏幕信息
        val wm = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(dm)
        val lp = dialog.window!!.attributes //获取对话框当前的参数值
        lp.width = dm.widthPixels
        dialog.window!!.attributes = lp
        dialog.window!!.setContentView(view)
        val tv_msg = view.findViewById<TextView>(R.id.tv_msg)
        val tv_cancel = view.findViewById<TextView>(R.id.tv_cancel)
        val tv_sure = view.findViewById<TextView>(R.id.tv_sure)

        // htmlEncode escapes the city name before it goes inside the font tag, so a name such as
        // A&B is displayed as written instead of being read as markup; only the name is colored.
        tv_msg.text = Html.fromHtml("您所在的城市是<font color=\"#FF4657\">${TextUtils.htmlEncode(city_name)}</font>，是否切换")


        ClickUtil.fastClick(tv_cancel,object : ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                if(mOnClick != null){
                    mOnClick?.OnCancalClick()
                }
                // Closes the inner dialog after any callback.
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

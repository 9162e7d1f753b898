/*
 * Builds and immediately shows a separate bottom-docked Dialog that takes the full screen width
 * and 60% of its height. The panel displays a server page in a WebView, and the submit button
 * closes it. isDr picks one of two pages under Constant.BASE_URL, and the ShareDialog instance
 * itself receives no content.
 */
package com.sx.bibo.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.TextView
import com.sx.basemodule.Constant
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R

/**
 * @Describe 绩效公约
 */
class ShowInfoGYXZDialog (mActivity: Activity,isDr : Boolean) : Dialog(mActivity) {

    private var mOnClick : OnClick? = null
     init {
        init(mActivity,isDr)
    }


    private fun init(mActivity: Activity,isDr : Boolean){
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_show_info_gyxz, null)
        val builder = Dialog(context)
        // A color of 0 is fully transparent, so only the layout's own background shows.
        builder.window!!.setBackgroundDrawable(ColorDrawable(0))
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder.show()
        val dm = DisplayMetrics()
        val windowManager = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)

        val params = builder.window!!.attributes
        params.width = dm.widthPixels
        // On a screen 2000 pixels tall, the panel is 1200 pixels high.
        params.height = (dm.heightPixels * 0.6).toInt()
        builder.window!!.attributes = params
        builder.window!!.setGravity(Gravity.BOTTOM)
        builder.window!!.setContentView(view)

        // When isDr is true, the page path ends in "_daren"; otherwise the page without that
        // suffix is loaded.
        if (isDr){
            view.findViewById<WebView>(R.id.webView).loadUrl(Constant.BASE_URL + "api/operate/common_text/performance_notes_daren")
        }else{
            view.findViewById<WebView>(R.id.webView).loadUrl(Constant.BASE_URL + "api/operate/common_text/performance_notes")
        }

        // Submit only closes the panel.
        ClickUtil.fastClick(view.findViewById<TextView>(R.id.tv_submit)) {
            builder.dismiss()
        }


    }

    fun setOnClick(mOnClick : OnClick){
        this.mOnClick = mOnClick
    }

    interface OnClick{
        fun onTurnUser()
        fun onTurnOrder()
    }
}

/*
 * Builds and immediately shows a separate bottom-docked Dialog, full screen width with a
 * transparent background and no title, that holds the share layout. The ShareDialog instance
 * itself gets no content. Each of the three options stores its index (0, 1 or 2) in payType,
 * reports it to the callback if one is set, and closes the panel. The handlers read mOnClick only
 * when tapped, so a callback set after construction still receives the choice.
 */
package com.sx.bibo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R

class ShareDialog (context: Context) : Dialog(context) {

    private var mOnClick : OnClick? = null
    private var payType = 0
     init {
        init(context)
    }


    private fun init(context : Context){
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null)
        val builder = Dialog(context)
        // A color of 0 is fully transparent, so only the layout's own background is visible.
        builder.window!!.setBackgroundDrawable(ColorDrawable(0))
        // Android requires window features to be requested before content is set, and here the
        // content is set only later, through the window.
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder.show()
        val dm = DisplayMetrics()
        val windowManager = context!!.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(dm)

        val params = builder.window!!.attributes
        // The panel spans the full pixel width reported by the display metrics.
        params.width = dm.widthPixels
        builder.window!!.attributes = params
        builder.window!!.setGravity(Gravity.BOTTOM)

        builder.window!!.setContentView(view)

        // Close dismisses the panel without calling the callback.
        ClickUtil.fastClick(view.findViewById<RelativeLayout>(R.id.rl_close)) {
            builder.dismiss()
        }
        ClickUtil.fastClick(view.findViewById<LinearLayout>(R.id.ll_wx)) {
            payType = 0
            if (mOnClick != null){
                mOnClick!!.onSelect(payType)
            }
            builder.dismiss()
        }
        ClickUtil.fastClick(view.findViewById<LinearLayout>(R.id.ll_pyq)) {
            payType = 1
            if (mOnClick != null){
                mOnClick!!.onSelect(payType)
            }
            builder.dismiss()
        }
        ClickUtil.fastClick(view.findViewById<LinearLayout>(R.id.ll_qq)) {
            payType = 2
            if (mOnClick != null){
                mOnClick!!.onSelect(payType)
            }
            builder.dismiss()
        }


    }

    fun setOnClick(mOnClick : OnClick){
        this.mOnClick = mOnClick
    }

    interface OnClick{
        fun onSelect(index: Int)
    }
}

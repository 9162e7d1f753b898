/*
 * Shows an invite-code entry popup on construction. The close text dismisses it. Submit trims the
 * input, rejects a blank entry with a toast, passes the code to the registered OnClick and then
 * dismisses. The callback is read at click time, so setOnClick can be called after construction as
 * long as it comes before the user submits.
 */
package com.sx.bibo.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R

class PutInviteCodeDialog : Dialog {
    /**
     * Null until setOnClick is called. A submit with no listener still closes the popup without
     * delivering the code.
     */
    internal var mOnClick: OnClick? = null

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    @SuppressLint("InflateParams")
    private fun init(context: Context) {
        //填充 layout
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_put_invite_code, null)

        //定义 dialog
        val builder = Dialog(context)
        //设置 window 背景
        builder.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Shown here, so the visible window is this local Dialog, not the PutInviteCodeDialog
        // object.
        builder.show()
        val params: WindowManager.LayoutParams
        val displaymetrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(displaymetrics)
        params = builder.window!!.attributes
        // The width is 90% of the display, so 1080 px gives 972 px.
        params.width = (displaymetrics.widthPixels * 0.9).toInt() //dialog的宽
        builder.window!!.attributes = params

        // CENTER_VERTICAL centres the window vertically only.
        builder.window!!.setGravity(Gravity.CENTER_VERTICAL)
        builder.window!!.setContentView(view)
        ClickUtil.fastClick(view.findViewById<TextView>(R.id.tv_close), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {

                builder.dismiss()
            }
        })

        ClickUtil.fastClick(view.findViewById<TextView>(R.id.tv_submit), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                //执行非快速点击后的逻辑
                //拿到 editText 的文字内容
                val codeStr = view.findViewById<EditText>(R.id.et_code)
                // The text is trimmed first, so input made only of spaces counts as empty. It
                // shows the toast and leaves the popup open.
                val str = codeStr.text.toString().trim()
                if (TextUtils.isEmpty(str)) {
                    AppUtil.showToast("请输入邀请码!")
                    return
                }
                //执行监听事件
                mOnClick?.onCodeStr(str)

                // Reached only after a non-empty code, so the popup closes just on a valid submit.
                builder.dismiss()
            }
        })
    }

    //暴露方法供外部使用
    interface OnClick {
        /**
         * Called with the trimmed, non-empty invite code before the popup is dismissed.
         */
        fun onCodeStr(code: String)
    }
}

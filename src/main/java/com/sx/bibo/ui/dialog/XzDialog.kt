/*
 * Shows a full-width agreement prompt on a separate inner Dialog during construction, and reports
 * cancel or agree to an optional listener. Its text holds two clickable spans that open the
 * service and privacy pages in WebActivity and then close the prompt. Taps outside the prompt do
 * not close it, so it closes through one of the two buttons or one of the two spans. The buttons
 * call the listener before dismissing, while the spans dismiss without calling it.
 */
package com.sx.bibo.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import com.sx.basemodule.Constant
import com.sx.basemodule.util.AppUtil
import com.sx.bibo.R
import com.sx.bibo.ui.activity.WebActivity

class XzDialog(mContext: Context, mActivity: Activity) : Dialog(mContext) {


    /**
     * The dialog actually shown. The buttons and both spans dismiss it through this shared field.
     */
    var builder: Dialog? = null
    private var onclick: OnClick? = null
    /**
     * Used only by the spans, as the starting point for WebActivity navigation.
     */
    private var mActivity: Activity? = mActivity

    init {
        init(mContext)
    }

    public fun setOnClick(onClick: OnClick) {
        onclick = onClick
    }


    private fun init(mContext: Context) {
        val view1: View = LayoutInflater.from(mContext).inflate(R.layout.dialog_xz, null)
        builder = Dialog(context)
        builder!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        builder!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Only outside touches are blocked. The back key can still cancel, and then neither
        // callback runs.
        builder!!.setCanceledOnTouchOutside(false)
        builder!!.show()
        val dm = DisplayMetrics()
        val m = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        m.defaultDisplay.getMetrics(dm)
        val p = builder!!.window!!.attributes
        p.width = dm.widthPixels //设置宽度
        builder!!.window!!.attributes = p
        builder!!.window!!.setContentView(view1)
        val tvCancel = view1.findViewById<TextView>(R.id.tv_cancel)
        val tvNext = view1.findViewById<TextView>(R.id.tv_next)
        val tvContext = view1.findViewById<TextView>(R.id.tv_context)
        val str = "请您仔细阅读《服务协议》和《隐私政策》了解详细信息。如您同意，请点击同意开始接受我们的服务。"

        var ss = SpannableStringBuilder(str)
        // Offsets are character indices with an exclusive end. For example, 6..12 covers 《服务协议》
        // including its brackets, and 13..19 covers 《隐私政策》. Any edit to the text before or inside
        // these titles must shift these numbers.
        ss.setSpan(ServiceAgreementSpan(), 6, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(PrivacyPolicySpan(), 13, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, and the
        // links would not respond.
        tvContext.movementMethod = LinkMovementMethod.getInstance()
        tvContext.text = ss
        tvCancel.setOnClickListener {
            if (onclick != null) {
                onclick!!.OnCancalClick()
            }
            builder!!.dismiss()
        }

        // The agree button. It notifies OnSureClick first, then dismisses the prompt.
        tvNext.setOnClickListener {
            if (onclick != null) {
                onclick!!.OnSureClick()
            }
            builder!!.dismiss()
        }


    }


    interface OnClick {
        fun OnCancalClick()
        fun OnSureClick()
    }

    /**
     * Opens the service page at Constant.BASE_URL plus a fixed path, then closes the prompt
     * without calling the listener.
     */
    inner class ServiceAgreementSpan : ClickableSpan() {
        override fun onClick(view: View) {
            WebActivity.nav(mActivity!!, "服务协议", Constant.BASE_URL+"api/operate/common_text/service")
            builder!!.dismiss()
        }

        /**
         * Overrides without calling super, so the span gets only the custom color and none of
         * ClickableSpan's default underline or link color.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = AppUtil.getColors(R.color.aFF4657)
        }
    }

    /**
     * Same as ServiceAgreementSpan, but it opens the privacy path.
     */
    inner class PrivacyPolicySpan : ClickableSpan() {
        override fun onClick(view: View) {
            WebActivity.nav(mActivity!!,"隐私政策", Constant.BASE_URL+"api/operate/common_text/privacy")
            builder!!.dismiss()
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = AppUtil.getColors(R.color.aFF4657)
        }
    }
}

/*
 * Shows a bottom-anchored, full-width payment popup where the user picks one of four payment rows,
 * and reports the pick as an integer code through OnClick. The init block builds and shows a
 * separate Dialog held in builder. It labels the pay button with MyAppliaction.darenMoney and
 * shows or hides three of the rows from MyAppliaction.payConfig. Each row's click handler writes
 * payType and checks only its own CheckedTextView. The pay handler reads payType and mOnClick at
 * click time, so setOnClick only has to be called before the user pays.
 */
package com.sx.bibo.ui.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.MyAppliaction
import com.sx.bibo.R

class ChoosePayDialog(context: Context) : Dialog(context) {
    /**
     * Holds the popup that is actually shown; it is assigned during construction, before any click
     * handler can run, so the handlers can dereference it.
     */
    var builder: Dialog? = null
    private var mOnClick: OnClick? = null
    /**
     * -1 means no row has been chosen yet; the rows set 0 for ll_wx, 1 for ll_alipay, 2 for ll_yl
     * and 3 for ll_yue.
     */
    private var payType = -1

    interface OnClick {
        fun onChoosePay(type: Int)
    }

    private fun init(context: Context) {
        val inflater = LayoutInflater.from(context)
        val v = inflater.inflate(R.layout.dialog_choose_pay, null)
        builder = Dialog(context)
        builder!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        builder!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder!!.show()
        //设置弹窗的大小等
        val dm = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay.getMetrics(dm)
        // The width is set to the full display width after show(), then assigned back through
        // attributes so the window picks it up.
        val p = builder!!.window!!.attributes
        p.width = dm.widthPixels
        builder!!.window!!.attributes=p
        builder!!.window!!.setGravity(Gravity.BOTTOM)
        builder!!.window!!.setContentView(v)
        val button = v.findViewById<Button>(R.id.bt_pay)
        button.text = "立即支付" + MyAppliaction.darenMoney + "元"
        // Each of these three rows is visible only when its payConfig field equals "1". If
        // payConfig is null, the safe call yields null, the comparison is false and all three rows
        // are hidden. ll_yue has no such check, so its visibility comes from the layout alone.
        if (MyAppliaction.payConfig?.wechat == "1") AppUtil.viewVISIBLE(v.findViewById<LinearLayout>(R.id.ll_wx)) else AppUtil.viewGONE(
            v.findViewById<LinearLayout>(R.id.ll_wx)
        )
        if (MyAppliaction.payConfig?.alipay == "1") AppUtil.viewVISIBLE(v.findViewById<LinearLayout>(R.id.ll_alipay)) else AppUtil.viewGONE(
            v.findViewById<LinearLayout>(R.id.ll_alipay)
        )
        if (MyAppliaction.payConfig?.unionpay == "1") AppUtil.viewVISIBLE(v.findViewById<LinearLayout>(R.id.ll_yl)) else AppUtil.viewGONE(
            v.findViewById<LinearLayout>(R.id.ll_yl)
        )

        //点击事件处理
        ClickUtil.fastClick(v.findViewById<RelativeLayout>(R.id.rl_close),object :ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {builder!!.dismiss() }
        })

        ClickUtil.fastClick(v.findViewById<Button>(R.id.bt_pay),object :ClickUtil.OnFastClickListener{
            override fun onClick(v: View?) {
                // With nothing chosen, the popup stays open and only a toast appears. Otherwise
                // the listener gets payType, for example 1 after tapping ll_alipay, and the popup
                // closes.
                if (payType == -1) {
                    AppUtil.showToast("请先选择支付方式")
                    return
                }
                mOnClick?.onChoosePay(payType)

                builder?.dismiss()
            }
        })

        //点击事件处理
        ClickUtil.fastClick(v.findViewById<LinearLayout>(R.id.ll_wx),object :ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                // Clearing the other three boxes keeps exactly one box checked, matching payType;
                // the other three row handlers follow the same pattern with their own code.
                payType = 0
                v.findViewById<CheckedTextView>(R.id.cb_wx).isChecked = true
                v.findViewById<CheckedTextView>(R.id.cb_zfb).isChecked = false
                v.findViewById<CheckedTextView>(R.id.cb_yl).isChecked = false
                v.findViewById<CheckedTextView>(R.id.cb_ye).isChecked = false
            }
        })

        //点击事件处理
        ClickUtil.fastClick(v.findViewById<LinearLayout>(R.id.ll_alipay),object :ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                payType = 1
                v.findViewById<CheckedTextView>(R.id.cb_wx).isChecked = false
                v.findViewById<CheckedTextView>(R.id.cb_zfb).isChecked = true
                v.findViewById<CheckedTextView>(R.id.cb_yl).isChecked = false
                v.findViewById<CheckedTextView>(R.id.cb_ye).isChecked = false
            }
        })

        //点击事件处理
        ClickUtil.fastClick(v.findViewById<LinearLayout>(R.id.ll_yl),object :ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                payType = 2
                v.findViewById<CheckedTextView>(R.id.cb_wx).isChecked = false
                v.findViewById<CheckedTextView>(R.id.cb_zfb).isChecked = false
                v.findViewById<CheckedTextView>(R.id.cb_yl).isChecked = true
                v.findViewById<CheckedTextView>(R.id.cb_ye).isChecked = false
            }
        })

        //点击事件处理
        ClickUtil.fastClick(v.findViewById<LinearLayout>(R.id.ll_yue),object :ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                payType = 3
                v.findViewById<CheckedTextView>(R.id.cb_wx).isChecked = false
                v.findViewById<CheckedTextView>(R.id.cb_zfb).isChecked = false
                v.findViewById<CheckedTextView>(R.id.cb_yl).isChecked = false
                v.findViewById<CheckedTextView>(R.id.cb_ye).isChecked = true
            }
        })
    }

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    init {
        init(context)
    }
}

/*
 * Builds and immediately shows a bottom sheet for paying an order, using a second Dialog held in
 * builder rather than this Dialog itself. The sheet spans the full screen width and 65% of its
 * height, labels the pay button with the total, and shows only the payment channels enabled in the
 * app's pay config. Tapping a channel row records payType and checks only that row. The pay button
 * passes payType to the OnClick listener and closes the sheet. When expire_in is positive, a
 * coroutine counts down once per second and closes the sheet at the last second.
 */
package com.sx.bibo.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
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
import android.widget.TextView

import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.MyAppliaction
import com.sx.bibo.R
import com.sx.bibo.ui.util.PiceUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * expire_in is a count of seconds. The code here calls show() only on builder, never on this
 * Dialog.
 */
class TurnOrderPayDialog(context: Context, private val mActivity: Activity, private val mAllPrice:Long, private var expire_in: Int) :
    Dialog(context) {
    private var timeRun: Job? = null
    /**
     * -1 means no channel is chosen yet, and the pay button refuses to proceed while it stays so.
     */
    private var payType = -1 // 0微信  1支付宝 2银联
    var builder: Dialog? = null
    private var mOnClick: OnClick? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        @SuppressLint("InflateParams") val view =
            LayoutInflater.from(context).inflate(R.layout.dialog_turn_order_pay, null)

        val d =
            Dialog(context)
        builder = d
        // A colour of 0 is fully transparent, so only the inflated layout's own background is
        // visible.
        builder!!.window!!.setBackgroundDrawable(ColorDrawable(0))
        // Android requires window features to be requested before the content is added, so this
        // must stay ahead of setContentView.
        builder!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        builder!!.show()
        val displayMetrics = DisplayMetrics()
        val wm = context
            .getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(displayMetrics)
        val dialogWindow = builder!!.window
        val lp = dialogWindow!!.attributes
        lp.width = displayMetrics.widthPixels // 宽度
        // For example, a 2000-pixel-tall screen gives a 1300-pixel-high sheet.
        lp.height = (displayMetrics.heightPixels * 0.65).toInt() // 高度
        builder!!.window!!.attributes = lp
        builder!!.window!!.setGravity(Gravity.BOTTOM)
        builder!!.window!!.setContentView(view) //设置布局

        val btPay = view.findViewById<Button>(R.id.bt_pay)
        // Removes any minus sign from the formatted amount, so the label never reads as negative.
        btPay.text = ("确认支付"+PiceUtils.getPiceStrNumber(mAllPrice)+"元").replace("-","")

        // Each channel row stays visible only when its flag is exactly "1"; a null payConfig hides
        // all three rows.
        if (MyAppliaction.payConfig?.wechat == "1") {
            AppUtil.viewVISIBLE(view.findViewById<LinearLayout>(R.id.ll_wx))
        } else {
            AppUtil.viewGONE(view.findViewById<LinearLayout>(R.id.ll_wx))
        }

        if (MyAppliaction.payConfig?.alipay == "1") {
            AppUtil.viewVISIBLE(view.findViewById<LinearLayout>(R.id.ll_alipay))
        } else {
            AppUtil.viewGONE(view.findViewById<LinearLayout>(R.id.ll_alipay))
        }

        if (MyAppliaction.payConfig?.unionpay == "1") {
            AppUtil.viewVISIBLE(view.findViewById<LinearLayout>(R.id.ll_yl))
        } else {
            AppUtil.viewGONE(view.findViewById<LinearLayout>(R.id.ll_yl))
        }

        ClickUtil.fastClick(view.findViewById<RelativeLayout>(R.id.rl_close),
            object : ClickUtil.OnFastClickListener {
                override fun onClick(v: View) {
                    builder!!.dismiss()
                }
            })

        ClickUtil.fastClick(view.findViewById<Button>(R.id.bt_pay),
            object : ClickUtil.OnFastClickListener {
                override fun onClick(v: View) {
                    // payType changes only through the three channel rows below.
                    if (payType == -1) {
                        AppUtil.showToast("请先选择支付方式")
                    } else {
                        mOnClick?.onPay(payType)
                        builder!!.dismiss()
                    }
                }
            })

        ClickUtil.fastClick(view.findViewById<LinearLayout>(R.id.ll_wx),
            object : ClickUtil.OnFastClickListener {
                override fun onClick(v: View) {
                    // Each row handler sets payType and all three check boxes together, so exactly
                    // one box matches the chosen type.
                    payType = 0
                    view.findViewById<CheckedTextView>(R.id.cb_wx).isChecked = true
                    view.findViewById<CheckedTextView>(
                        R.id.cb_zfb
                    ).isChecked = false
                    view.findViewById<CheckedTextView>(
                        R.id.cb_yl
                    ).isChecked = false
                }
            })

        ClickUtil.fastClick(view.findViewById<LinearLayout>(R.id.ll_alipay),
            object : ClickUtil.OnFastClickListener {
                override fun onClick(v: View) {
                    payType = 1
                    view.findViewById<CheckedTextView>(R.id.cb_wx).isChecked = false
                    view.findViewById<CheckedTextView>(
                        R.id.cb_zfb
                    ).isChecked = true
                    view.findViewById<CheckedTextView>(
                        R.id.cb_yl
                    ).isChecked = false
                }
            })

        ClickUtil.fastClick(view.findViewById<LinearLayout>(R.id.ll_yl),
            object : ClickUtil.OnFastClickListener {
                override fun onClick(v: View) {
                    payType = 2
                    view.findViewById<CheckedTextView>(R.id.cb_wx).isChecked = false
                    view.findViewById<CheckedTextView>(
                        R.id.cb_zfb
                    ).isChecked = false
                    view.findViewById<CheckedTextView>(
                        R.id.cb_yl
                    ).isChecked = true
                }
            })

        if (expire_in > 0){
            val llTime = view.findViewById<LinearLayout>(R.id.ll_time)
            llTime.visibility = View.VISIBLE
            var time = expire_in
            // The loop runs expire_in times and decrements time after each tick, so the label
            // counts from expire_in down to 1. For example, 125 first shows "2 : 05". mm and ss
            // are computed before the main-thread update is launched, so each update shows its own
            // second. Seconds below 10 get a leading zero. The tick where time is 1 gives mm 0 and
            // ss 1, which shows the timeout toast and closes the sheet.
            timeRun = GlobalScope.launch {
                repeat(expire_in) {
                    val mm = time/60
                    val ss = time%60
                    launch(Dispatchers.Main) {
                        view.findViewById<TextView>(R.id.tv_time).text = "$mm : ${if (ss >9) ""+ss else "0$ss"}"
                        // 计时结束
                        if (mm==0&&ss==1){
                            AppUtil.showToast("支付超时")
                            dismissDialog()
                        }
                    }
                    time--
                    delay(1000)
                }
            }
            // Any dismissal (close button, pay, or timeout) cancels the countdown so it stops
            // updating the view.
            builder!!.setOnDismissListener { timeRun?.cancel() }
        }
        else{
            val llTime = view.findViewById<LinearLayout>(R.id.ll_time)
            llTime.visibility = View.GONE
        }
    }

    /**
     * type is the payType value 0, 1 or 2.
     */
    interface OnClick {
        fun onPay(type: Int)
    }


    /**
     * Closing builder also triggers its dismiss listener, which stops any running countdown.
     */
    fun dismissDialog() {
        builder?.dismiss()
    }

    /**
     * The listener is read only when the pay button is clicked, so setting it after construction
     * still works, even though the sheet is already showing by then.
     */
    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }
}

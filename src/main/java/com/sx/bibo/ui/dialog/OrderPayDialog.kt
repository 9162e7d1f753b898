/*
 * Shows a bottom payment sheet for one order, lets the user pick WeChat, Alipay or UnionPay from
 * the channels enabled in the app's pay config, then asks the server for a unified order and
 * passes the reply to that channel's payment SDK. The sheet the user sees is the inner `builder`
 * Dialog, which is built and shown during construction. Choosing a row sets `payType`, and the pay
 * button calls `lock_ticket`, which builds the request and dispatches to one of three
 * `unifiedorder_*` methods. Error codes 2010 and 2012 ask the user for input, store it in
 * `invite_code` or `reset_money`, and call `lock_ticket` again, so every retry carries what was
 * gathered earlier. When `expire_in` is positive, a countdown coroutine runs until the sheet is
 * dismissed.
 */
package com.sx.bibo.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.CheckedTextView
import android.widget.LinearLayout

import com.sx.basemodule.Constant
import com.sx.basemodule.dialog.AllDialog
import com.sx.basemodule.dialog.LoadDialog
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.LogUtil
import com.sx.bibo.MyAppliaction
import com.sx.bibo.R
import com.sx.bibo.mvp.model.OrderPayAli
import com.sx.bibo.mvp.model.OrderPayDialogModel
import com.sx.bibo.mvp.model.OrderPayWechat
import com.sx.bibo.mvp.model.OrderUnionpay
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans
import com.sx.bibo.pay.PayUtil
import com.sx.bibo.ui.bus.UnifiedorderBus
import com.sx.bibo.ui.util.PiceUtils
import com.unionpay.UPPayAssistEx

import java.util.TreeMap
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.simple.eventbus.EventBus

/**
 * `mAllPrice` is only used for the button label, and `expire_in` goes to the countdown; a value of
 * zero or less hides the timer row.
 */
class OrderPayDialog (context: Context, mActivity: Activity, private var order_id: Long, private var mAllPrice:Long,internal  var expire_in: Int) :Dialog(context){
    internal var mActivity: Activity? = mActivity
    var builder : Dialog?= null
    private var  mOnClick  : OnClick ?= null
    var  mProgressDialog   : LoadDialog? = null
    private val model:OrderPayDialogModel by lazy(OrderPayDialogModelFactory)
    /**
     * -1 means nothing is chosen yet, 0 is WeChat, 1 is Alipay and 2 is UnionPay.
     */
    private var payType = -1
    internal var timeRun: Job? = null
    internal var invite_code = ""
    /**
     * -1 means the field is left out of the request; it becomes 1 only after the user confirms the
     * 2012 prompt.
     */
    internal var reset_money = -1
    init {
        // Runs during construction, so the sheet appears as soon as this object is created.
        init(context)
    }
    private fun init(context: Context) {
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_order_pay, null)
        builder = Dialog(context)
        builder!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        builder!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The window attributes are changed after `show()`, and the content view is attached last.
        builder!!.show()

        val  dm = DisplayMetrics()
        (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(dm)
        val params = builder!!.window!!.attributes
        params.width = dm.widthPixels
        // The sheet is full width and 65% of the screen height, so a 2000 px tall display gives
        // 1300 px.
        params.height = (dm.heightPixels * 0.65).toInt()
        builder!!.window!!.attributes = params
        builder!!.window!!.setGravity(Gravity.BOTTOM)
        builder!!.window!!.setContentView(contentView)


        val bt_pay = contentView.findViewById<Button>(R.id.bt_pay)
        // Any minus sign in the formatted price is removed, so the label never shows a negative
        // amount.
        bt_pay.setText(("确认支付"+ (PiceUtils.getPiceStrNumber(mAllPrice))+"元").replace("-", ""))


        // If `payConfig` is null, the safe call yields null, the comparison fails, and the row is
        // hidden. The same holds for the two checks below.
        if (MyAppliaction.payConfig?.wechat == "1"){
            AppUtil.viewVISIBLE(contentView.findViewById(R.id.ll_wx))
        }else{
            AppUtil.viewGONE(contentView.findViewById(R.id.ll_wx))
        }

        if (MyAppliaction.payConfig?.alipay == "1"){
            AppUtil.viewVISIBLE(contentView.findViewById(R.id.ll_alipay))
        }else{
            AppUtil.viewGONE(contentView.findViewById(R.id.ll_alipay))
        }
        if (MyAppliaction.payConfig?.unionpay == "1"){
            AppUtil.viewVISIBLE(contentView.findViewById(R.id.ll_yl))
        }else{
            AppUtil.viewGONE(contentView.findViewById(R.id.ll_yl))
        }
        ClickUtil.fastClick(contentView.findViewById(R.id.rl_close), object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                // Dismissing `builder` also fires the dismiss listener set further down, which
                // stops the countdown.
                builder!!.dismiss()
            }
        })

        ClickUtil.fastClick(contentView.findViewById(R.id.bt_pay), object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                // Without a chosen channel, `lock_ticket` would fall into its else branch and
                // request UnionPay, so this check stops that.
                if (payType == -1){
                    AppUtil.showToast("请先选择支付方式")
                    return
                }

                lock_ticket()
            }
        })

        // Each of the three rows sets `payType` and ticks only its own box, so exactly one box is
        // checked at a time.
        ClickUtil.fastClick(contentView.findViewById(R.id.ll_wx), object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                payType = 0
                contentView.findViewById<CheckedTextView>(R.id.cb_wx).apply {
                    isChecked = true
                }
                contentView.findViewById<CheckedTextView>(R.id.cb_zfb).apply {
                    isChecked = false
                }
                contentView.findViewById<CheckedTextView>(R.id.cb_yl).apply {
                    isChecked = false
                }
            }
        })

        ClickUtil.fastClick(contentView.findViewById(R.id.ll_alipay), object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                payType = 1
                contentView.findViewById<CheckedTextView>(R.id.cb_wx).apply {
                    isChecked = false
                }
                contentView.findViewById<CheckedTextView>(R.id.cb_zfb).apply {
                    isChecked = true
                }
                contentView.findViewById<CheckedTextView>(R.id.cb_yl).apply {
                    isChecked = false
                }
            }
        })
        ClickUtil.fastClick(contentView.findViewById(R.id.ll_yl), object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View) {
                payType = 2
                contentView.findViewById<CheckedTextView>(R.id.cb_wx).apply {
                    isChecked = false
                }
                contentView.findViewById<CheckedTextView>(R.id.cb_zfb).apply {
                    isChecked = false
                }
                contentView.findViewById<CheckedTextView>(R.id.cb_yl).apply {
                    isChecked = true
                }
            }
        })




        if (expire_in > 0){
            val ll_time = contentView.findViewById<LinearLayout>(R.id.ll_time)
            ll_time.visibility = View.VISIBLE
            // The remaining time is held in an AtomicReference that is shared with the countdown
            // block running on another coroutine context.
            val timeInd = AtomicReference<Int?>()
            timeInd.set(expire_in)
            timeRun = GlobalScope.launch(block = OrderPayDialogCountdown(this, timeInd, contentView))
            // This listener is installed only when a countdown is running, because it exists only
            // to cancel `timeRun`.
            builder!!.setOnDismissListener(DialogInterface.OnDismissListener {
                LogUtil.e("----")
                timeRun?.cancel()
            })
        }else{
            val ll_time = contentView.findViewById<LinearLayout>(R.id.ll_time)
            ll_time.visibility = View.GONE
        }

    }

    fun dismissDialog(){
        if (builder != null){
            builder!!.dismiss()
        }
    }

    /**
     * Starts from `BaseMap`'s base map and adds fields. For example, order 42 with Alipay chosen,
     * no invite code and `reset_money` at -1 adds only `order_id`=42 and `type`=alipay.
     */
    private fun lock_ticket() {
        val tree = BaseMap.getMap()
        tree.put("order_id", order_id)
        if (!TextUtils.isEmpty(invite_code)){
            tree.put("invite_code",invite_code)
        }
        if (reset_money > 0){
            tree.put("reset_money",reset_money)
        }
        if (payType == 0){
            tree.put("type","wechat")
            unifiedorder_wechat(tree)
        }else  if (payType ==1){
            tree.put("type","alipay")
            unifiedorder_alipay(tree)
        }else{
            tree.put("type","unionpay")
            unifiedorder_unionpay(tree)
        }
    }

    /**
     * On success, the trade number is posted on EventBus before the SDK launches, so subscribers
     * can link a later payment result to this order.
     */
    private fun unifiedorder_wechat(tree: TreeMap<String, Any>) {
        CallBackUtil().returnData(model.unifiedorder_wechat(tree), object : CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                if (data.err_code != 0){
                    onFailure(data.err_code,data.err_msg)
                }else{
                    // `order!!` throws if the response data does not parse into an object.
                    val  order = Constant.mGson.fromJson(data.data,OrderPayWechat::class.java)
                    EventBus.getDefault().post(UnifiedorderBus(order!!.out_trade_no))
                    PayUtil.wxPay(order.ordered,context)
                }
            }
        })
    }

    private fun unifiedorder_alipay(tree: TreeMap<String, Any>) {
        CallBackUtil().returnData(model.unifiedorder_alipay(tree), object : CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                if (data.err_code != 0){
                    onFailure(data.err_code,data.err_msg)
                }else{
                    val  order = Constant.mGson.fromJson(data.data,OrderPayAli::class.java)
                    EventBus.getDefault().post(UnifiedorderBus(order!!.out_trade_no))
                    // The Alipay SDK needs the Activity, so `mActivity` must be set at this point.
                    PayUtil.aliPay(order.ordered,mActivity!!, OrderPayDialogAliPayListener())
                }
            }
        })
    }
    private fun unifiedorder_unionpay(tree: TreeMap<String, Any>) {
        CallBackUtil().returnData(model.unifiedorder_unionpay(tree), object : CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                if (data.err_code != 0){
                    onFailure(data.err_code,data.err_msg)
                }else{
                    val  order = Constant.mGson.fromJson(data.data,OrderUnionpay::class.java)
                    EventBus.getDefault().post(UnifiedorderBus(order!!.out_trade_no))
                    // `startPay` receives the activity and literal arguments; the parsed order is
                    // used only for the trade number posted just above.
                    UPPayAssistEx.startPay(mActivity, null, null, "617987386222549582920", "01")
                }
            }
        })
    }

    /**
     * Codes 2010 and 2012 lead to a retry through `lock_ticket` with extra parameters; any other
     * code only shows the server message.
     */
    private fun onFailure(err_code: Int, err_msg: String) {
        if (err_code == 2010){
            // The entered code is kept in `invite_code`, so later retries in this dialog send it
            // too.
            PutInviteCodeDialog(context).setOnClick(object :PutInviteCodeDialog.OnClick{
                override fun onCodeStr(code: String) {
                    invite_code = code
                    lock_ticket()
                }

            })
        }else if (err_code == 2012){
            // Confirming sets `reset_money` to 1 and resends the request; cancelling leaves the
            // order unchanged and sends nothing.
            AllDialog().confirm_dialog(context,err_msg,object :AllDialog.OnCheckDialog{
                override fun onSureClick() {
                    reset_money = 1
                    lock_ticket()
                }

                override fun onCancelClick() {
                }
            })
        }else{
            AppUtil.showToast(err_msg)
        }
    }

    fun  showRevolveDialog( str : String ) {
        // An existing loader is reused, so repeated calls show one instance and update neither it
        // nor its text.
        if (  mProgressDialog  ==  null)
            mProgressDialog  = LoadDialog( context, str )
        mProgressDialog !! . show ( )
        mProgressDialog !! . setCanceledOnTouchOutside ( false )
        mProgressDialog !! . setCancelable ( false )
    }
    fun  dismissRevolveDialog() {
        if (  mProgressDialog  !=  null ) {
            mProgressDialog !! . dismiss ( )
            // The reference is cleared so the next `showRevolveDialog` creates a new LoadDialog.
            mProgressDialog  =  null
        }
    }
    /**
     * Stores the callback used for navigating to the order page or the user page.
     */
    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick  =  mOnClick
    }
    interface  OnClick {
        fun  onTurnOrder ( )   //跳转到订单页面
        fun  onTurnUser ( )   //跳转到用户页面
    }
}

/*
 * Shows a ticket order for confirmation, works out the payable amount, and handles payment either
 * from the account balance with a password or through an order pay dialog. nav packs the show,
 * session, ticket, quantity and discount into intent extras. initView reads them back, fills the
 * header and computes the total before setPiceView derives the payable price. Coupon choice, pay
 * completion, the trade number and password setup arrive as EventBus events, so the activity
 * registers in initView and unregisters in onDestroy. The presenter's onSuccess picks the payment
 * route, pay() submits the balance payment, and onBalanceFailure asks again for a password or
 * invite code based on the returned code before calling pay() again.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View
import com.sx.basemodule.Constant
import com.sx.basemodule.View.PayPassView
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.dialog.AllDialog
import com.sx.basemodule.dialog.PayPassDialog
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.OrderConfirmView
import com.sx.bibo.mvp.model.ConcertTicketsBean
import com.sx.bibo.mvp.model.ConcertTimesBean
import com.sx.bibo.mvp.model.DiscountBean
import com.sx.bibo.mvp.model.OrderConfirmBean
import com.sx.bibo.mvp.model.OrderUnionpay
import com.sx.bibo.mvp.presenter.OrderConfirmPresenter
import com.sx.bibo.ui.bus.PayBus
import com.sx.bibo.ui.bus.SelectDiscountBus
import com.sx.bibo.ui.bus.SetPayPwdBus
import com.sx.bibo.ui.bus.UnifiedorderBus
import com.sx.bibo.ui.dialog.OrderPayDialog
import com.sx.bibo.ui.dialog.PutInviteCodeDialog
import com.sx.bibo.ui.util.PiceUtils
import kotlinx.android.synthetic.main.activity_order_confirm.*
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class OrderConfirmActivity : BaseActivity<OrderConfirmPresenter>(), OrderConfirmView.View {

    /**
     * Set from the presenter's onSuccess, then sent with every pay() call and passed to the
     * success page.
     */
    private var order_id: Long = 0//订单id
    /**
     * Ticket price times quantity scaled by the discount percentage, set once in initView; the
     * coupon is subtracted from it only when the success page is opened.
     */
    internal var mTotalPrice: Long = 0//总价格
    /**
     * Total minus coupon minus balance, held at zero or above; only setPiceView recomputes it.
     */
    private var mAllPrice: Long = 0//需支付价格
    internal var shoppingNumber: Int = 0//数量
    internal var concertTicketsBean: ConcertTicketsBean? = null
    internal var concertTimesBean: ConcertTimesBean? = null
    internal var mSelectDiscountBean: DiscountBean? = null//选择的优惠券
    /**
     * Money of the selected coupon, or 0 when no coupon is selected; set only by selectDiscount.
     */
    private var couponPice: Long = 0//优惠券价格
    /**
     * Seconds left to pay. Set to 300 when a zero-price order is confirmed, counted down by
     * onHandlerMessage and handed to each PayPassDialog.
     */
    private var payTime: Int = 0//支付时间
    private var mOrderPayDialog: OrderPayDialog? = null
    /**
     * One-shot flag: set by a SetPayPwdBus event and cleared by onResume when it opens the
     * password dialog.
     */
    private var isPayPwd: Boolean = false//是否设置支付密码

    internal var type_id: Long = 0
    internal var type_sub_id: Long = 0
    /**
     * Percentage where 100 means no discount; for example 85 is shown as 8.5折.
     */
    private var discount: Int = 100
    internal var showInfoID: Int = 0
    private var showInfoTitleName: String = ""
    private var showInfoCityName: String = ""
    private var showInfoAddressName: String = ""
    /**
     * Read from the extra key "idDr"; controls whether the agreement row is shown.
     */
    internal var isDr: Boolean = false

    /****************************** 支付接口参数 */
    internal var user_coupon_id: Long = 0//优惠卷id
    /**
     * Subtracted in setPiceView and shown as the balance used. No method of this class assigns it.
     */
    internal var balance_pay: Long = 0//账户余额
    /**
     * Empty until the user enters a code after a 2010 failure; it then stays set for later pay()
     * calls.
     */
    internal var invite_code: String = ""//邀请码
    /**
     * Filled from the password dialog just before each pay() call.
     */
    internal var balance_passwd: String = ""//支付密码
    /****************************** 支付接口返回结果 */
    private var out_trade_no: String = ""//订单号

    override fun initPresenter() {
        mPresenter = OrderConfirmPresenter()
        // Attaching the view routes the presenter's callbacks (onSuccess, onBalanceFailure and
        // others) back to this activity.
        mPresenter!!.attachView(this)
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_order_confirm
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)//状态栏
        /************************* title */
        title_view.setTitleText("确认订单", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)

        // Must happen before any coupon or pay event can be posted; onDestroy undoes it.
        EventBus.getDefault().register(this)

        /************************* 接收参数 */
        shoppingNumber = intent.getIntExtra("shoppingNumber", 1)
        discount = intent.getIntExtra("discount", 100)
        type_id = intent.getLongExtra("type_id", 0)
        type_sub_id = intent.getLongExtra("type_sub_id", 0)
        showInfoID = intent.getIntExtra("showInfoID", 0)
        showInfoTitleName = intent.getStringExtra("showInfoTitleName").toString()
        showInfoCityName = intent.getStringExtra("showInfoCityName").toString()
        showInfoAddressName = intent.getStringExtra("showInfoAddressName").toString()
        // nav always supplies both beans, and the later concertTicketsBean!! reads rely on them.
        concertTimesBean = intent.getSerializableExtra("concertTimesBean") as ConcertTimesBean
        concertTicketsBean = intent.getSerializableExtra("concertTicketsBean") as ConcertTicketsBean
        // The key is "idDr", matching what nav writes.
        isDr = intent.getBooleanExtra("idDr", false)

        tv_title_name.text = showInfoTitleName
        tv_address.text = "$showInfoCityName | $showInfoAddressName"
        tv_time.text = UtilsTime.getDateTimeYMD_PHP("yyyy-MM-dd HH:mm", concertTimesBean?.start_at)
        tv_price_type.text = "￥" + PiceUtils.getPiceStrNumber(concertTicketsBean!!.price) + " " + concertTicketsBean?.name + " x " + shoppingNumber

        // Multiplication happens before the integer division. For example, price 38000, quantity 2
        // and discount 85 give 38000*2*85/100 = 64600.
        mTotalPrice = concertTicketsBean!!.price * shoppingNumber * discount / 100
        if (discount != 100) {
            AppUtil.viewVISIBLE(ll_discount)
            // Splits the percentage into tenths: 85 gives "8" + "." + "5" = 8.5折, and 90 gives
            // 9.0折.
            tv_discount_price.text = (discount / 10).toString() + "." + discount % 10 + "折"
        } else {
            AppUtil.viewGONE(ll_discount)
        }

        if (isDr) {
            AppUtil.viewVISIBLE(ll_yslb_xy)
        } else {
            AppUtil.viewGONE(ll_yslb_xy)
        }

        // Initial render, before any coupon has been selected.
        setPiceView()
    }

    /**
     * 设置价格
     */
    internal fun setPiceView() {
        // For example, 64600 - 5000 - 70000 is negative, so the payable amount is clamped to 0.
        mAllPrice = mTotalPrice - couponPice - balance_pay
        if (mAllPrice < 0) {
            mAllPrice = 0
        }
        tv_total_price.text = PiceUtils.getPiceStr(mTotalPrice)
        tv_all_price.text = PiceUtils.getPiceStr(mAllPrice)
        // With no coupon the label reads 选择优惠券. The same view opens coupon selection.
        tv_discount.text = if (couponPice > 0) "-" + PiceUtils.getPiceStr(couponPice) else "选择优惠券"
        tv_my_money.text = PiceUtils.getPiceStr(balance_pay)
    }

    override fun clickView() {
        /************************* 返回 */
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        /************************* 跳转 */
        ClickUtil.fastClick(tv_tk, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                WebActivity.nav(mActivity!!, "购票协议", Constant.BASE_URL + "api/operate/common_text/buy_ticket")
            }
        })
        /************************* 提交支付 */
        ClickUtil.fastClick(bt_pay, OrderConfirmActivitySubmitClick(this))
        /************************* 优惠券 */
        ClickUtil.fastClick(tv_discount, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                // Passes the current total and current selection to the coupon screen. A chosen
                // coupon is applied when a SelectDiscountBus event reaches selectDiscount.
                DiscountActivity.nav(this@OrderConfirmActivity, 1, type_id, type_sub_id, mTotalPrice, mSelectDiscountBean)//优惠券
            }
        })
        /************************* 余额 */
        ClickUtil.fastClick(ll_my_money, OrderConfirmActivityBalanceClick(this))
        /************************* 选择同意已阅读 */
        checked_isdr.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                checked_isdr.isChecked = !checked_isdr.isChecked
            }
        })
        // Tapping anywhere in the agreement row flips the checkbox.
        ll_yslb_xy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                checked_isdr.isChecked = !checked_isdr.isChecked
            }
        })
        ClickUtil.fastClick(tv_yslb_xy, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                WebActivity.nav(mActivity!!, "预售礼包购买协议", Constant.BASE_URL + "api/operate/common_text/pre_sale")
            }
        })
    }

    /**
     * Message 0 is a one-second tick: it decrements payTime, holds it at zero and schedules the
     * next tick.
     */
    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
        when (msg?.what) {
            0 -> {
                payTime--
                if (payTime <= 0) {
                    payTime = 0
                    mHandlerHelper?.removeMessages(0)
                }
                mHandlerHelper?.sendEmptyMessageDelayed(0, 1000)
            }
        }
    }

    fun pay() {
        // Sends the order id with the current invite code and password. Either may still be empty
        // on the first call.
        mPresenter?.unifiedorder_balance(order_id, invite_code, balance_passwd)
    }

    //******************************** 确认订单
    override fun onSuccess(data: OrderConfirmBean) {
        // Stored before any route is taken, because pay() and the success page read it.
        order_id = data.order_id
        //当支付金额为0时去验证支付
        if (tv_all_price.text == "¥0") {
            // Restarts the countdown at 300 ticks, clearing any pending tick first.
            payTime = 300
            mHandlerHelper?.removeMessages(0)
            mHandlerHelper?.sendEmptyMessageDelayed(0, 1000)
            val user = UserBDUtil.getUser()
            // Only a loaded user whose balance_passwd flag is false is asked to set a password. A
            // null user goes straight to the password dialog.
            if (user != null && !user.balance_passwd) {
                AllDialog().confirm_dialog(this, "余额购票需要先设置支付密码，现在是否去设置", object : AllDialog.OnCheckDialog {
                    override fun onSureClick() {
                        // If a SetPayPwdBus event arrives while the user is away, onResume opens
                        // the password dialog on return.
                        mIntent = Intent(mActivity!!, SetPayActivity::class.java)
                        startActivityIntent(mIntent!!)
                    }

                    override fun onCancelClick() {

                    }
                })
            } else {
                val pay_pass_dialog = PayPassDialog(mActivity!!, payTime)
                pay_pass_dialog.payViewPass
                        .setPayClickListener(object : PayPassView.OnPayClickListener {
                            override fun onPayClose() {
                                pay_pass_dialog.dismiss()
                            }

                            override fun onPayForget() {
                                pay_pass_dialog.dismiss()
                            }

                            override fun onPassFinish(passContent: String?) {
                                pay_pass_dialog.dismiss()
                                // The password is stored first because pay() reads the field.
                                balance_passwd = passContent!!
                                pay()
                            }
                        })
            }
        } else {
            //如果支付金额不为0
            mOrderPayDialog = OrderPayDialog(this, mActivity!!, data.order_id, mAllPrice, 300)
        }
    }

    override fun onFailure(code: Int, msg: String) {
        showToast(msg)
    }

    //******************************** 支付订单
    override fun onBalanceSuccess(data: OrderUnionpay) {
        showToast("支付成功")
        out_trade_no = data.out_trade_no
        //跳转支付成功页面
        PaySuccessActivity.nav(mActivity!!, PiceUtils.getPiceStr(mTotalPrice - couponPice).toString()!!,
                showInfoTitleName, out_trade_no, order_id.toString())
        finish()
    }

    override fun onBalanceFailure(code: Int, msg: String) {
        when (code) {
            // Reopens the password dialog with the remaining payTime, then retries pay() with the
            // new password.
            2016 -> {
                val pay_pass_dialog = PayPassDialog(mActivity!!, payTime)
                pay_pass_dialog.payViewPass
                        .setPayClickListener(object : PayPassView.OnPayClickListener {
                            override fun onPayClose() {
                                pay_pass_dialog.dismiss()
                            }

                            override fun onPayForget() {
                                pay_pass_dialog.dismiss()
                            }

                            override fun onPassFinish(passContent: String?) {
                                pay_pass_dialog.dismiss()
                                balance_passwd = passContent!!
                                pay()
                            }
                        })
            }
            2010 -> {//非邀请码下单
                // The entered code is kept in invite_code, so this and every later pay() call
                // sends it.
                PutInviteCodeDialog(mActivity!!).setOnClick(object : PutInviteCodeDialog.OnClick {
                    override fun onCodeStr(codeStr: String) {
                        invite_code = codeStr
                        pay()
                    }
                })
            }
            2012 -> {
                // Shows the server message in a confirm dialog whose buttons are handled by a
                // separate listener class.
                AllDialog().confirm_dialog(mActivity!!, msg, OrderConfirmActivityBalanceChangedDialogListener())
            }
            else -> {
                showDialogSure(msg)
            }
        }
    }

    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    /**
     * No reaction when there is no network.
     */
    override fun onNotNet() {

    }

    //********************************************************************* eventBus
    //选择优惠券
    @Subscriber
    private fun selectDiscount(data: SelectDiscountBus) {
        // A null selection clears the coupon. In both cases the prices are redrawn.
        if (data.selectDiscountBean != null) {
            mSelectDiscountBean = data.selectDiscountBean
            user_coupon_id = mSelectDiscountBean!!.id
            couponPice = mSelectDiscountBean!!.coupon.money
        } else {
            mSelectDiscountBean = null
            user_coupon_id = 0
            couponPice = 0
        }
        setPiceView()
    }

    //支付订单
    @Subscriber
    private fun payOrder(data: PayBus) {
        // Dismisses the order pay dialog, then opens the success page with total minus coupon and
        // closes this screen.
        mOrderPayDialog?.dismissDialog()
        //跳转支付成功页面
        PaySuccessActivity.nav(mActivity!!, PiceUtils.getPiceStr(mTotalPrice - couponPice).toString()!!,
                showInfoTitleName, out_trade_no, order_id.toString())
        finish()
    }

    @Subscriber
    private fun unifiedorder(data: UnifiedorderBus) {
        // Kept for the success page opened by payOrder.
        out_trade_no = data.out_trade_no
    }

    @Subscriber
    private fun setPayPwd(data: SetPayPwdBus) {
        isPayPwd = true//是否第一次设置支付密码
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without result data, nothing happens and no toast is shown.
        data?:return
        val extras = data.extras!!
        val result = extras.getString("pay_result")
        /**
         * 处理返回的支付结果
         */
        var text: String? = ""
        // Any other result leaves text empty, and the toast then shows an empty string.
        when {
            result.equals("success", ignoreCase = true) -> {
                text = "充值成功！"
                mOrderPayDialog?.dismissDialog()
                // Only success dismisses the pay dialog and closes the screen; fail and cancel
                // keep the order open.
                finish()
            }
            result.equals("fail", ignoreCase = true) -> {
                text = "支付失败！"
            }
            result.equals("cancel", ignoreCase = true) -> {
                text = "取消支付!"
            }
        }
        showToast(text)
    }

    override fun onResume() {
        super.onResume()
        // Clearing the flag first means the dialog opens only once per password setup.
        if (isPayPwd) {
            isPayPwd = false
            val pay_pass_dialog = PayPassDialog(mActivity!!, payTime)
            pay_pass_dialog.payViewPass
                    .setPayClickListener(object : PayPassView.OnPayClickListener {
                        override fun onPayClose() {
                            pay_pass_dialog.dismiss()
                        }

                        override fun onPayForget() {
                            pay_pass_dialog.dismiss()
                        }

                        override fun onPassFinish(passContent: String?) {
                            pay_pass_dialog.dismiss()
                            balance_passwd = passContent!!
                            pay()
                        }
                    })
        }
    }

    companion object {
        fun nav(context: Context, showInfoID: Int, showInfoTitleName: String, showInfoCityName: String, showInfoAddressName: String, concertTimesBean: ConcertTimesBean,
                concertTicketsBean: ConcertTicketsBean, shoppingNumber: Int, type_id: Long, type_sub_id: Long, discount: Int, idDr: Boolean) {
            // The extra keys must match those read in initView, including "idDr".
            val intent = Intent(context, OrderConfirmActivity::class.java)
            intent.putExtra("showInfoID", showInfoID)
            intent.putExtra("showInfoTitleName", showInfoTitleName)
            intent.putExtra("showInfoCityName", showInfoCityName)
            intent.putExtra("showInfoAddressName", showInfoAddressName)
            intent.putExtra("concertTimesBean", concertTimesBean)
            intent.putExtra("concertTicketsBean", concertTicketsBean)
            intent.putExtra("shoppingNumber", shoppingNumber)
            intent.putExtra("type_id", type_id)
            intent.putExtra("type_sub_id", type_sub_id)
            intent.putExtra("discount", discount)
            intent.putExtra("idDr", idDr)
            context.startActivity(intent)
        }
    }
}

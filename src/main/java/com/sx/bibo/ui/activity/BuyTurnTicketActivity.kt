/*
 * Drives the purchase of one resale ticket: on start it asks the presenter for the address list
 * and the ticket detail, and their callbacks fill the address block, the prices and the amount
 * due. After the order lock succeeds, the order id is kept, a 300-second countdown starts, and the
 * user goes either to a WeChat/Alipay choice or to the balance password dialog. The order id,
 * countdown, amount due, invite code and password are shared fields reused across retries. Alipay
 * success and any PayBus event both end in payOrder, which opens the success screen and closes
 * this one.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View
import com.sx.basemodule.View.PayPassView
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.dialog.AllDialog
import com.sx.basemodule.dialog.PayPassDialog
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.StringUtil
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.BuyTurnTicketView
import com.sx.bibo.mvp.model.AddressBean
import com.sx.bibo.mvp.model.LockTurnTicketBean
import com.sx.bibo.mvp.model.OrderPayAli
import com.sx.bibo.mvp.model.OrderPayWechat
import com.sx.bibo.mvp.model.OrderUnionpay
import com.sx.bibo.mvp.model.TurnDetailBean
import com.sx.bibo.mvp.presenter.BuyTurnTicketPresenter
import com.sx.bibo.pay.PayUtil
import com.sx.bibo.ui.bus.AddressSelectBus
import com.sx.bibo.ui.bus.PayBus
import com.sx.bibo.ui.dialog.PutInviteCodeDialog
import com.sx.bibo.ui.dialog.TurnOrderPayDialog
import kotlinx.android.synthetic.main.activity_buy_turn_ticket.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

class BuyTurnTicketActivity : BaseActivity<BuyTurnTicketPresenter>(), BuyTurnTicketView.View, TurnOrderPayDialog.OnClick {

    internal var mAddressBean: AddressBean? = null
    private var mTurnDetailBean: TurnDetailBean? = null
    /**
     * Seconds left on the locked order; set to 300 on lock, lowered by timing() and passed to the
     * payment dialogs.
     */
    var time = 0
    /**
     * Full ticket price from the detail; pay is this minus balance_pay, floored at zero.
     */
    internal var payMoney = 0L
    internal var pay = 0L
    var balance_pay = 0L   //余额支付的金额

    internal var id_2 = ""     //详情的id
    internal var orderId = ""     //订单id
    /**
     * Stays empty until a 2010 payment failure collects a code from the user.
     */
    internal var invite_code = ""
    internal var balance_passwd = ""
    /**
     * out_trade_no from the WeChat or Alipay response, handed on by payOrder.
     */
    private var order_code = ""
    /**
     * Countdown job from timing(); payOrder cancels it.
     */
    internal var timeRun: Job? = null

    companion object {
        /**
         * The "id" extra is what initView reads into id_2 for the detail request.
         */
        fun nav(mContext: Context, id: String) {
            val intent = Intent(mContext, BuyTurnTicketActivity::class.java)
            intent.putExtra("id", id)
            mContext.startActivity(intent)
        }
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_buy_turn_ticket
    }

    override fun initPresenter() {
        setMPresenter(BuyTurnTicketPresenter())
        if (getMPresenter() != null) {
            getMPresenter()!!.attachView(this)
        }
    }

    override fun initView() {
        // Needed for the @Subscriber methods to receive AddressSelectBus and PayBus; onDestroy
        // unregisters.
        EventBus.getDefault().register(this)
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("确认交易", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        id_2 = intent.getStringExtra("id")

        // Both requests go out back to back and complete independently in onAddressSuccess and
        // onDetailSuccess.
        if (getMPresenter() != null) {
            getMPresenter()!!.addr_list(1)
        }
        if (getMPresenter() != null) {
            getMPresenter()!!.detail(id_2)
        }

    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        ClickUtil.fastClick(ll_address, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                // Choosing an address needs a login; otherwise the login screen opens instead.
                if (UserBDUtil.isLogin()) {
                    AddressManagerActivity.nav(getMActivity()!!,1)
                } else {
                    setMIntent(Intent(getMActivity()!!, LoginActivity::class.java))
                    startActivity(getMIntent())

                }
            }
        })


        // The buy, balance row and balance amount taps are handled by separate listener classes
        // given this activity, which can reach its internal fields.
        ClickUtil.fastClick(tv_buy, BuyTurnTicketActivityPayClick(this))

        ClickUtil.fastClick(ll_balance, BuyTurnTicketActivityBalanceRowClick(this))

        ClickUtil.fastClick(tv_balance, BuyTurnTicketActivityBalanceAmountClick(this))

    }

    override fun onDetailSuccess(data: TurnDetailBean) {
        mTurnDetailBean = data
        tv_title.text = data.concert_name

        // tv_money_c is set here and then overwritten by setPiceView with the amount still due.
        tv_money.text = "¥" + AppUtil.toMoney(data.resale_ticket?.price)

        tv_money_b.text = "¥" + AppUtil.toMoney(data.resale_ticket?.price)

        tv_money_c.text = AppUtil.toMoney(data.resale_ticket?.price)

        tv_show_time.text = "演出时间：" + UtilsTime.getDateTimeYMD_PHP("yyyy.MM.dd", data.concert_time)

        tv_seat.text = "座位信息：" + data.ticket_info

        tv_address.text = "演出地点：" + data.concert_addr

        // Throws if resale_ticket or its price is null, since the safe call yields null before the
        // !!.
        payMoney = data.resale_ticket?.price!!.toLong()

        setPiceView()

    }

    override fun onDetailFailure(code: Int, msg: String?) {
        showDialogSure(msg)
    }

    /**
     * Only the first address with is_default == 1 is shown; the return leaves the method at once.
     * With no default, mAddressBean stays null and the choose prompt stays visible.
     */
    override fun onAddressSuccess(data: List<AddressBean>) {
        data.forEach {
            if (it.is_default == 1) {
                mAddressBean = it
                AppUtil.viewGONE(tv_choose_address)
                AppUtil.viewVISIBLE(ll_show_address)

                tv_name.text = mAddressBean?.name
                // Throws if the address has no tel.
                tv_phone.text = StringUtil.getxxxxPhoneNumber(mAddressBean?.tel!!)
                tv_yj_address.text = "${mAddressBean?.province}-${mAddressBean?.city}-${mAddressBean?.district}"
                return
            }
        }
    }

    override fun onAddressFailure(code: Int, msg: String?) {
    }


    /**
     * Example: price 10000 and balance_pay 3000 give pay 7000, so the WeChat/Alipay dialog opens
     * with payMoney and the remaining time; with balance_pay 12000, pay is 0 and the password flow
     * runs.
     */
    override fun onLockSuccess(data: LockTurnTicketBean) {
        orderId = data.order_id
        // Must be set before timing(), whose repeat count reads time once at launch.
        time = 300
        timing()
        if (pay > 0) {
            TurnOrderPayDialog(getMActivity()!!, getMActivity()!!, payMoney, time).setOnClick(this)
        } else {
            inPutPwd()
        }

    }

    override fun onLockFailure(code: Int, msg: String?) {
        showDialogSure(msg)
    }


    override fun onWXPaySuccess(data: OrderPayWechat) {
        order_code = data.out_trade_no
        var ordered = data.ordered
        // No listener is passed here; order_code is kept so payOrder can pass it on when a PayBus
        // event arrives.
        PayUtil.wxPay(ordered, getMActivity()!!)
    }

    override fun onAliPaySuccess(data: OrderPayAli) {
        order_code = data.out_trade_no
        var ordered = data.ordered

        // Success goes straight to payOrder with a new PayBus; failure does nothing, leaving the
        // countdown running.
        PayUtil.aliPay(ordered, getMActivity()!!, object : PayUtil.AliPayListener {
            override fun onPaySuccess() {
                payOrder(PayBus())
            }

            override fun onPayFailure() {

            }
        })

    }

    override fun onBalanceSuccess(data: OrderUnionpay) {
        // Uses out_trade_no from this response instead of order_code.
        PaySuccessActivity.nav(getMActivity()!!, AppUtil.toMoney(mTurnDetailBean!!.resale_ticket!!.price), mTurnDetailBean!!.concert_name, data.out_trade_no, orderId)
        finish()
    }

    override fun onPayFailure(code: Int, msg: String?, type: Int) {
        // 2010 asks for an invite code and 2016 for the payment password, each retrying pay() with
        // the same orderId; other codes just show the message.
        if (code == 2010) {
            PutInviteCodeDialog(getMActivity()!!).setOnClick(object :PutInviteCodeDialog.OnClick{
                override fun onCodeStr(str: String) {
                    invite_code = str
                    pay()
                }
            })
        } else if (code == 2016) {
            val payPassDialog = PayPassDialog(getMActivity()!!,time)
            payPassDialog.getPayViewPass()
                    .setPayClickListener(object : PayPassView.OnPayClickListener {
                        override fun onPassFinish(pass: String?) {
                            payPassDialog.dismiss()
                            // Throws if the dialog reports a null password.
                            balance_passwd = pass!!
                            pay()
                        }

                        override fun onPayClose() {
                            payPassDialog.dismiss()
                        }

                        override fun onPayForget() {
                            payPassDialog.dismiss()
                        }
                    })
        } else {
            showDialogSure(msg)
        }
    }

    @Subscriber
    private fun updateData(data: AddressSelectBus) {
        // Shows the address picked elsewhere the same way onAddressSuccess shows the default one.
        AppUtil.viewGONE(tv_choose_address)
        AppUtil.viewVISIBLE(ll_show_address)
        mAddressBean = data.addressBean
        tv_name.text = mAddressBean?.name
        tv_phone.text = StringUtil.getxxxxPhoneNumber(mAddressBean?.tel!!)
        tv_yj_address.text = "${mAddressBean?.province}-${mAddressBean?.city}-${mAddressBean?.district}"
    }


    @Subscriber
    private fun payOrder(data: PayBus) {
        // Zeroing time and cancelling the job stops the countdown before leaving this screen.
        time = 0
        timeRun?.cancel()
        PaySuccessActivity.nav(getMActivity()!!, AppUtil.toMoney(mTurnDetailBean!!.resale_ticket!!.price), mTurnDetailBean!!.concert_name, order_code, orderId)
        finish()
    }

    override fun onDestroy() {
        // Unregisters before the base teardown so no bus event reaches a destroyed screen.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    // Counts the remaining payment time down by one every second
    private fun timing() {
        timeRun = GlobalScope.launch {
            // Because time is decremented before each delay, it drops from 300 to 299 at once and
            // nears 0 after about 300 seconds; the zero check cancels the job if payOrder has
            // already zeroed time.
            repeat(time) {
                if (time == 0) {
                    timeRun!!.cancel()
                }
                time--
                delay(1000)
            }
        }

    }

    override fun onPay(type: Int) {
        // Type 0 requests a WeChat order and 1 an Alipay order; other values do nothing.
        when (type) {
            0 -> getMPresenter()?.weixinPay(orderId, null)
            1 -> getMPresenter()?.aliPay(orderId, null)
        }
    }

    fun inPutPwd() {
        val user = UserBDUtil.getUser()
        if (user != null) {
            // A logged-in user without a balance password is offered SetPayActivity and the method
            // stops; with no stored user it falls through to the password dialog.
            if (!user.balance_passwd) {
                AllDialog().confirm_dialog(this, "余额购票需要先设置支付密码，现在是否去设置", object : AllDialog.OnCheckDialog {
                    override fun onSureClick() {
                        setMIntent(Intent(getMActivity()!!, SetPayActivity::class.java))
                        startActivityIntent(getMIntent()!!)
                    }

                    override fun onCancelClick() {

                    }

                })
                return
            }
        }

        // The dialog receives the seconds remaining on the lock.
        val payPassDialog = PayPassDialog(getMActivity()!!,time)
        payPassDialog.getPayViewPass()
                .setPayClickListener(object : PayPassView.OnPayClickListener {
                    override fun onPassFinish(pass: String?) {
                        payPassDialog.dismiss()
                        balance_passwd = pass!!
                        pay()
                    }

                    override fun onPayClose() {
                        payPassDialog.dismiss()
                    }

                    override fun onPayForget() {
                        payPassDialog.dismiss()
                    }
                })
    }

    private fun pay() {
        if (getMPresenter() != null) {
            // invite_code is empty unless a 2010 failure filled it, and balance_passwd holds the
            // last entered password.
            getMPresenter()!!.balancePay(orderId, invite_code, balance_passwd)
        }

    }

    fun setPiceView() {
        // Example: payMoney 10000 and balance_pay 12000 give -2000, which is clamped to 0 below.
        pay = payMoney - balance_pay

        if (pay < 0) {
            pay = 0
        }
        tv_money_c.text = AppUtil.toMoney(pay)

        tv_balance.text = "¥" + AppUtil.toMoney(balance_pay)


    }

    /**
     * Loading, network and timeout callbacks from the view contract are left empty on this screen.
     */
    override fun dismissLoading() {
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
    }

    override fun onNotNet() {
    }

    override fun onOutTime(position: Int) {
    }

    override fun showLoading(msg: String) {
    }
}

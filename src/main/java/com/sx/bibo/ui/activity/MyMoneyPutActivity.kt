/*
 * Wallet top-up screen. The user picks a payment channel in MoneyGetDialog and enters an amount,
 * and tv_money_get sends both to MyMoneyPutPresenter.recharge_alipay. The presenter replies
 * through a callback for each channel: a WeChat order goes to PayUtil.wxPay, an Alipay order goes
 * to PayUtil.aliPay with a listener, and a UnionPay order starts UPPayAssistEx. Alipay success and
 * PayBus events both add the entered amount, in hundredths, to the locally stored balance and show
 * PaySuccessDialog. The activity registers on EventBus in initView and unregisters in onDestroy,
 * and UnionPay results arrive in onActivityResult.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.EditTextUtils
import com.sx.bibo.R
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.MyMoneyPutView
import com.sx.bibo.mvp.model.OrderPayAli
import com.sx.bibo.mvp.model.OrderPayWechat
import com.sx.bibo.mvp.model.OrderUnionpay
import com.sx.bibo.mvp.presenter.MyMoneyPutPresenter
import com.sx.bibo.pay.PayUtil
import com.sx.bibo.ui.bus.PayBus
import com.sx.bibo.ui.dialog.MoneyGetDialog
import com.sx.bibo.ui.dialog.PaySuccessDialog
import com.unionpay.UPPayAssistEx
import kotlinx.android.synthetic.main.activity_my_money_put.*
import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 * 钱包充值
 */
class MyMoneyPutActivity : BaseActivity<MyMoneyPutPresenter>(), MyMoneyPutView.View {

    /**
     * Passed unchanged to MoneyGetDialog as its third argument; no code in this activity changes
     * it.
     */
    private var mState: Int = 1
    /**
     * Selected channel index from the dialog. -1 means none is chosen and blocks top-up, 0 is
     * WeChat, 1 is Alipay, and any other index is labelled UnionPay.
     */
    private var mTypePay: Int = -1

    override fun getLayoutResID(): Int {
        return R.layout.activity_my_money_put
    }


    override fun initPresenter() {
        mPresenter = MyMoneyPutPresenter()
        mPresenter!!.attachView(this)
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("充值", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        edit_money.filters = EditTextUtils.getEditPayNumberInputFilter(edit_money)
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        ClickUtil.fastClick(tv_money_get, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                // The channel is checked before the amount, so an empty form shows the channel
                // prompt first.
                if (mTypePay == -1) {
                    showToast("请选择充值方式")
                    return
                }
                if (edit_money.getText().toString().isEmpty()) {
                    showToast("请先输入要充值的金额")
                    return
                }
                // The raw amount text and the channel index go to the presenter; which onSuccess
                // callback runs depends on its reply.
                mPresenter?.recharge_alipay(edit_money.getText().toString(), mTypePay)
            }

        })
        ClickUtil.fastClick(tv_type_select, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                val dialog = MoneyGetDialog(this@MyMoneyPutActivity, mTypePay, mState)
                dialog.setOnClick(object : MoneyGetDialog.OnClick {

                    override fun onSelect(isBind: Boolean, index: Int, account: String) {
                        mTypePay = index
                        var name: String = ""
                        // Only 0 and 1 set an icon. The UnionPay branch changes the label but
                        // leaves iv_pay's background as it was.
                        when (index) {
                            0 -> {
                                iv_pay.setBackgroundResource(R.mipmap.img_pay_wx)
                                name = "微信"
                            }
                            1 -> {
                                iv_pay.setBackgroundResource(R.mipmap.img_pay_zfb)
                                name = "支付宝"
                            }
                            else ->
                                name = "银联"
                        }
                        tv_number.setText(name)
                    }
                })
            }

        })
    }

    override fun onSuccessWechat(data: OrderPayWechat) {
        // Unlike the Alipay path, no listener is passed here; the activity's other
        // balance-crediting path is payOrder, which runs on PayBus events.
        PayUtil.wxPay(data.ordered, this)
    }

    override fun onSuccessAlipay(data: OrderPayAli) {
        PayUtil.aliPay(
            data.ordered,
            mActivity!!,
            object : PayUtil.AliPayListener {
                override fun onPaySuccess() {
                    // The listener is not assumed to run on the main thread, so the balance update
                    // and the dialog are posted to the UI thread.
                    runOnUiThread {
                        val user = UserBDUtil.getUser()
                        if (user != null) {
                            var money = user.balance
                            // The balance is kept in hundredths. Entering 12.5 adds 12.5 * 100 =
                            // 1250, and toInt drops any remaining fraction.
                            money += (edit_money.getText().toString().toDouble() * 100).toInt()
                            user.balance = money
                        }
                        // Writes the user back so that the new balance is stored.
                        UserBDUtil.setData(user!!)
                        PaySuccessDialog(mActivity!!)
                    }
                }

                override fun onPayFailure() {
                    runOnUiThread {
                        showToast("支付失败!")
                    }
                }
            })
    }

    override fun onSuccessBalance(data: OrderUnionpay) {
        // The UnionPay client reports its result back through onActivityResult.
        UPPayAssistEx.startPay(mActivity, null, null, "617987386222549582920", "01")
    }

    override fun onFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    override fun onNotNet() {
    }

    /**
     * Timeouts show the shared Constant.timeout text instead of a server message.
     */
    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }


    @Subscriber
    private fun payOrder(data: PayBus) {
        val user = UserBDUtil.getUser()
        if (user != null) {
            var money = user.balance
            money += (edit_money.getText().toString().toDouble() * 100).toInt()
            user.balance = money
        }
        UserBDUtil.setData(user!!)
        PaySuccessDialog(mActivity!!)
    }

    override fun onDestroy() {
        // Unregisters before super.onDestroy, so no PayBus event reaches the activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onHandlerMessage(msg: Message, mContext: Context) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // With a null Intent there is no pay_result to read, so nothing is shown.
        if (data == null) {
            return
        }
        val bundle = data.extras
        val str = bundle!!.getString("pay_result")
        // pay_result is compared case-insensitively with success, fail and cancel, and any other
        // value is ignored. The success branch shows the dialog but does not change the stored
        // balance.
        if (str.equals("success", ignoreCase = true)) {
            PaySuccessDialog(mActivity!!)
        } else if (str.equals("fail", ignoreCase = true)) {
            showToast("支付失败！")
        } else if (str.equals("cancel", ignoreCase = true)) {
            showToast("取消支付!")
        }
    }

    companion object {
        /**
         * Entry point for other screens to open the top-up page.
         */
        fun nav(context: Context) {
            context.startActivity(Intent(context, MyMoneyPutActivity::class.java))
        }
    }
}

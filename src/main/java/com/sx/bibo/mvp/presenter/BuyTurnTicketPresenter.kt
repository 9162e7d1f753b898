/*
 * Presenter for buying a resold ticket: it loads a resale item's detail and the user's address
 * list, locks a personal resale, creates a resale order and pays an order by Alipay, WeChat or
 * balance. Each method passes a request built by the model to CallBackUtil, mostly with a
 * parameter map started from BaseMap.getMap(). Its onBack then switches on err_code. Code 0 parses
 * data.data with the shared Constant.mGson into a bean for the view, and other codes go to the
 * view's failure or network callbacks. Every view call goes through the nullable rootView, so
 * results that arrive while no view is attached are dropped.
 */
package com.sx.bibo.mvp.presenter

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.BuyTurnTicketView
import com.sx.bibo.mvp.model.AddressBean
import com.sx.bibo.mvp.model.BuyTurnTicketModel
import com.sx.bibo.mvp.model.LockTurnTicketBean
import com.sx.bibo.mvp.model.OrderPayAli
import com.sx.bibo.mvp.model.OrderPayWechat
import com.sx.bibo.mvp.model.OrderUnionpay
import com.sx.bibo.mvp.model.TurnDetailBean
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans
import com.sx.bibo.ui.bus.UnifiedorderBus
import org.simple.eventbus.EventBus

class BuyTurnTicketPresenter : BasePresenter<BuyTurnTicketView.View>(),BuyTurnTicketView.Presenter{
    /**
     * One model instance is kept for the presenter's lifetime and supplies the request for every
     * call below.
     */
    private val model : BuyTurnTicketModel = BuyTurnTicketModel()
    override fun detail(resale_apply_id: String) {
        CallBackUtil().returnData(model.turn_detail(resale_apply_id), object: CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                // Dismissing first closes the loading indicator on every outcome, success or
                // failure, before the result is dispatched.
                rootView?.dismissLoading()
                // Codes handled here: 0 is success, -100 goes to onOutTime(0), -200 to onNotNet(),
                // and -300 is replaced by code 10000 with the generic Constant.errorMsg; any other
                // code is passed to the view unchanged.
                when (data.err_code) {
                    0 -> {
                        val detailBean = Constant.mGson.fromJson(data.data, TurnDetailBean::class.java)
                        rootView?.onDetailSuccess(detailBean)
                    }
                    -100 -> rootView?.onOutTime(0)
                    -200 -> rootView?.onNotNet()
                    -300 -> rootView?.onDetailFailure(10000, Constant.errorMsg)
                    else -> {
                        // Server-supplied code and message are forwarded as-is, e.g. err_code 5
                        // arrives at onDetailFailure(5, err_msg).
                        rootView?.onDetailFailure(data.err_code, data.err_msg)
                    }
                }
            }
        })
    }

    override fun addr_list(page: Int) {
        val map = BaseMap.getMap()
        map.put("page", page)
        CallBackUtil().returnData(model.addr_list(map), object: CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        // A TypeToken is needed because a plain class literal cannot carry the
                        // element type of a generic list to Gson.
                        val addrList = Constant.mGson.fromJson<MutableList<AddressBean>>(data.data,
                            object : TypeToken<MutableList<AddressBean>>() {}.type)
                        rootView?.onAddressSuccess(addrList)
                    }
                    -100 -> rootView?.onOutTime(0)
                    -200 -> rootView?.onNotNet()
                    else -> {
                        // Unlike detail(), -300 gets no special handling here and falls into this
                        // branch with its own message.
                        rootView?.onAddressFailure(data.err_code, data.err_msg)
                    }
                }
            }
        })

    }

    override fun aliPay(order_id: String, invite_code: String?) {
        val map = BaseMap.getMap()
        map.put("order_id", order_id)
        map.put("type", "alipay")
        // The invite code is sent only when it is neither null nor empty; the string template
        // turns the nullable into a plain String value.
        if (!TextUtils.isEmpty(invite_code)) map.put("invite_code", "$invite_code")
        // reset_money is always 1 on every pay request built by the three pay methods.
        map.put("reset_money", 1)
        CallBackUtil().returnData(model.unifiedorder_alipay(map), object: CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                // The pay callbacks do not call dismissLoading, and every non-zero code, including
                // -100 and -200, goes to onPayFailure.
                when (data.err_code) {
                    0 -> {
                        val payAli = Constant.mGson.fromJson(data.data, OrderPayAli::class.java)
                        rootView?.onAliPaySuccess(payAli)
                    }
                    else -> {
                        // The last argument tells the view which channel failed: 1 for Alipay, 0
                        // for WeChat and 3 for balance, matching resale_unifiedorder.
                        rootView?.onPayFailure(data.err_code, data.err_msg, 1)
                    }
                }
            }
        })
    }

    override fun weixinPay(order_id: String, invite_code: String?) {
        val map = BaseMap.getMap()
        map.put("order_id", order_id)
        map.put("type", "wechat")
        if (!TextUtils.isEmpty(invite_code)) map.put("invite_code", "$invite_code")
        map.put("reset_money", 1)
        CallBackUtil().returnData(model.unifiedorder_wechat(map), object: CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                when (data.err_code) {
                    0 -> {
                        val payAli = Constant.mGson.fromJson(data.data, OrderPayWechat::class.java)
                        // The event carrying out_trade_no is posted before the view is notified,
                        // so EventBus subscribers receive the trade number even when rootView is
                        // null.
                        EventBus.getDefault().post(UnifiedorderBus(payAli.out_trade_no))
                        rootView?.onWXPaySuccess(payAli)
                    }
                    else -> {
                        rootView?.onPayFailure(data.err_code, data.err_msg, 0)
                    }
                }
            }
        })
    }

    override fun balancePay(order_id: String, invite_code: String?, balance_passwd:String) {
        val map = BaseMap.getMap()
        map.put("order_id", order_id)
        map.put("type", "balance")
        if (!TextUtils.isEmpty(invite_code)) map.put("invite_code", "$invite_code")
        map.put("reset_money", 1)
        // The balance password is added to the map only for this channel.
        map["balance_passwd"] = balance_passwd
        CallBackUtil().returnData(model.unifiedorder_wechat(map), object: CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                when (data.err_code) {
                    0 -> {
                        // A successful balance payment is parsed as OrderUnionpay and delivered
                        // through onBalanceSuccess.
                        val payAli = Constant.mGson.fromJson(data.data, OrderUnionpay::class.java)
                        rootView?.onBalanceSuccess(payAli)
                    }
                    else -> {
                        rootView?.onPayFailure(data.err_code, data.err_msg, 3)
                    }
                }
            }
        })
    }

    override fun resale_unifiedorder(
        type: String,
        resale_apply_id: Int,
        user_addr_id: Int,
        money: String,
        invite_code: String?,
        balance_pay: String?,
        balance_passwd: String?
    ) {
        val map = BaseMap.getMap()
        map.put("type", type)
        map.put("resale_apply_id", resale_apply_id)
        map.put("user_addr_id", user_addr_id)
        map.put("money", money)
        // These optional fields are checked only for null, so an empty string is still sent,
        // unlike the TextUtils check in the pay methods.
        if(invite_code!=null)
            map.put("invite_code", invite_code)
        if(balance_pay!=null)
            map.put("balance_pay", balance_pay)
        if(balance_passwd!=null)
            map.put("balance_passwd", balance_passwd)
        CallBackUtil().returnData(model.resale_unifiedorder(map), object: CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    // The type sent with the request also selects the success parser; any type
                    // other than "wechat" or "alipay" is treated as a balance result.
                    0 -> when (type) {
                        "wechat" -> rootView?.onWXPaySuccess(Constant.mGson.fromJson(data.data, OrderPayWechat::class.java))
                        "alipay" -> rootView?.onAliPaySuccess(Constant.mGson.fromJson(data.data, OrderPayAli::class.java))
                        else -> rootView?.onBalanceSuccess(Constant.mGson.fromJson(data.data, OrderUnionpay::class.java))
                    }
                    -100 -> rootView?.onOutTime(0)
                    -200 -> rootView?.onNotNet()
                    else -> {
                        // Type maps to the same channel code as the direct pay methods, e.g.
                        // "balance" gives 3 and "wechat" gives 0.
                        rootView?.onPayFailure(data.err_code, data.err_msg, when (type) { "wechat" -> 0; "alipay" -> 1; else -> 3 })
                    }
                }
            }
        })
    }

    override fun lock_personal_resale(
        resale_apply_id: String,
        user_addr_id: Int,
        money: Long,
        balance_pay: Long?
    ) {
        // resale_apply_id is sent as a String here, while resale_unifiedorder sends it as an Int.
        val map = BaseMap.getMap()
        map.put("resale_apply_id", resale_apply_id)
        map.put("user_addr_id", user_addr_id)
        map.put("money", money)
        if(balance_pay!=null)
            map.put("balance_pay", UserBDUtil.getUser()?.balance?.toLong()?:0L)
        // ship_money is always sent as 0.
        map.put("ship_money", 0)
        CallBackUtil().returnData(model.lock_personal_resale(map), object: CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        // On success the lock result is parsed into LockTurnTicketBean for the
                        // view.
                        val lockTurnTicketBean = Constant.mGson.fromJson(data.data, LockTurnTicketBean::class.java)
                        rootView?.onLockSuccess(lockTurnTicketBean)
                    }
                    -100 -> rootView?.onOutTime(0)
                    -200 -> rootView?.onNotNet()
                    else -> {
                        // Non-zero codes other than -100 and -200 are forwarded unchanged to
                        // onLockFailure.
                        rootView?.onLockFailure(data.err_code, data.err_msg)
                    }
                }
            }
        })
    }
}

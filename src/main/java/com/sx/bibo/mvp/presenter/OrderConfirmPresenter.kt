/*
 * Handles two order requests. lock_ticket builds a map of ticket, quantity and payment fields and,
 * on code 0, hands the decoded OrderConfirmBean to the view. unifiedorder_balance settles an order
 * by its id with the balance password and type balance, and delivers an OrderUnionpay. Both route
 * replies by err_code, and -300 is turned into code 10000 with Constant.errorMsg.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.OrderConfirmView
import com.sx.bibo.mvp.model.OrderConfirmBean
import com.sx.bibo.mvp.model.OrderConfirmModel
import com.sx.bibo.mvp.model.OrderUnionpay
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class OrderConfirmPresenter: BasePresenter<OrderConfirmView.View>(), OrderConfirmView.Presenter{

    /**
     * The model is created lazily on the first request, not when the presenter is built.
     */
    private val model by lazy { OrderConfirmModel() }

    /**
     * 锁票
     */
    override fun lock_ticket(concert_id: Int, concert_time_id: Long, concert_ticket_id: Long, num: Int, user_coupon_id: Long, money: String, balance_pay: Long) {
        rootView?.showLoading("")

        val map = BaseMap.getMap()
        map.put("concert_id", concert_id)
        map.put("concert_time_id",concert_time_id)
        map.put("concert_ticket_id",concert_ticket_id)
        map.put("num",num)
        // The optional keys are added only when their values are positive. For example, with
        // user_coupon_id 0 and balance_pay 0, the map carries just the concert, time, ticket, num,
        // money and daren_chosen entries, on top of whatever BaseMap.getMap() starts with.
        if (user_coupon_id > 0)
            map.put("user_coupon_id",user_coupon_id)
        map.put("money",money)
        // daren_chosen is sent as 1 on every lock request, and no parameter controls it.
        map.put("daren_chosen",1)
        if (balance_pay > 0) {
            map.put("balance_pay",balance_pay)
        }
        CallBackUtil().returnData(model.lock_ticket(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        val bean:OrderConfirmBean = Constant.mGson.fromJson(data.data, OrderConfirmBean::class.java)
                        rootView?.onSuccess(bean)
                    }
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    -300 -> {
                        rootView?.onFailure(10000, Constant.errorMsg)
                    }
                    else -> {
                        rootView?.onFailure(data.err_code, data.err_msg)
                    }
                }
            }

        })
    }

    /**
     * 结算
     */
    override fun unifiedorder_balance(order_id: Long, invite_code: String, balance_passwd: String) {
        val map = BaseMap.getMap()
        map.put("order_id",order_id)
        // An empty invite_code leaves the key out of the map rather than sending an empty value.
        if (invite_code != "") {
            map.put("invite_code",invite_code)
        }
        map.put("balance_passwd",balance_passwd)
        // The type is fixed to balance, so this method only requests settlement from the balance,
        // authorised by balance_passwd.
        map.put("type","balance")
        CallBackUtil().returnData(model.unifiedorder_balance(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                when (data.err_code) {
                    0 -> {
                        val bean:OrderUnionpay = Constant.mGson.fromJson(data.data,OrderUnionpay::class.java)
                        rootView?.onBalanceSuccess(bean)
                    }
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    -300 -> {
                        rootView?.onBalanceFailure(10000, Constant.errorMsg)
                    }
                    else -> {
                        rootView?.onBalanceFailure(data.err_code, data.err_msg)
                    }
                }
            }

        })
    }

}

/*
 * Sends a payment request and three fetches (a QR code, a list of invite background strings, a
 * pop-up ad) through DrModel, and passes each result to the view through CallBackUtil and an
 * HttpCallBack. Each callback switches on err_code. On 0 it parses beans.data with Constant.mGson
 * into a typed result and calls a success method on the view. On -200 and -100 it calls the shared
 * no-network and timeout handlers, and on any other code it calls the failure method for that
 * request. Every view call goes through getRootView()?, so it is skipped when no view is returned.
 */
package com.sx.bibo.mvp.presenter

import com.google.gson.reflect.TypeToken
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.MyAppliaction
import com.sx.bibo.db.util.SelectCityDBUtil
import com.sx.bibo.mvp.contract.DrView
import com.sx.bibo.mvp.model.DrModel
import com.sx.bibo.mvp.model.DrQrCodeBean
import com.sx.bibo.mvp.model.OrderPayAli
import com.sx.bibo.mvp.model.OrderPayWechat
import com.sx.bibo.mvp.model.PopUpAdIndexBean
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class DrPresenter : BasePresenter<DrView.View>(), DrView.Presenter {

    private val model: DrModel = DrModel()

    /**
     * Only this request shows a loading indicator, and the callback dismisses it first whatever
     * err_code comes back.
     */
    override fun buy(type: String, pwd: String?) {
        getRootView()?.showLoading("")
        val map = BaseMap.getMap()
        map["type"] = type
        // The amount is read from MyAppliaction.darenMoney when the call is made, so it must be
        // set before buy runs.
        map["money"] = MyAppliaction.darenMoney
        map["order_type"] = "daren"
        // balance_passwd is added only when pwd is non-null, so a null pwd leaves the key out of
        // the request.
        pwd?.let {
            map["balance_passwd"] = pwd
        }
        CallBackUtil().returnData(model.unified_pay_daren(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(beans: HttpBeans) {
                getRootView()?.dismissLoading()
                when (beans.err_code) {
                    0 -> {
                        // A type other than the four listed gets no view callback at all, although
                        // loading is still dismissed.
                        when (type) {
                            "alipay" -> {
                                val pay = Constant.mGson.fromJson(beans.data, OrderPayAli::class.java)
                                getRootView()?.onSuccess(pay.ordered, type)
                            }
                            "wechat" -> {
                                val pay = Constant.mGson.fromJson(beans.data, OrderPayWechat::class.java)
                                getRootView()?.onSuccess(pay.ordered, type)
                            }
                            "balance" -> getRootView()?.onSuccess("购买成功", type)
                            "unionpay" -> getRootView()?.onSuccess("", type)
                        }
                    }
                    -200 -> getRootView()?.onNotNet()
                    -100 -> getRootView()?.onOutTime(0)
                    -300 -> getRootView()?.onFailure(beans.err_code, beans.err_msg)
                    else -> getRootView()?.onFailure(beans.err_code, beans.err_msg)
                }
            }
        })
    }

    override fun ulink() {
        CallBackUtil().returnData(model.ulink(), object : CallBackUtil.HttpCallBack {
            override fun onBack(beans: HttpBeans) {
                when (beans.err_code) {
                    0 -> {
                        val dr = Constant.mGson.fromJson(beans.data, DrQrCodeBean::class.java)
                        getRootView()?.onQrCodeSuccess(dr)
                    }
                    -200 -> getRootView()?.onNotNet()
                    -100 -> getRootView()?.onOutTime(0)
                    -300 -> getRootView()?.onQrCodeFailure(beans.err_code, beans.err_msg)
                    else -> getRootView()?.onQrCodeFailure(beans.err_code, beans.err_msg)
                }
            }
        })
    }

    override fun daren_invite_bg() {
        CallBackUtil().returnData(model.daren_invite_bg(), object : CallBackUtil.HttpCallBack {
            override fun onBack(beans: HttpBeans) {
                when (beans.err_code) {
                    0 -> {
                        // A TypeToken keeps the List<String> element type, which Gson cannot
                        // recover from a plain class reference because of generic erasure.
                        val type = object : TypeToken<List<String>>() {}.type;
                        val ul = Constant.mGson.fromJson<List<String>>(beans.data, type)
                        getRootView()?.onInviteSuccess(ul)
                    }
                    -200 -> getRootView()?.onNotNet()
                    -100 -> getRootView()?.onOutTime(0)
                    -300 -> getRootView()?.onInviteFailure(beans.err_code, beans.err_msg)
                    else -> getRootView()?.onInviteFailure(beans.err_code, beans.err_msg)
                }
            }
        })
    }

    override fun pop_up_ad_daren_succ() {
        val map = BaseMap.getMap()
        // Falls back to a fixed city code when getCity() returns null or its code is null.
        map["city_code"] = SelectCityDBUtil.getCity()?.code ?: "110000000000"
        map["mutiple"] = 0
        CallBackUtil().returnData(model.pop_up_ad_daren_succ(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(beans: HttpBeans) {
                when (beans.err_code) {
                    0 -> {
                        val info = Constant.mGson.fromJson(beans.data, PopUpAdIndexBean::class.java)
                        // When fromJson yields null, for example for a null body, the success
                        // callback is skipped and the view hears nothing.
                        info?.let {
                            getRootView()?.onPopUpAdDarenSuccSuccess(it)
                        }
                    }
                    -200 -> getRootView()?.onNotNet()
                    -100 -> getRootView()?.onOutTime(0)
                    -300 -> getRootView()?.onPopUpAdDarenSuccFailure(beans.err_code, beans.err_msg)
                    else -> getRootView()?.onPopUpAdDarenSuccFailure(beans.err_code, beans.err_msg)
                }
            }
        })
    }
}

/*
 * Fetches app-wide settings from ShowInfoModel and keeps them in static fields on MyAppliaction
 * for other code to read. Each method fires one request and writes its field only when err_code is
 * 0. Any other reply is ignored, so the previous value stays and no caller is told. Only payConfig
 * and the listener overload of darenConfig report back, and both do so after the field has been
 * set.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.bibo.MyAppliaction
import com.sx.bibo.mvp.contract.PayConfigView
import com.sx.bibo.mvp.model.BugConfigBean
import com.sx.bibo.mvp.model.DaRenConfigBean
import com.sx.bibo.mvp.model.PayConfigBean
import com.sx.bibo.mvp.model.ShareBean
import com.sx.bibo.mvp.model.ShowInfoModel
import com.sx.bibo.mvp.model.TransferConfigBean
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class PayConfig {
    private val model = ShowInfoModel()
    /**
     * The view may be null, so the config can be cached with no screen listening. onPaySuccess
     * runs only after MyAppliaction.payConfig is assigned.
     */
    fun payConfig(view: PayConfigView?) {
        CallBackUtil().returnData(model.payConfig(), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                if (data.err_code == 0) {
                    val payConfig = Constant.mGson.fromJson(data.data, PayConfigBean::class.java)
                    MyAppliaction.payConfig = payConfig
                    view?.onPaySuccess(payConfig)
                }
            }
        })
    }
    /**
     * Stores the reply as MyAppliaction.bugConfig and notifies no one.
     */
    fun buyConfig() {
        CallBackUtil().returnData(model.buyConfig(), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                if (data.err_code == 0) {
                    val bugConfig = Constant.mGson.fromJson(data.data, BugConfigBean::class.java)
                    MyAppliaction.bugConfig = bugConfig
                }
            }
        })
    }   fun transferConfig() {
        // Follows the buyConfig pattern, writing MyAppliaction.transferConfig.
        CallBackUtil().returnData(model.transferConfig(), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                if (data.err_code == 0) {
                    val transferConfig = Constant.mGson.fromJson(data.data, TransferConfigBean::class.java)
                    MyAppliaction.transferConfig = transferConfig
                }
            }
        })
    }   fun shareConfig() {
        // Follows the buyConfig pattern, writing MyAppliaction.shareConfig.
        CallBackUtil().returnData(model.shareConfig(), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                if (data.err_code == 0) {
                    val shareBean = Constant.mGson.fromJson(data.data, ShareBean::class.java)
                    MyAppliaction.shareConfig = shareBean
                }
            }
        })
    }
    /**
     * Calls common_set and derives two MyAppliaction values from the DaRenConfigBean reply.
     */
    fun darenConfig(){
        val map = BaseMap.getMap()
        CallBackUtil().returnData(model.common_set(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                if (data.err_code == 0) {
                    val daRenConfigBean = Constant.mGson.fromJson(data.data, DaRenConfigBean::class.java)
                    MyAppliaction.darenMoney=daRenConfigBean.buy_money
                    // The original price is stored as display text: power_origin_money 99 gives
                    // "原价¥99".
                    MyAppliaction.darenYMoney="原价¥"+daRenConfigBean.power_origin_money
                }
            }
        })
    }
    /**
     * Makes the same request and stores the same values as darenConfig(). It then calls the
     * listener, so OnBack sees darenMoney and darenYMoney already updated. On a non-zero code the
     * listener is never called.
     */
    fun darenConfig(onDaRenListener: OnDaRenListener){
        val map = BaseMap.getMap()
        CallBackUtil().returnData(model.common_set(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                if (data.err_code == 0) {
                    val daRenConfigBean = Constant.mGson.fromJson(data.data, DaRenConfigBean::class.java)
                    MyAppliaction.darenMoney=daRenConfigBean.buy_money
                    MyAppliaction.darenYMoney="原价¥"+daRenConfigBean.power_origin_money
                    onDaRenListener.OnBack()
                }
            }
        })
    }
    /**
     * Single-method callback that darenConfig(listener) invokes after storing the prices.
     */
    interface OnDaRenListener{
        fun OnBack()
    }

}

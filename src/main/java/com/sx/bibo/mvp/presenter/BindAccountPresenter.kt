/*
 * Sends an Alipay name and number to the server and returns the updated user to BindAccountView.
 * It reuses BankCardModel.update_info, the same request the bank-card presenter sends with bank
 * fields; only the map keys differ.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.db.db.UserDb
import com.sx.bibo.mvp.contract.BindAccountView
import com.sx.bibo.mvp.model.BankCardModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class BindAccountPresenter : BasePresenter<BindAccountView.View>(),BindAccountView.Presenter {

    /**
     * A BankCardModel, not a model of its own, builds this request.
     */
    private val model = BankCardModel()

    override fun bindAliPay(alipay_name: String, alipay_no: String) {
        rootView?.showLoading("")
        val baseMap = BaseMap.getMap()
        baseMap["alipay_name"] = alipay_name
        baseMap["alipay_no"] = alipay_no

        CallBackUtil().returnData(model.update_info(baseMap),object : CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code){
                    0 -> {
                        // On success the data is parsed as UserDb, so the view receives the user
                        // object rather than only a success signal.
                        val datas = Constant.mGson.fromJson(data.data,UserDb::class.java)
                        rootView?.onBindSuccess(datas)
                    }
                    -300 -> rootView?.onBindFailure(10000,Constant.errorMsg)
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    else -> rootView?.onBindFailure(data.err_code,data.err_msg)
                }
            }

        })
    }

}

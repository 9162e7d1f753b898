/*
 * Sends bank name, bank info and bank number to the server through BankCardModel.update_info and
 * reports the result to BankCardView. A loading indicator wraps the call, and err_code picks
 * exactly one view callback.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.BankCardView
import com.sx.bibo.mvp.model.BankCardModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class BankCardPresenter : BasePresenter<BankCardView.View>(),BankCardView.Presenter {

    private val model = BankCardModel()

    override fun update_info(bank_name: String, bank_info: String, bank_no: String) {
        rootView?.showLoading("")
        val baseMap = BaseMap.getMap()
        baseMap["bank_name"] = bank_name
        baseMap["bank_info"] = bank_info
        baseMap["bank_no"] = bank_no

        CallBackUtil().returnData(model.update_info(baseMap),object : CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                // Dismissed before branching, so every err_code path clears the indicator.
                rootView?.dismissLoading()
                when (data.err_code){
                    0 -> {
                        // onBingSuccess takes no payload; the response data is not parsed.
                        rootView?.onBingSuccess()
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

/*
 * Loads one page of purchase-income orders for the attached view. order_list shows loading, sends
 * the page number through the model, then hides loading and routes the reply by err_code: 0 parses
 * a list, other codes reach the view's no-network, timeout or failure handlers.
 */
package com.sx.bibo.mvp.presenter

import com.google.gson.reflect.TypeToken
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.BuyIncomeView
import com.sx.bibo.mvp.model.BuyIncomeBean
import com.sx.bibo.mvp.model.BuyIncomeModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class BuyIncomePresenter : BasePresenter<BuyIncomeView.View>(),BuyIncomeView.Presenter{


    private val model = BuyIncomeModel()
    override fun order_list(page: Int) {
        rootView?.showLoading("")

        val baseMap = BaseMap.getMap()
        baseMap["page"] = page

        CallBackUtil().returnData(model.order_list(baseMap),object : CallBackUtil.HttpCallBack{
            override fun onBack(beans: HttpBeans) {
                // Loading is dismissed before branching, so every reply code clears the indicator.
                rootView?.dismissLoading()
                when (beans.err_code){
                    0 -> {
                        // The TypeToken keeps the generic element type, so Gson builds
                        // BuyIncomeBean items rather than plain maps.
                        val data = Constant.mGson.fromJson<MutableList<BuyIncomeBean>>(beans.data,object : TypeToken<MutableList<BuyIncomeBean>>(){}.type)
                        rootView?.onSuccess(data)
                    }
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    -300 -> rootView?.onFailure(beans.err_code, beans.err_msg)
                    else -> rootView?.onFailure(beans.err_code, beans.err_msg)
                }
            }

        })
    }

}

/*
 * Submits a new ticket need. The overload with price bounds packs the name, description, three Int
 * flags and both prices into a BaseMap map and passes it to TurnInModel.need_ticket. It then
 * routes the reply by err_code to the view, clearing the loading indicator first.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.TurnInView
import com.sx.bibo.mvp.model.TurnInModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class TurnInPresenter : BasePresenter<TurnInView.View>(), TurnInView.Presenter {
    private val model = TurnInModel()
    override fun need_ticket(
        id: Int,
        name: String,
        desc: String,
        is_urgent: Int,
        is_markup: Int,
        is_mutiple: Int
    ) {

    }

    /**
     * lower_price 最低价格
     * upper_price 最高价格
     */
    override fun need_ticket(
        name: String,
        desc: String,
        is_urgent: Int,
        is_markup: Int,
        is_mutiple: Int,
        lower_price: String,
        upper_price: String
    ) {
        rootView?.showLoading("")
        BaseMap.getMap().run {
            put("name", name)
            put("desc", desc)
            put("is_urgent", is_urgent)
            put("is_markup", is_markup)
            put("is_mutiple", is_mutiple)
            put("lower_price", lower_price)
            put("upper_price", upper_price)
            // Inside run, this is the map filled above, so every field must be put before this
            // call builds the request.
            CallBackUtil().returnData(model.need_ticket(this), object : CallBackUtil.HttpCallBack {
                override fun onBack(data: HttpBeans) {
                    rootView?.dismissLoading()
                    when (data.err_code) {
                        // On success the view receives the server's err_msg rather than a data
                        // payload; -300 and any unlisted code both reach onNeedFailure.
                        0 -> rootView?.onNeedSuccess(data.err_msg)
                        -300 -> rootView?.onNeedFailure(data.err_code, data.err_msg)
                        -100 -> rootView?.onOutTime(0)
                        -200 -> rootView?.onNotNet()
                        else -> rootView?.onNeedFailure(data.err_code, data.err_msg)
                    }
                }
            })
        }
    }
}

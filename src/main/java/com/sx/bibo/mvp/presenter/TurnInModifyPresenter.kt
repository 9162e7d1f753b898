/*
 * Loads one need's details and submits edits to it. Each call shows a loading indicator on the
 * view and hands the model's request to CallBackUtil. In the callback the indicator is cleared
 * before the code branches on err_code: 0 goes to a success callback, -100 to onOutTime(0), -200
 * to onNotNet, and -300 or any other code to the matching failure callback with the server's code
 * and message. The view is reached through the nullable rootView, so when rootView is null a reply
 * changes nothing on screen.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.TurnInModifyView
import com.sx.bibo.mvp.model.NeedDetailBean
import com.sx.bibo.mvp.model.TurnInModifyModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class TurnInModifyPresenter : BasePresenter<TurnInModifyView.View>(), TurnInModifyView.Presenter {
    private val model = TurnInModifyModel()
    override fun need_detail(id: String) {
        rootView?.showLoading("")
        CallBackUtil().returnData(model.need_detail(id), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        // The payload is turned into a string with toString() before Gson parses
                        // it into NeedDetailBean, so what Gson receives depends on how data.data
                        // renders itself.
                        val datas = Constant.mGson.fromJson(data.data.toString(), NeedDetailBean::class.java)
                        rootView?.onNeedDetailSuccess(datas)
                    }
                    -300 -> rootView?.onNeedDetailFailure(data.err_code, data.err_msg)
                    -100 -> rootView?.onOutTime(0)
                    -200 -> rootView?.onNotNet()
                    else -> rootView?.onNeedDetailFailure(data.err_code, data.err_msg)
                }
            }
        })
    }

    override fun modify_need_ticket(
        id: String,
        name: String,
        desc: String,
        is_urgent: Int,
        is_markup: Int,
        is_mutiple: Int,
        lower_price: String,
        upper_price: String,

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
            // The id goes to the model as a separate argument, not in the map. Inside run, this is
            // the map filled above, so all seven fields must be put before this call.
            CallBackUtil().returnData(model.modify_need_ticket(id, this), object : CallBackUtil.HttpCallBack {
                override fun onBack(data: HttpBeans) {
                    rootView?.dismissLoading()
                    when (data.err_code) {
                        // Success carries no payload; the view only learns that the edit went
                        // through.
                        0 -> rootView?.onUpdateTurnCancelSuccess()
                        -300 -> rootView?.onUpdateTurnCancelFailure(data.err_code, data.err_msg)
                        -100 -> rootView?.onOutTime(0)
                        -200 -> rootView?.onNotNet()
                        else -> rootView?.onUpdateTurnCancelFailure(data.err_code, data.err_msg)
                    }
                }
            })
        }
    }
}

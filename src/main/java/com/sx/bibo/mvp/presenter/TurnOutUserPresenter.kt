/*
 * Submits a resale listing for a concert ticket. submit copies the listing fields into a BaseMap
 * map, adds need_ticket_id only when one is given, and sends the map through
 * TurnOutUserModel.handle_resale. It reports the outcome to the view after clearing the loading
 * indicator.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.TurnOutUserView
import com.sx.bibo.mvp.model.TurnOutUserModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class TurnOutUserPresenter : BasePresenter<TurnOutUserView.View>(), TurnOutUserView.Presenter {
    /**
     * Created lazily, on the first submit call.
     */
    private val model: TurnOutUserModel by lazy { TurnOutUserModel() }
    override fun submit(
        concert_name: String,
        desc: String,
        concert_time: String,
        ticket_info: String,
        concert_addr: String,
        price: String,
        free_ship: Int,
        imgs: String,
        need_ticket_id: String?
    ) {
        rootView?.showLoading("")
        BaseMap.getMap().run {
            put("concert_name", concert_name)
            put("desc", desc)
            put("concert_time", concert_time)
            put("ticket_info", ticket_info)
            put("concert_addr", concert_addr)
            put("price", price)
            put("free_ship", free_ship)
            put("imgs", imgs)
            // A null need_ticket_id leaves the key out of the request entirely; inside this run,
            // put still resolves to the enclosing map.
            need_ticket_id?.run {
                put("need_ticket_id", need_ticket_id)
            }

            CallBackUtil().returnData(model.handle_resale(this), object : CallBackUtil.HttpCallBack {
                override fun onBack(data: HttpBeans) {
                    rootView?.dismissLoading()
                    // For -300 the view gets code 10000 and Constant.errorMsg instead of the
                    // server's values, while any other unlisted code still passes err_code and
                    // err_msg.
                    when (data.err_code) {
                        0 -> rootView?.onSuccess()
                        -100 -> rootView?.onOutTime(0)
                        -200 -> rootView?.onNotNet()
                        -300 -> rootView?.onFailure(10000, Constant.errorMsg)
                        else -> rootView?.onFailure(data.err_code, data.err_msg)
                    }
                }
            })
        }
    }
}

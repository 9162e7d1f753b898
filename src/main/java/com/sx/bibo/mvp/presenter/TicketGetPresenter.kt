/*
 * Binds an address to an order and pages through saved addresses for the attached view. Each
 * method sends a TicketGetModel request through CallBackUtil and dispatches on err_code inside
 * onBack.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.TicketGetView
import com.sx.bibo.mvp.model.AddressBean
import com.sx.bibo.mvp.model.TicketGetModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class TicketGetPresenter : BasePresenter<TicketGetView.View>(), TicketGetView.Presenter {

    private val model = TicketGetModel()

    /**
     * Here -300 forwards the server's own code and message to onLoadFailure, the same as any other
     * nonzero code; only 0 calls onLoadSuccess.
     */
    override fun add_addr_order(order_id: String, addr_id: String) {
        rootView?.showLoading("")
        CallBackUtil().returnData(model.add_addr_order(order_id, addr_id), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    -100 -> rootView?.onOutTime(0)
                    -200 -> rootView?.onNotNet()
                    -300 -> rootView?.onLoadFailure(data.err_code, data.err_msg)
                    0 -> {
                        rootView?.onLoadSuccess()
                    }
                    else -> rootView?.onLoadFailure(data.err_code, data.err_msg)
                }
            }
        })
    }

    /**
     * Sends the page number added to the BaseMap parameters; with no dedicated -300 branch, that
     * code falls into onAddressFailure with the server's code and message.
     */
    override fun addr_list(page: Int) {
        val map = BaseMap.getMap()
        map["page"] = page
        CallBackUtil().returnData(model.addr_list(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    -100 -> rootView?.onOutTime(0)
                    -200 -> rootView?.onNotNet()
                    0 -> {
                        // AddressBeanListType supplies the generic list type so Gson builds
                        // AddressBean elements rather than untyped maps.
                        val list = Constant.mGson.fromJson<List<AddressBean>>(
                            data.data,
                            AddressBeanListType().type
                        )
                        rootView?.onAddressSuccess(list)
                    }
                    else -> rootView?.onAddressFailure(data.err_code, data.err_msg)
                }
            }
        })
    }
}

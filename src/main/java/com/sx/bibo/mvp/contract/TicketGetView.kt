/*
 * Declares add_addr_order, which takes order and address ids, and a paged addr_list. Each is
 * answered by its own pair in the View.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.AddressBean

interface TicketGetView {

    interface View : BaseView {
        /**
         * onLoadSuccess carries no data, while onAddressSuccess receives a list of AddressBean.
         */
        fun onLoadSuccess()
        fun onLoadFailure(code: Int, msg: String)

        fun onAddressSuccess(data : List<AddressBean>)
        fun onAddressFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun add_addr_order(order_id:String,addr_id: String)
        fun addr_list(page: Int)
    }
}

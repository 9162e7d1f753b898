/*
 * Contract for listing, deleting and updating addresses. Each presenter call has its own success
 * and failure callback on the view, and list results are requested by page number.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.AddressBean

interface AddressManagerView {
    interface View : BaseView {
        fun onLoadSuccess(data: List<AddressBean>)
        fun onLoadFailure(code: Int, msg: String?)
        fun onDelSuccess()
        fun onDelFailure(code: Int, msg: String?)
        fun onUpdateSuccess()
        fun onUpdateFailure(code: Int, msg: String?)
    }

    interface Presenter : IBasePresenter<View> {
        fun addr_list(page: Int)
        fun addr_del(id: Int)
        /**
         * This addr_submit takes only id and is_default, unlike the full-form version in
         * AddAddressView.
         */
        fun addr_submit(id: Int, is_default: Int)
    }
}

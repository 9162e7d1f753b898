/*
 * Contract for paged money logs filtered by month and type strings. The view receives a single
 * BillBean, or a failure code and message.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.BillBean

interface BillView {
    interface View : BaseView {
        fun onBillSuccess(data: BillBean)
        fun onBillFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun money_logs(month: String, type: String, page: Int)
    }
}

/*
 * Contract for attaching a waybill number and waybill name to a resale application. It is answered
 * by onAddWaybillSuccess or onAddWaybillFailure.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter

interface EditLogisticsView {
    interface View : BaseView {
        fun onAddWaybillSuccess()
        fun onAddWaybillFailure(code: Int, msg: String?)
    }

    interface Presenter : IBasePresenter<View> {
        fun add_waybill(resale_apply_id: String, waybill_num: String, waybill_name: String)
    }
}

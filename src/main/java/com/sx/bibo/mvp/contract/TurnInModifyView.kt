/*
 * Defines how a need ticket is edited: the presenter loads an existing entry with need_detail and
 * submits changes with modify_need_ticket, and the view has a success and a failure callback for
 * each of the two requests.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.NeedDetailBean

interface TurnInModifyView {
    interface View : BaseView {
        fun onUpdateTurnCancelSuccess()
        fun onUpdateTurnCancelFailure(code: Int, msg: String)
        fun onNeedDetailSuccess(data: NeedDetailBean)
        fun onNeedDetailFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun modify_need_ticket(id: String, name: String, desc: String, is_urgent: Int, is_markup: Int, is_mutiple: Int, lower_price: String, upper_price: String)
        fun need_detail(id: String)
    }
}

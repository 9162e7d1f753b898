/*
 * Defines how a resale apply's detail is loaded: the presenter requests it by resale_apply_id, and
 * the view receives either a TurnDetailBean or an error code and message.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.TurnDetailBean

interface TurnDetailView {
    interface View : BaseView {
        fun onDetailSuccess(data: TurnDetailBean)
        fun onDetailFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun detail(resale_apply_id: String)
    }
}

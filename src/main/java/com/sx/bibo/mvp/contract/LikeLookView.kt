/*
 * Contract for a paged list of LikeLookBean items and removal by id. Unlike AttentionView, the
 * removal success callback returns no id.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.LikeLookBean

interface LikeLookView {
    interface View : BaseView {
        fun onConcertSuccess(data: List<LikeLookBean>)
        fun onConcertFailure(code: Int, msg: String?)
        fun onDelConcertSuccess()
        fun onDelConcertFailure(code: Int, msg: String?)
    }

    interface Presenter : IBasePresenter<View> {
        fun concert(page: Int)
        fun delConcert(id: Int)
    }
}

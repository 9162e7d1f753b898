/*
 * Fetches a NeedDetailBean by a String id, delivering it to the View or reporting a code and
 * message on failure.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.NeedDetailBean

interface QpDetailView {

    interface View : BaseView {
        fun onNeedDetailSuccess(data : NeedDetailBean)
        fun onNeedDetailFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun need_detail(id:String)
    }
}

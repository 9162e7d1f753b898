/*
 * Contract for fetching the list of AllTypeBean types. get_types ends in onTypesListSuccess, or in
 * onTypesListFailure with a code and an optional message.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.AllTypeBean

interface AllView {
    interface View : BaseView {
        fun onTypesListSuccess(data: List<AllTypeBean>)
        fun onTypesListFailure(code: Int, msg: String?)
    }

    interface Presenter : IBasePresenter<View> {
        fun get_types()
    }
}

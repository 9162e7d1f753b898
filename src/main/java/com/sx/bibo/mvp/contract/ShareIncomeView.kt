/*
 * Requests one page of ShareIncomeBean records and delivers the list, or reports a code and
 * message on failure.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.ShareIncomeBean

interface ShareIncomeView {

    interface View : BaseView {
        fun onSuccess(data: List<ShareIncomeBean>)
        fun onFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun share(page:Int)
    }
}

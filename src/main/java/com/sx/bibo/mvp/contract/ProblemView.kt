/*
 * Requests one page of problems and returns them as a list of ProblemBean, or reports a code and
 * message on failure.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.ProblemBean

interface ProblemView {

    interface View : BaseView {
        fun onSuccess(data : List<ProblemBean>)
        fun onFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun common_problem(page:Int)
    }
}

/*
 * Overloads common_problem_answer so one call loads a ProblemAnswerBean and the other also passes
 * an Int zan. The View has separate pairs for the two outcomes.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.ProblemAnswerBean

interface ProblemDetailView {

    interface View : BaseView {
        fun onDetailSuccess(data : ProblemAnswerBean)
        fun onDetailFailure(code: Int, msg: String)

        fun onZanSuccess(data :String)
        fun onZanFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun common_problem_answer(problem_id:String)

        /**
         * This overload differs only by the extra zan Int; its success callback, onZanSuccess,
         * receives a String.
         */
        fun common_problem_answer(problem_id:String,zan:Int)
    }
}

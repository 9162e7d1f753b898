/*
 * Contract with three presenter calls. custser_list and common are both paged and return KfCjBean
 * lists through separate callbacks, and custser_quest sends a question string and returns a
 * KfQBean.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.KfCjBean
import com.sx.bibo.mvp.model.KfQBean

interface KfView {
    interface View : BaseView {
        fun onListSuccess(dataBean: List<KfCjBean>)
        fun onListFailure(code: Int, msg: String?)
        fun onSendSuccess(data: KfQBean)
        fun onSendFailure(code: Int, msg: String?)
        fun onCommonSuccess(dataBean: List<KfCjBean>)
        fun onCommonFailure(code: Int, msg: String?)
    }

    interface Presenter : IBasePresenter<View> {
        fun custser_list(page: Int)
        fun custser_quest(question: String)
        fun common(page: Int)
    }
}

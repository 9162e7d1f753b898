/*
 * Declares a paged message listing by type and a read_push_msg request that takes an id and method
 * String.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.SystemMsgBean

interface SystemMsgView {

    interface View : BaseView {

        fun onSystemMsgSuccess(data : List<SystemMsgBean>)
        fun onSystemMsgFailure(code: Int, msg: String)

    }

    interface Presenter : IBasePresenter<View> {
        fun system_msg(type: String,page: Int)
        /**
         * No View callback is declared for this request; only the listing has a success/failure
         * pair.
         */
        fun read_push_msg(id: String,method:String)
    }
}

/*
 * Couples a paged transfer_logs request with a View that gets either a list of TransferLogsBean or
 * a code and message.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.TransferLogsBean

interface MyMoneyGetLogView {

    interface View : BaseView {
        fun onSuccess(data : List<TransferLogsBean>)
        fun onFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        /**
         * Only the page index is passed, so callers keep track of which page to ask for next.
         */
        fun transfer_logs(page:Int)
    }
}

/*
 * Declares a paged needs list and a resale_update that takes only an Int resale_id.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.UserNeedsBean

interface QpingView {

    interface View : BaseView {
        fun onNeedSuccess(data : List<UserNeedsBean>)
        fun onNeedFailure(code: Int, msg: String)

        /**
         * The success callback carries no values, unlike the NewTurnView variant, which echoes the
         * id and status.
         */
        fun onUpdateTurnCancelSuccess()
        fun onUpdateTurnCancelFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun user_needs(page: Int)
        fun resale_update(resale_id:Int)
    }
}

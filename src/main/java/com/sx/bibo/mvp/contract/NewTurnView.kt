/*
 * Declares a paged listing request filtered by a status String, and an update request for a single
 * resale.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.TurnListBean

interface NewTurnView {

    interface View : BaseView {

        fun onTurnSuccess(data: List<TurnListBean>)
        fun onTurnFailure(code: Int, msg: String)

        /**
         * The success callback receives the same resale_id and status types that resale_update
         * takes, so the View gets both values back.
         */
        fun onUpdateTurnCancelSuccess(resale_id:Int,status: String)
        fun onUpdateTurnCancelFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun resale_status_list(page: Int,status:String)

        fun resale_update(resale_id: Int,status: String)
    }
}

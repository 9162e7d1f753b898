/*
 * Declares a paged listing filtered by status, plus geted, which takes an order_id String. Each
 * has its own callback pair.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.QpListBean

interface QpView {

    interface View : BaseView {
        fun onQpSuccess(data : List<QpListBean>)
        fun onQpFailure(code: Int, msg: String)

        fun onGetedSuccess()
        fun onGetedFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        /**
         * status comes before page here, which is the reverse of the parameter order in the other
         * listing contracts.
         */
        fun personal_resales(status: String, page: Int)

        fun geted(order_id:String)
    }
}

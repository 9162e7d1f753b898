/*
 * Contract for a paged order list of BuyIncomeBean entries, reported through onSuccess or
 * onFailure.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.BuyIncomeBean

interface BuyIncomeView {
    interface View : BaseView {
        fun onSuccess(data: List<BuyIncomeBean>)
        fun onFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun order_list(page: Int)
    }
}

/*
 * Contract for a paged coupon list that also takes an mSource value. Results arrive as one
 * NetDiscountBean or as a failure.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.NetDiscountBean

interface DiscountView {
    interface View : BaseView {
        fun onSuccess(data: NetDiscountBean)
        fun onFailure(code: Int, msg: String?)
    }

    interface Presenter : IBasePresenter<View> {
        fun coupon_list(page: Int, mSource: Int)
    }
}

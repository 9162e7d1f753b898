/*
 * Declares two argument-free requests, start_page and city_location.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.StartBean

interface StartView {

    interface View : BaseView {
        /**
         * Only one callback pair exists, delivering a StartBean, so city_location has no dedicated
         * callback here.
         */
        fun onStartSuccess(data : StartBean)
        fun onStartFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun start_page()

        fun city_location()
    }
}

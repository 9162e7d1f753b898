/*
 * Declares two phone requests and two callback pairs. onUpDatePhoneSuccess hands back a tel
 * String, while onSuccess carries nothing.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter

interface NewPhoneView {

    interface View : BaseView {
        fun onSuccess()
        fun onFailure(code: Int, msg: String)
        fun onUpDatePhoneSuccess(tel:String)
        fun onUpDatePhoneFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        /**
         * upDatePhone takes both old_code and code, whereas update_tel takes only old_code.
         */
        fun upDatePhone(tel:String,old_code: String,code:String)

        fun update_tel(tel:String,old_code: String)
    }
}

/*
 * Declares two View callback pairs, one for the message step and one for the password step.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter

interface SetPayView {

    interface View : BaseView {
        fun onMsgSuccess()
        fun onMsgFailure(code: Int, msg: String)
        fun onPwdSuccess()
        fun onPwdFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        /**
         * Takes a code plus the new password, unlike ModifyPwdView, which takes the old password
         * instead.
         */
        fun balance_passwd(code:String,balance_passwd: String)
        /**
         * update_tel takes no arguments.
         */
        fun update_tel()
    }
}

/*
 * Declares one request that takes the old and new values as Strings, answered through a single
 * success/failure pair whose success carries no data.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter

interface ModifyPwdView {

    interface View : BaseView {
        fun onPwdSuccess()
        fun onPwdFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun balance_passwd(old_balance_passwd:String,balance_passwd:String)
    }
}

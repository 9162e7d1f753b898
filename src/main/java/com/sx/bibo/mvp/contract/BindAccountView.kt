/*
 * Contract for binding an account by name and account string through bindAliPay. Success hands the
 * view a UserDb.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.db.db.UserDb

interface BindAccountView {
    interface View : BaseView {
        fun onBindSuccess(data: UserDb)
        fun onBindFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun bindAliPay(name: String, account: String)
    }
}

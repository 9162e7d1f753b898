/*
 * Defines how the user's nickname is changed through upDatename; the success callback carries no
 * data, and the failure callback carries a code and message.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter

interface UpdateUserNameView {
    interface View : BaseView {
        fun onUpDateNickNameSuccess()

        fun onUpDateNickNameFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun upDatename(nickname: String)
    }
}

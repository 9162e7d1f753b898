/*
 * Contract for binding an invite code string. Success carries no data, while failure carries a
 * code and an optional message.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter

interface InviteCodeView {
    interface View : BaseView {
        fun onSuccess()
        fun onFailure(code: Int, msg: String?)
    }

    interface Presenter : IBasePresenter<View> {
        fun bindCode(invite_code: String)
    }
}

/*
 * Contract where info() loads a single InvitationBean. The view receives that bean, or a failure
 * code and message.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.InvitationBean

interface InvitationView {
    interface View : BaseView {
        fun onSuccess(data: InvitationBean)
        fun onFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun info()
    }
}

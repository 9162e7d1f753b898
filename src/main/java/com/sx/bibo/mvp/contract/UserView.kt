/*
 * The view has two success callbacks, one taking an InvitationBean and one taking a UserDb record,
 * each with its own failure callback; the presenter exposes info and userInfo, and neither takes
 * parameters.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.db.db.UserDb
import com.sx.bibo.mvp.model.InvitationBean

interface UserView {
    interface View : BaseView {
        fun onSuccess(data: InvitationBean)
        fun onFailure(code: Int, msg: String)
        fun onUserInfoSuccess(data: UserDb)
        fun onUserInfoFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun info()
        fun userInfo()
    }
}

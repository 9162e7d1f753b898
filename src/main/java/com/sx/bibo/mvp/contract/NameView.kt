/*
 * Sends a name and card_no through upDateName and returns the result to the View, either as an
 * updated UserDb or as a code and message.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.db.db.UserDb

interface NameView {

    interface View : BaseView {
        fun onUpDateNameSuccess(data:UserDb)
        fun onUpDateNameFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun upDateName(name:String,card_no: String)
    }
}

/*
 * Submits one message String and reports back through a success/failure pair that carries no data.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter

interface OpinionView {

    interface View : BaseView {
        fun onSubmitSuccess()
        fun onSubmitFailure(code: Int,msg :String)
    }

    interface Presenter : IBasePresenter<View> {
        fun onSubmit(msg:String)
    }
}

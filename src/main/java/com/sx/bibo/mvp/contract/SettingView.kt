/*
 * Sends an Int en_push value and reports back through a success/failure pair that carries no data.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter

interface SettingView {

    interface View : BaseView {
        fun onSuccess()
        fun onFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun push(en_push: Int)
    }
}

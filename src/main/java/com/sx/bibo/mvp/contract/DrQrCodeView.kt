/*
 * Contract where ulink fetches a DrQrCodeBean. The view then gets onSuccess, or onFailure with a
 * code and message.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.DrQrCodeBean

interface DrQrCodeView {
    interface View : BaseView {
        fun onSuccess(data: DrQrCodeBean)
        fun onFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun ulink()
    }
}

/*
 * Requests a QrCodeBean for an order_id String and returns it to the View, or reports a code and
 * message on failure.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.QrCodeBean

interface QrCodeView {

    interface View : BaseView {
        fun onQrCodeSuccess(data : QrCodeBean)
        fun onQrCodeFailure(code: Int, msg: String)
    }

    interface Presenter : IBasePresenter<View> {
        fun QrCode(order_id:String)
    }
}

/*
 * Asks QrCodeModel for an order's QR code and passes the result to the attached view. The loading
 * indicator is shown before the request and dismissed first in the callback. Each err_code then
 * goes to one view method, and both -300 and unmatched codes use the failure callback.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.QrCodeView
import com.sx.bibo.mvp.model.QrCodeBean
import com.sx.bibo.mvp.model.QrCodeModel
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class QrCodePresenter : BasePresenter<QrCodeView.View>(), QrCodeView.Presenter {

    private val model = QrCodeModel()

    /**
     * On err_code 0 Gson parses the data payload into a QrCodeBean. Every view call goes through
     * rootView?, so nothing is delivered when no view is attached.
     */
    override fun QrCode(order_id: String) {
        rootView?.showLoading("")
        CallBackUtil().returnData(model.qrcode_order(order_id), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        val bean: QrCodeBean = Constant.mGson.fromJson(data.data,QrCodeBean::class.java)
                        rootView?.onQrCodeSuccess(bean)
                    }
                    -300 -> {
                        rootView?.onQrCodeFailure(data.err_code,data.err_msg)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                    else -> rootView?.onQrCodeFailure(data.err_code,data.err_msg)
                }
            }
        })
    }

}

/*
 * Loads the QR code data for its view. ulink sends the model's request through CallBackUtil, and
 * on err_code 0 parses data.data into a DrQrCodeBean for onSuccess. -200 and -100 go to onNotNet
 * and onOutTime(0). -300 and every other code go to onFailure with the server's code and message.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.DrQrCodeView
import com.sx.bibo.mvp.model.DrQrCodeBean
import com.sx.bibo.mvp.model.DrQrCodeModel
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class DrQrCodePresenter : BasePresenter<DrQrCodeView.View>(), DrQrCodeView.Presenter {

    private val model: DrQrCodeModel = DrQrCodeModel()

    override fun ulink() {
        CallBackUtil().returnData(model.ulink(), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                when (data.err_code) {
                    0 -> {
                        val dr = Constant.mGson.fromJson(data.data, DrQrCodeBean::class.java)
                        // If getRootView() returns null when the reply arrives, the parsed result
                        // is dropped without error.
                        getRootView()?.onSuccess(dr)
                    }
                    -200 -> getRootView()?.onNotNet()
                    -100 -> getRootView()?.onOutTime(0)
                    -300 -> getRootView()?.onFailure(data.err_code, data.err_msg)
                    else -> getRootView()?.onFailure(data.err_code, data.err_msg)
                }
            }
        })
    }

}

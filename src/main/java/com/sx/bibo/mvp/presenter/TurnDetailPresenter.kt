/*
 * Loads one resale-apply detail for the attached view, showing a loading indicator while the
 * request runs. The request goes through CallBackUtil, and onBack maps err_code onto the view's
 * timeout, no-network, success and failure callbacks.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.TurnDetailView
import com.sx.bibo.mvp.model.TurnDetailBean
import com.sx.bibo.mvp.model.TurnDetailModel
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class TurnDetailPresenter : BasePresenter<TurnDetailView.View>(), TurnDetailView.Presenter {

    private val model = TurnDetailModel()

    override fun detail(resale_apply_id: String) {
        // The loader is hidden as the first step of onBack, before dispatching on err_code, so
        // every response code clears it.
        rootView?.showLoading("")
        CallBackUtil().returnData(model.turn_detail(resale_apply_id), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                // -300 reports code 10000 with Constant.errorMsg instead of the server's message;
                // other nonzero codes pass the server's values through.
                when (data.err_code) {
                    -100 -> rootView?.onOutTime(0)
                    -200 -> rootView?.onNotNet()
                    0 -> {
                        val bean = Constant.mGson.fromJson(
                            data.data,
                            TurnDetailBean::class.java
                        )
                        rootView?.onDetailSuccess(bean)
                    }
                    -300 -> rootView?.onDetailFailure(10000, Constant.errorMsg)
                    else -> rootView?.onDetailFailure(data.err_code, data.err_msg)
                }
            }
        })
    }
}

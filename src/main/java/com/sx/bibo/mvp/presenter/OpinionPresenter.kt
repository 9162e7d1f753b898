/*
 * Submits the user's feedback text under the content key and reports the outcome to
 * OpinionView.View. The loading indicator is shown before the request and dismissed when any reply
 * arrives.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.OpinionView
import com.sx.bibo.mvp.model.OpinionModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class OpinionPresenter: BasePresenter<OpinionView.View>(), OpinionView.Presenter {

    private val model = OpinionModel()

    override fun onSubmit(msg: String) {
        rootView?.showLoading("")
        val map = BaseMap.getMap()
        map.put("content", msg)
        CallBackUtil().returnData(model.feedback(map), object : CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        rootView?.onSubmitSuccess()
                    }
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    -300 -> {
                        // A -300 reply is reported as failure code 10000 with Constant.errorMsg
                        // instead of the server's values. Every code not matched above passes
                        // through unchanged.
                        rootView?.onSubmitFailure(10000, Constant.errorMsg)
                    }
                    else -> {
                        rootView?.onSubmitFailure(data.err_code, data.err_msg)
                    }
                }
            }

        })
    }

}

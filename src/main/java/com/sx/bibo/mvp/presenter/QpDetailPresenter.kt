/*
 * Fetches one need detail by id and reports it to the view. Loading is shown before the request
 * and dismissed first in the callback, so every err_code branch clears it.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.QpDetailView
import com.sx.bibo.mvp.model.NeedDetailBean
import com.sx.bibo.mvp.model.QpDetailModel
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class QpDetailPresenter : BasePresenter<QpDetailView.View>(), QpDetailView.Presenter {
    private val model = QpDetailModel()
    override fun need_detail(id: String) {
        rootView?.showLoading("")
        CallBackUtil().returnData(model.need_detail(id), object :
            CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        var bean = Constant.mGson.fromJson<NeedDetailBean>(
                            data.data.toString(),
                            NeedDetailBean::class.java
                        )
                        rootView?.onNeedDetailSuccess(bean)
                    }
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    -300 -> rootView?.onNeedDetailFailure(data.err_code, data.err_msg)
                    else -> rootView?.onNeedDetailFailure(data.err_code, data.err_msg)
                }
            }
        })
    }


}

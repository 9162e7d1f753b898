/*
 * Loads one page of transfer log entries and passes the parsed list or an error to the view. The
 * request map carries only the page number; onBack dismisses the loading indicator, then branches
 * on err_code in the same way as the other presenters.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.MyMoneyGetLogView
import com.sx.bibo.mvp.model.MyMoneyGetLogModel
import com.sx.bibo.mvp.model.TransferLogsBean
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class MyMoneyGetLogPresenter : BasePresenter<MyMoneyGetLogView.View>(), MyMoneyGetLogView.Presenter {
    private val model = MyMoneyGetLogModel()
    override fun transfer_logs(page:Int) {
        val  map = BaseMap.map
        // The page value is passed to the server unchanged; no range check happens here.
        map["page"] = page
        rootView?.showLoading("")
        CallBackUtil().returnData(model.transfer_logs(map),
            object : CallBackUtil.HttpCallBack {
                override fun onBack(data: HttpBeans) {
                    rootView?.dismissLoading()
                    when (data.err_code) {
                        0 -> {          //正常运行
                            // A TypeToken subclass is needed because List<TransferLogsBean>::class
                            // cannot carry the element type past erasure; Gson reads it from
                            // TransferLogsTypeToken's generic superclass.
                            val mTransferLogsBeanList:List<TransferLogsBean> =
                                Constant.mGson.fromJson(data.data, TransferLogsTypeToken().type)
                            rootView?.onSuccess(mTransferLogsBeanList)
                        }
                        -300 -> {           //程序异常
                            rootView?.onFailure(10000, Constant.errorMsg)
                        }
                        -100 -> {         //请求超时
                            rootView?.onOutTime(0)
                        }
                        -200 -> {           //网络异常
                            rootView?.onNotNet()
                        }
                        else -> {         //请求失败
                            rootView?.onFailure(data.err_code, data.err_msg)
                        }
                    }

                }
            })

    }
}

/*
 * Requests one page of money logs filtered by month and type, and passes the parsed result or an
 * error to BillView. No loading indicator is shown for this call, and err_code picks exactly one
 * view callback.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.BillView
import com.sx.bibo.mvp.model.BillBean
import com.sx.bibo.mvp.model.BillModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class BillPresenter : BasePresenter<BillView.View>(),BillView.Presenter {

    private var model = BillModel()

    override fun money_logs(month: String, type: String, page: Int) {
        val baseMap = BaseMap.getMap()
        // All three arguments go into the map unchanged; the presenter does no checking of month
        // or type.
        baseMap["page"] = page
        baseMap["month"] = month
        baseMap["type"] = type

        CallBackUtil().returnData(model.money_logs(baseMap),object : CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                when (data.err_code){
                    0 -> {
                        // The data is parsed as a single BillBean object rather than a list, so a
                        // plain Class token is enough for Gson here.
                        val datas = Constant.mGson.fromJson(data.data,BillBean::class.java)
                        rootView?.onBillSuccess(datas)
                    }
                    -300 -> rootView?.onBillFailure(10000,Constant.errorMsg)
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    else -> rootView?.onBillFailure(data.err_code,data.err_msg)
                }
            }

        })
    }

}

/*
 * Fetches one page of share income through the model and passes the result to the view, showing a
 * loading indicator before the request and hiding it once the reply arrives, then choosing the
 * view callback by error code.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.ShareIncomeView
import com.sx.bibo.mvp.model.ShareIncomeBean
import com.sx.bibo.mvp.model.ShareIncomeModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class ShareIncomePresenter : BasePresenter<ShareIncomeView.View>(), ShareIncomeView.Presenter {
    private val model = ShareIncomeModel()
    override fun share(page: Int) {
        rootView?.showLoading("")
        val map = BaseMap.map
        // The page number goes in under the key page, together with whatever BaseMap.map already
        // holds.
        map.put("page",page)
        CallBackUtil().returnData(model.share(map),object : CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                // Code 0 parses the list and hands it to the view; -100 reports a timeout, -200 no
                // network, and any other code, -300 included, a failure with the server's message.
                when (data.err_code) {
                    0 -> {
                        val list = Constant.mGson.fromJson<List<ShareIncomeBean>>(data.data,ShareIncomeListType().type)
                        rootView?.onSuccess(list)
                    }
                    -100 -> rootView?.onOutTime(0)
                    -200 -> rootView?.onNotNet()
                    -300 -> rootView?.onFailure(data.err_code, data.err_msg)
                    else -> rootView?.onFailure(data.err_code, data.err_msg)
                }
            }

        })
    }
}

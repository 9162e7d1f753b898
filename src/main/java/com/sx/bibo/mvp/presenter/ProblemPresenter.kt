/*
 * Requests one page of common problems and hands the parsed list to the view. The page number is
 * added to the map from BaseMap.getMap() before the model call. The callback dismisses loading and
 * then branches on err_code with the same -200, -100 and -300 handling as the other presenters.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.ProblemView
import com.sx.bibo.mvp.model.ProblemBean
import com.sx.bibo.mvp.model.ProblemModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class ProblemPresenter : BasePresenter<ProblemView.View>(), ProblemView.Presenter {
    private val model = ProblemModel()
    override fun common_problem(page: Int) {
        rootView?.showLoading("")
        val map = BaseMap.getMap()
        map["page"] = page
        CallBackUtil().returnData(model.common_problem(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        // ProblemListTypeToken supplies the generic element type, so each item is
                        // built as a ProblemBean rather than a plain map.
                        var list = Constant.mGson.fromJson<List<ProblemBean>>(data.data, ProblemListTypeToken().type)
                        // A null parse result is reported as failure 10000 with Constant.errorMsg,
                        // the same as the -300 case, so onSuccess only ever gets a list.
                        if (list != null) {
                            rootView?.onSuccess(list)
                        } else {
                            rootView?.onFailure(10000, Constant.errorMsg)
                        }
                    }
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    -300 -> rootView?.onFailure(10000, Constant.errorMsg)
                    else -> rootView?.onFailure(data.err_code, data.err_msg)
                }
            }
        })
    }

}

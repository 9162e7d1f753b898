/*
 * Loads one common problem's answer and submits a zan rating for it; both overloads show loading,
 * start a model request through CallBackUtil, then in onBack dismiss loading and branch on
 * HttpBeans.err_code. Code 0 is success, while -200, -100 and -300 go to fixed view handlers. Any
 * other code passes the server's err_code and err_msg to the failure handler. Every view call goes
 * through rootView?, so a result that arrives while rootView is null is skipped.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.ProblemDetailView
import com.sx.bibo.mvp.model.ProblemAnswerBean
import com.sx.bibo.mvp.model.ProblemDetailModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class ProblemDetailPresenter : BasePresenter<ProblemDetailView.View>(), ProblemDetailView.Presenter {
    private val model = ProblemDetailModel()
    override fun common_problem_answer(problem_id: String) {
        rootView?.showLoading("")
        CallBackUtil().returnData(model.common_problem_answer(problem_id), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        // This is reached only for err_code 0. data.data is parsed straight into
                        // ProblemAnswerBean and handed to the view.
                        val bean = Constant.mGson.fromJson<ProblemAnswerBean>(
                            data.data,
                            ProblemAnswerBean::class.java
                        )
                        rootView?.onDetailSuccess(bean)
                    }
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    -300 -> rootView?.onDetailFailure(10000, Constant.errorMsg)
                    else -> rootView?.onDetailFailure(data.err_code, data.err_msg)
                }
            }
        })
    }

    override fun common_problem_answer(problem_id: String, zan: Int) {
        rootView?.showLoading("")
        val map = BaseMap.getMap()
        // zan goes into the map returned by BaseMap.getMap(), and that map travels with problem_id
        // to the model.
        map["zan"] = zan
        CallBackUtil().returnData(model.common_problem_answer(problem_id, map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        // The success text depends only on zan: 1 selects the first message, and
                        // any other value, for example 0 or 2, selects the second.
                        if (zan == 1)
                            rootView?.onZanSuccess("我们会继续努力的！")
                        else
                            rootView?.onZanSuccess("我们会改进的！")
                    }
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    -300 -> rootView?.onZanFailure(10000, Constant.errorMsg)
                    else -> rootView?.onZanFailure(data.err_code, data.err_msg)
                }

            }
        })
    }
}

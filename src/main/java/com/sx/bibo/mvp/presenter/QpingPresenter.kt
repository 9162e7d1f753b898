/*
 * Loads pages of user needs and cancels a resale, both through QpingModel and CallBackUtil with
 * the same err_code dispatch. user_needs starts its request without showing loading, while
 * resale_update shows it first. Both callbacks dismiss loading before any other view call. Results
 * that arrive while rootView is null are skipped by the safe calls.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.QpingView
import com.sx.bibo.mvp.model.QpingModel
import com.sx.bibo.mvp.model.UserNeedsBean
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class QpingPresenter : BasePresenter<QpingView.View>(), QpingView.Presenter {
    private val model = QpingModel()
    override fun user_needs(page: Int) {
        val map = BaseMap.getMap()
        // The page is the only entry added to the map from BaseMap.getMap().
        map["page"] = page
        CallBackUtil().returnData(model.user_needs(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        // UserNeedsListTypeToken gives Gson the List<UserNeedsBean> type, so each
                        // element is built as that bean.
                        var list = Constant.mGson.fromJson<List<UserNeedsBean>>(
                            data.data,
                            UserNeedsListTypeToken().type
                        )
                        rootView?.onNeedSuccess(list)
                    }
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    -300 -> rootView?.onNeedFailure(10000, Constant.errorMsg)
                    else -> rootView?.onNeedFailure(data.err_code, data.err_msg)
                }
            }
        })
    }

    override fun resale_update(resale_id: Int) {
        rootView?.showLoading("")
        // need_up gets the Int id converted to a String together with the fixed action "cancel",
        // so this path never sends any other action.
        CallBackUtil().returnData(
            model.need_up(
                resale_id.toString(),
                "cancel"
            ), object : CallBackUtil.HttpCallBack {
                override fun onBack(data: HttpBeans) {
                    rootView?.dismissLoading()
                    when (data.err_code) {
                        0 -> {
                            rootView?.onUpdateTurnCancelSuccess()
                        }
                        -200 -> rootView?.onNotNet()
                        -100 -> rootView?.onOutTime(0)
                        -300 -> rootView?.onUpdateTurnCancelFailure(data.err_code, data.err_msg)
                        else -> rootView?.onUpdateTurnCancelFailure(data.err_code, data.err_msg)
                    }
                }
            })
    }

}

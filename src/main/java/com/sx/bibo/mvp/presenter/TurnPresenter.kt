/*
 * Fetches a page of resale records filtered by status and sends resale status updates, passing
 * each server reply on to the attached view. Both methods hand a TurnModel request to a new
 * CallBackUtil and branch on err_code in onBack. Code 0 is success, -100 goes to the view's
 * timeout handler, -200 goes to its no-network handler, and the remaining codes go to a failure
 * callback. Every view call goes through rootView?, so nothing is called while rootView is null.
 */
package com.sx.bibo.mvp.presenter

import com.google.gson.reflect.TypeToken
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.TurnView
import com.sx.bibo.mvp.model.OldTurnListBean
import com.sx.bibo.mvp.model.TurnModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

/**
 * @Package: com.sx.bibo.mvp.presenter
 * @Description: 转售列表
 *
 */

class TurnPresenter :BasePresenter<TurnView.View>(),TurnView.Presenter{
    private val model = TurnModel()

    /**
     * 转售记录
     */
    override fun resale_status_list(page: Int, status: String) {
        // The page number goes into the map from BaseMap.getMap(), while status is passed to the
        // model call as a separate argument.
        val map = BaseMap.getMap()
        map["page"] = page
        val resultBack = CallBackUtil()
        resultBack.returnData(model.old_resale_status_list(status, map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                // dismissLoading runs for every reply, although this method does not call
                // showLoading itself.
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        // data.data is parsed as a JSON array of OldTurnListBean through a
                        // TypeToken, because a plain class literal cannot carry the List element
                        // type.
                        val dataList = Constant.mGson.fromJson<List<OldTurnListBean>>(data.data, object : TypeToken<List<OldTurnListBean?>?>() {}.type)
                        rootView?.onTurnSuccess(dataList)
                    }
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    -300 -> {
                        // For -300 the server's own message is dropped, and the view gets the
                        // fixed code 10000 with Constant.errorMsg.
                        rootView?.onTurnFailure(10000, Constant.errorMsg)
                    }
                    else ->                 rootView?.onTurnFailure(data.err_code, data.err_msg)
                }
            }
        })
    }

    /**
     * 更新转售状态
     *
     */
    override fun resale_update( resale_id: Int, status: String) {
        // The loading shown here is dismissed as the first step of onBack, whatever err_code comes
        // back.
        rootView?.showLoading("")
        val resultBack = CallBackUtil()
        resultBack.returnData(model.resale_update(resale_id.toString(),status), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        // The view gets back the same resale_id and status it sent, so it can
                        // update the matching entry without reading a reply body.
                        rootView?.onUpdateTurnCancelSuccess(resale_id,status)
                    }
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    -300 -> {
                        rootView?.onUpdateTurnCancelFailure(data.err_code, data.err_msg)
                    }
                    else -> rootView?.onUpdateTurnCancelFailure(data.err_code, data.err_msg)
                }
            }
        })
    }

}

/*
 * Loads an actor's profile and adds or removes that actor through PersonalModel, reporting each
 * result to the attached PersonalView.View. Every method shows a loading indicator before its
 * request and dismisses it first in the callback, so it is cleared whatever err_code arrives.
 * Replies branch the same way: 0 is success, -300 a failure with the fixed code 10000 and
 * Constant.errorMsg, -200 no network, -100 a timeout, and other codes a failure with the server's
 * code and message.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.PersonalView
import com.sx.bibo.mvp.model.ActorInfoBean
import com.sx.bibo.mvp.model.PersonalModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class PersonalPresenter : BasePresenter<PersonalView.View>(), PersonalView.Presenter {
    private val model = PersonalModel()


    /**
     * actor_info takes the id as a string, while addActor and delActor send it as an Int under the
     * "id" map key.
     */
    override fun load_data(id: Int) {
        rootView?.showLoading("")
        CallBackUtil().returnData(model.actor_info(id.toString()), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> {
                        val actorInfoBean = Constant.mGson.fromJson(data.data, ActorInfoBean::class.java)
                        rootView?.onDataSuccess(actorInfoBean)
                    }
                    -300 -> rootView?.onDataFailure(10000, Constant.errorMsg)
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    else -> rootView?.onDataFailure(data.err_code, data.err_msg)
                }

            }
        })
    }

    /**
     * Differs from delActor only in the model call and the view callbacks it reaches.
     */
    override fun addActor(id: Int) {
        rootView?.showLoading("")
        val map = BaseMap.getMap()
        map["id"] = id
        CallBackUtil().returnData(model.addActor(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> rootView?.onAddActorSuccess()
                    -300 -> rootView?.onAddActorFailure(10000, Constant.errorMsg)
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    else -> rootView?.onAddActorFailure(data.err_code, data.err_msg)
                }

            }
        })
    }

    override fun delActor(id: Int) {
        rootView?.showLoading("")
        val map = BaseMap.getMap()
        map["id"] = id
        CallBackUtil().returnData(model.delActor(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    0 -> rootView?.onDelActorSuccess()
                    -300 -> rootView?.onDelActorFailure(10000, Constant.errorMsg)
                    -200 -> rootView?.onNotNet()
                    -100 -> rootView?.onOutTime(0)
                    else -> rootView?.onDelActorFailure(data.err_code, data.err_msg)
                }
            }
        })
    }
}

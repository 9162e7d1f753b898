/*
 * Fetches the user's invitation figures. info sends the model's request and, on err_code 0, hands
 * an InvitationBean to onSuccess, either parsed from data.data or built locally. -200 and -100 go
 * to onNotNet and onOutTime(0), and every other code goes to onFailure.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.InvitationView
import com.sx.bibo.mvp.model.InvitationBean
import com.sx.bibo.mvp.model.InvitationModel
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class InvitationPresenter : BasePresenter<InvitationView.View>(), InvitationView.Presenter {

    private val model: InvitationModel = InvitationModel()

    override fun info() {
        CallBackUtil().returnData(model.info(), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                when (data.err_code) {
                    0 -> {
                        // A reply body of exactly "[]" is an empty array, which cannot be read as
                        // an InvitationBean object. Instead, a bean is built from the stored
                        // user's id with its other two values 0. getUser()!! throws if no user is
                        // stored.
                        if (data.data == "[]") {
                            getRootView()?.onSuccess(InvitationBean(UserBDUtil.getUser()!!.id, 0, 0))
                        } else {
                            val iv = Constant.mGson.fromJson(data.data, InvitationBean::class.java)
                            getRootView()?.onSuccess(iv)
                        }
                    }
                    -200 -> getRootView()?.onNotNet()
                    -100 -> getRootView()?.onOutTime(0)
                    -300 -> getRootView()?.onFailure(data.err_code, data.err_msg)
                    else -> getRootView()?.onFailure(data.err_code, data.err_msg)
                }
            }
        })
    }
}

/*
 * Presenter that sends an en_push value through UpDateUserModel's general update_info request. It
 * shows loading, dismisses it when onBack runs, and then maps err_code. 0 goes to onSuccess, -100
 * to onOutTime(0), -200 to onNotNet, -300 to onFailure(10000, Constant.errorMsg), and any other
 * code to onFailure with the server's code and message.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.SettingView
import com.sx.bibo.mvp.model.UpDateUserModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class SettingPresenter : BasePresenter<SettingView.View>(),SettingView.Presenter {
    private var model=UpDateUserModel()
    override fun push(en_push: Int) {
        val map =BaseMap.map
        // en_push is passed through unchanged as an Int, and the map is filled before loading
        // appears.
        map["en_push"]=en_push
        rootView?.showLoading("")
        CallBackUtil().returnData(model.update_info(map),object : CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when(data.err_code){
                    0->rootView?.onSuccess()
                    -100->rootView?.onOutTime(0)
                    -200->rootView?.onNotNet()
                    -300->rootView?.onFailure(10000,Constant.errorMsg)
                    else->rootView?.onFailure(data.err_code,data.err_msg)
                }
            }

        })
    }
}

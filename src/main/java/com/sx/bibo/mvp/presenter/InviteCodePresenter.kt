/*
 * Sends an invite code to the server through the user-update model and reports the result to the
 * attached view. bindCode shows a loading indicator and puts the code into the request map under
 * "invite_code". It passes the model's request to CallBackUtil, whose onBack maps err_code to
 * exactly one view callback. Every view call first checks rootView for null, so a response that
 * arrives after the view is detached is dropped.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.InviteCodeView
import com.sx.bibo.mvp.model.UpDateUserModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class InviteCodePresenter:BasePresenter<InviteCodeView.View>(),InviteCodeView.Presenter {
    private val model: UpDateUserModel =  UpDateUserModel()
    override fun bindCode(invite_code: String) {
        if(rootView!=null){
            rootView!!.showLoading("")
        }
        val map = BaseMap.getMap()
        map["invite_code"]=invite_code
        CallBackUtil().returnData(model.update_info(map),object:CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                // The indicator is dismissed before err_code is checked, so it closes on every
                // outcome, including no network and timeout.
                if(rootView!=null){
                    rootView!!.dismissLoading()
                }
                when(data.err_code){
                    // no network
                    -200->{
                        if(rootView!=null){
                            rootView!!.onNotNet()
                        }
                    }
                    // session timed out
                    -100->{
                        if(rootView!=null){
                            rootView!!.onOutTime(0)
                        }
                    }
                    // generic request failure
                    -300->{
                        if(rootView!=null){
                            // This branch ignores the server's message and always reports the
                            // fixed code 10000 with Constant.errorMsg.
                            rootView!!.onFailure(10000, Constant.errorMsg)
                        }
                    }
                    0->{
                        if(rootView!=null){
                            rootView!!.onSuccess()
                        }
                    }
                    else->{
                        if(rootView!=null){
                            // Any code other than -200, -100, -300 or 0 passes the server's own
                            // values through unchanged, e.g. err_code 3 reaches onFailure(3,
                            // err_msg).
                            rootView!!.onFailure(data.err_code, data.err_msg)
                        }
                    }
                }
            }
        })
    }
}

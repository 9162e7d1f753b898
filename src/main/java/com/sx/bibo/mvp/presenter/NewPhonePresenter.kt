/*
 * Sends two kinds of phone number requests through one shared NewPhoneModel. update_tel posts the
 * new tel and old_code with is_check set, and it reports only success or failure. upDatePhone
 * posts tel, old_code and code to update_info, and on success it returns its own tel argument to
 * the view. Both show loading before sending and dismiss it first in the callback.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.NewPhoneView
import com.sx.bibo.mvp.model.NewPhoneModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class NewPhonePresenter:BasePresenter<NewPhoneView.View>(),NewPhoneView.Presenter {

    private val model = NewPhoneModel()

    override fun update_tel(tel: String,old_code:String) {
        rootView?.showLoading("")
        val map = BaseMap.getMap()
        // is_check is sent as the string "0"; upDatePhone sends no is_check.
        map["is_check"] = "0"
        map["tel"] = tel
        map["old_code"] = old_code
        CallBackUtil().returnData(model.update_tel(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when(data.err_code){
                    0->{
                        rootView?.onSuccess()
                    }
                    -100-> {rootView?.onOutTime(0)}
                    -200-> {rootView?.onNotNet()}
                    -300-> {rootView?.onFailure(10000,Constant.errorMsg)}
                    else -> {rootView?.onFailure(data.err_code,data.err_msg)}
                }

            }
        })
    }

    override fun upDatePhone(tel: String,old_code:String,code:String) {
        rootView?.showLoading("")
        val map = BaseMap.getMap()
        map["tel"] = tel
        map["old_code"] = old_code
        map["code"] = code
        // This goes to update_info, not update_tel, and its failures use onUpDatePhoneFailure.
        CallBackUtil().returnData(model.update_info(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when(data.err_code){
                    0->{
                        // The response data is ignored; the view receives the tel passed to this
                        // call.
                        rootView?.onUpDatePhoneSuccess(tel)
                    }
                    -100-> {rootView?.onOutTime(0)}
                    -200-> {rootView?.onNotNet()}
                    -300-> {rootView?.onUpDatePhoneFailure(10000,Constant.errorMsg)}
                    else -> {rootView?.onUpDatePhoneFailure(data.err_code,data.err_msg)}
                }

            }
        })
    }
}

/*
 * Presenter for payment settings with two separate requests: update_tel sends is_check to the
 * model's update_tel, and balance_passwd submits a code together with a new balance password. Both
 * show loading, pass the model's request to CallBackUtil and dismiss loading as soon as onBack
 * runs. Both then route err_code the same way: 0 is success, -100 calls onOutTime(0), -200 calls
 * onNotNet, and -300 reports failure with 10000 and Constant.errorMsg. Any other code reports the
 * server's code and message.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.SetPayView
import com.sx.bibo.mvp.model.SetPayModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class SetPayPresenter : BasePresenter<SetPayView.View>(), SetPayView.Presenter {
    private val model=SetPayModel()
    override fun update_tel() {
        rootView?.showLoading("")
        val map=BaseMap.map
        // is_check is sent as the String "1", not as an Int.
        map["is_check"]="1"
        CallBackUtil().returnData(model.update_tel(map),object :CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when(data.err_code){
                    0->
                        rootView?.onMsgSuccess()
                    -100->
                        rootView?.onOutTime(0)
                    -200->
                        rootView?.onNotNet()
                    -300->
                        rootView?.onMsgFailure(10000,Constant.errorMsg)
                    else->
                        rootView?.onMsgFailure(data.err_code,data.err_msg)
                }
            }
        })
    }

    override fun balance_passwd(code: String, balance_passwd: String) {
        rootView?.showLoading("")
        val map=BaseMap.map
        // code and balance_passwd are sent exactly as given, since nothing here checks for empty
        // or malformed values.
        map["code"]=code
        map["balance_passwd"]=balance_passwd
        CallBackUtil().returnData(model.balance_passwd(map),object :CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                // Results go to the onPwd callbacks, kept apart from update_tel's onMsg callbacks,
                // so the view can tell which request finished.
                when(data.err_code){
                    0->
                        rootView?.onPwdSuccess()
                    -100->
                        rootView?.onOutTime(0)
                    -200->
                        rootView?.onNotNet()
                    -300->
                        rootView?.onPwdFailure(10000,Constant.errorMsg)
                    else->
                        rootView?.onPwdFailure(data.err_code,data.err_msg)
                }
            }
        })
    }
}

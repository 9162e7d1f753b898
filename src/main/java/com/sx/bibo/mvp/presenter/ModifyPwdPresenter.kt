/*
 * Sends a request to change the balance password and maps the server's err_code to the view's
 * password callbacks. The loading indicator is shown before the request and dismissed first thing
 * in onBack, so it is cleared whatever the outcome.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.ModifyPwdView
import com.sx.bibo.mvp.model.ModifyPwdModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class ModifyPwdPresenter : BasePresenter<ModifyPwdView.View>(), ModifyPwdView.Presenter {
    private val model = ModifyPwdModel()
    override fun balance_passwd(old_balance_passwd: String, balance_passwd: String) {
        rootView?.showLoading("")
        // Both the old and the new password go out as plain map entries; nothing here checks that
        // they are non-empty or that they differ.
        val map = BaseMap.map
        map["old_balance_passwd"] = old_balance_passwd
        map["balance_passwd"] = balance_passwd

        CallBackUtil().returnData(model.balance_passwd(map),
            object : CallBackUtil.HttpCallBack {
                override fun onBack(data: HttpBeans) {
                    rootView?.dismissLoading()
                    when (data.err_code) {
                        0 -> {          //正常运行
                           rootView?.onPwdSuccess()
                        }
                        -300 -> {           //程序异常
                            // A -300 result hides the server message and reports 10000 with
                            // Constant.errorMsg instead.
                            rootView?.onPwdFailure(10000, Constant.errorMsg)
                        }
                        -100 -> {         //请求超时
                            rootView?.onOutTime(0)
                        }
                        -200 -> {           //网络异常
                            rootView?.onNotNet()
                        }
                        else -> {         //请求失败
                            rootView?.onPwdFailure(data.err_code, data.err_msg)
                        }
                    }

                }
            })
    }

}

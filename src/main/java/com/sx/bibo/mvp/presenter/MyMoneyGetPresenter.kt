/*
 * Handles the withdrawal screen: transfer posts an amount and type, and bindWx attaches a WeChat
 * account through update_info. Both pass the model's request to CallBackUtil and branch on
 * err_code in onBack, sending success, timeout, no-network and other failures to separate view
 * callbacks. Only transfer shows and dismisses a loading indicator; bindWx runs without one, so no
 * dismissLoading follows a bind.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.db.db.UserDb
import com.sx.bibo.mvp.contract.MyMoneyGetView
import com.sx.bibo.mvp.model.MyMoneyGetModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class MyMoneyGetPresenter : BasePresenter<MyMoneyGetView.View>(), MyMoneyGetView.Presenter {
    private val model = MyMoneyGetModel()

    override fun transfer(money: String, type: String) {
        val map = BaseMap.map
        // The amount is sent exactly as the caller's string; no format or range check happens
        // here.
        map["money"] = money
        map["type"] = type
        rootView?.showLoading("")
        CallBackUtil().returnData(model.transfer_cash(map),
            object : CallBackUtil.HttpCallBack {
                override fun onBack(data: HttpBeans) {
                    rootView?.dismissLoading()
                    when (data.err_code) {
                        0 -> {          //正常运行
                            // On success the response body is read as a UserDb, and the server's
                            // err_msg is forwarded with it so the view can show the server's text.
                            val mUserDb: UserDb = Constant.mGson.fromJson(data.data, UserDb::class.java)
                            rootView?.onSuccess(mUserDb, data.err_msg)
                        }
                        -300 -> {           //程序异常
                            rootView?.onFailure(10000, Constant.errorMsg)
                        }
                        -100 -> {         //请求超时
                            rootView?.onOutTime(0)
                        }
                        -200 -> {           //网络异常
                            rootView?.onNotNet()
                        }
                        else -> {         //请求失败
                            rootView?.onFailure(data.err_code, data.err_msg)
                        }
                    }

                }
            })
    }

    override fun bindWx(wechat_openid: String, name: String) {
        val map = BaseMap.map
        map["wechat_openid"] = wechat_openid
        // The caller's name parameter is sent under the wechat_nickname key.
        map["wechat_nickname"] = name

        CallBackUtil().returnData(model.update_info(map),
            object : CallBackUtil.HttpCallBack {
                override fun onBack(data: HttpBeans) {
                    when (data.err_code) {
                        0 -> {          //正常运行
                            rootView?.onBindSuccess()
                        }
                        -300 -> {           //程序异常
                            // Bind failures use onBindFailure, while timeout and no-network share
                            // the generic callbacks used by transfer.
                            rootView?.onBindFailure(10000, Constant.errorMsg)
                        }
                        -100 -> {         //请求超时
                            rootView?.onOutTime(0)
                        }
                        -200 -> {           //网络异常
                            rootView?.onNotNet()
                        }
                        else -> {         //请求失败
                            rootView?.onBindFailure(data.err_code, data.err_msg)
                        }
                    }

                }
            })


    }

}

/*
 * Drives the message screen's two server calls, fetching the push message count and switching push
 * on, and reports each outcome to the attached view. Both methods follow one path: show a loading
 * indicator, hand the model's request to CallBackUtil, then in onBack dismiss the indicator and
 * branch on err_code. Every view call goes through rootView?, so the callbacks do nothing when no
 * view is attached.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.MessageView
import com.sx.bibo.mvp.model.PushMsgNumBean
import com.sx.bibo.mvp.model.UpDateUserModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class MessagePresenter : BasePresenter<MessageView.View>(), MessageView.Presenter {

    private var model = UpDateUserModel()
    override fun push_msg_num() {
        rootView?.showLoading("")
        CallBackUtil().returnData(model.push_msg_num(),
            object : CallBackUtil.HttpCallBack {
                override fun onBack(data: HttpBeans) {
                    rootView?.dismissLoading()
                    // Maps err_code to view callbacks: 0 parses the payload, -300 replaces the
                    // server message with 10000 and Constant.errorMsg, -100 and -200 have their
                    // own callbacks, and any other code passes the server's code and message
                    // through.
                    when (data.err_code) {
                        0 -> {          //正常运行
                            // If this parse throws, onMsgSuccess is not reached.
                            val mMsgBeanData: PushMsgNumBean =
                                Constant.mGson.fromJson(data.data, PushMsgNumBean::class.java)
                            rootView?.onMsgSuccess(mMsgBeanData)
                        }
                        -300 -> {           //程序异常
                            // Unlike the other failure branches here, this one reports through
                            // onMsgFailure rather than onFailure.
                            rootView?.onMsgFailure(10000, Constant.errorMsg)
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

    override fun openPush() {
        val map = BaseMap.map
        // The value 1 goes out as the en_push field of update_info; success carries no parsed
        // payload, so only onSuccess is called.
        map["en_push"] = 1
        rootView?.showLoading("")
        CallBackUtil().returnData(model.update_info(map),
            object : CallBackUtil.HttpCallBack {
                override fun onBack(data: HttpBeans) {
                    rootView?.dismissLoading()
                    when (data.err_code) {
                        0 -> {          //正常运行
                            rootView?.onSuccess()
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


}

/*
 * Starts a money recharge through one of three payment channels and returns the channel's order to
 * the view. The public entry point builds a BaseMap parameter map, tags it with a channel type and
 * hands it to a matching private sender. Each sender passes the model's request to a new
 * CallBackUtil. Its onBack dismisses loading, then parses the data with the shared Gson or routes
 * the err_code to failure callbacks.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.MyMoneyPutView
import com.sx.bibo.mvp.model.MyMoneyPutModel
import com.sx.bibo.mvp.model.OrderPayAli
import com.sx.bibo.mvp.model.OrderPayWechat
import com.sx.bibo.mvp.model.OrderUnionpay
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans
import java.util.TreeMap

class MyMoneyPutPresenter:BasePresenter<MyMoneyPutView.View>(),MyMoneyPutView.Presenter {

    /**
     * One model instance is shared by all three channel senders.
     */
    private val model = MyMoneyPutModel()

    /**
     * payType selects the channel: 0 gives wechat, 1 gives alipay, and any other value, such as 2
     * or -1, falls through to unionpay; money is sent exactly as given.
     */
    override fun recharge_alipay(money: String,payType:Int) {
        val map = BaseMap.getMap()
        map["money"] = money
        if (payType==0) {
            map["type"] = "wechat"
            recharge_wechat(map)
        } else if (payType==1) {
            map["type"] = "alipay"
            // This calls the private TreeMap overload, not this method again, because the argument
            // type differs.
            recharge_alipay(map)
        } else {
            map["type"] = "unionpay"
            recharge_unionpay(map)
        }


    }

    private fun recharge_wechat(map:TreeMap<String,Any>){
        CallBackUtil().returnData(model.recharge_wechat(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                // 0 parses data into OrderPayWechat. -100, -200 and -300 go to onOutTime(0),
                // onNotNet and onFailure(10000, Constant.errorMsg). Any other code forwards the
                // server's err_code and err_msg.
                when(data.err_code){
                    0->{
                        val datas = Constant.mGson.fromJson(data.data, OrderPayWechat::class.java)
                        rootView?.onSuccessWechat(datas)
                    }
                    -100-> {rootView?.onOutTime(0)}
                    -200-> {rootView?.onNotNet()}
                    -300-> {rootView?.onFailure(10000,Constant.errorMsg)}
                    else -> {rootView?.onFailure(data.err_code,data.err_msg)}
                }

            }
        })
    }

    private fun recharge_alipay(map:TreeMap<String,Any>){
        CallBackUtil().returnData(model.recharge_alipay(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                // This is the same code mapping as the wechat sender, with OrderPayAli as the
                // success type.
                when(data.err_code){
                    0->{
                        val datas = Constant.mGson.fromJson(data.data, OrderPayAli::class.java)
                        rootView?.onSuccessAlipay(datas)
                    }
                    -100-> {rootView?.onOutTime(0)}
                    -200-> {rootView?.onNotNet()}
                    -300-> {rootView?.onFailure(10000,Constant.errorMsg)}
                    else -> {rootView?.onFailure(data.err_code,data.err_msg)}
                }

            }
        })
    }

    private fun recharge_unionpay(map:TreeMap<String,Any>){
        CallBackUtil().returnData(model.recharge_unionpay(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when(data.err_code){
                    0->{
                        val datas = Constant.mGson.fromJson(data.data, OrderUnionpay::class.java)
                        // A unionpay success is reported through onSuccessBalance.
                        rootView?.onSuccessBalance(datas)
                    }
                    -100-> {rootView?.onOutTime(0)}
                    -200-> {rootView?.onNotNet()}
                    -300-> {rootView?.onFailure(10000,Constant.errorMsg)}
                    else -> {rootView?.onFailure(data.err_code,data.err_msg)}
                }

            }
        })

    }

}

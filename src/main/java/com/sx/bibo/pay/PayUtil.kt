/*
 * Starts Alipay and WeChat payments from order data supplied by the backend. aliPay runs the
 * Alipay SDK call in a coroutine and reports the outcome through AliPayListener. wxPay copies the
 * WXPayBean fields into a PayReq and hands it to WeChat without waiting for a result.
 */
package com.sx.bibo.pay

import android.app.Activity
import android.content.Context
import com.alipay.sdk.app.PayTask
import com.sx.basemodule.Constant
import com.sx.basemodule.util.LogUtil
import com.sx.bibo.mvp.model.WXPayBean
import com.sx.bibo.pay.alipay.PayResult
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object PayUtil {

    /**
     *   支付宝支付，结果通过 aliPayListener 回调
     */
    fun aliPay(payData: String,mActivity: Activity,aliPayListener: AliPayListener){

        // Launching with no dispatcher uses Dispatchers.Default, which keeps the blocking payV2
        // off the main thread, so the listener is called on a background thread.
        GlobalScope.launch{
            // 构造PayTask 对象
            val alipay = PayTask(mActivity)
            // 调用支付接口，获取支付结果
            val result = alipay.payV2(payData, true)
            val payResult = PayResult(result)

            // 支付宝返回此次支付结果
            val resultStatus = payResult.resultStatus
            // Any status other than 9000 goes to onPayFailure, and the other codes are not told
            // apart.
            if (resultStatus == "9000") {//支付成功
                LogUtil.e("支付成功")
                aliPayListener.onPaySuccess()

            } else {//支付失败
                LogUtil.e("失败")
                aliPayListener.onPayFailure()

            }
        }


    }

    interface AliPayListener{
        fun onPaySuccess()
        fun onPayFailure()
    }

    /**
     *
     *  @param  wxPayBean 后台返回值
     */
    fun wxPay(wxPayBean : WXPayBean , mActivity: Context){
        // The API is created with no app id, so registerApp on the next line must run before
        // sendReq.
        val iwxapi = WXAPIFactory.createWXAPI(mActivity, null) // 初始化微信api
        iwxapi.registerApp(Constant.wxPayCode) // 注册appid
        val request = PayReq() //调用api接口，发送数据到微信
        request.appId = wxPayBean.appid
        request.partnerId = wxPayBean.partnerid
        request.prepayId= wxPayBean.prepayid
        request.packageValue = wxPayBean.`package`
        request.nonceStr= wxPayBean.noncestr
        request.timeStamp= wxPayBean.timestamp
        request.sign= wxPayBean.sign
        iwxapi.sendReq(request)//发送调起微信的请求
    }



}

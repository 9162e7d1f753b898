/*
 * Receives WeChat SDK result intents, hands them to an IWXAPI created with Constant.wxPayCode, and
 * turns payment responses into EventBus events before closing itself. onCreate must run first so
 * that api exists, and onNewIntent reuses it for later deliveries. onResp posts PayBus on success
 * or WxPayBus(false) otherwise, while onReq only logs the request.
 */
package com.sx.bibo.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.google.gson.Gson
import com.sx.basemodule.Constant
import com.sx.basemodule.util.LogUtil
import com.sx.bibo.ui.bus.PayBus
import com.sx.bibo.ui.bus.WxPayBus
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.simple.eventbus.EventBus

class WXPayEntryActivity : Activity(),IWXAPIEventHandler {
    var api: IWXAPI? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api= WXAPIFactory.createWXAPI(this, Constant.wxPayCode)
         api?.handleIntent(intent, this)

    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent keeps getIntent in step with the newest delivery rather than the intent that
        // started the activity.
        setIntent(intent)
        if (null == api) {
            throw NullPointerException()
        } else {
            api?.handleIntent(intent, (this as IWXAPIEventHandler?)!!)
        }

    }

    override fun onReq(baseReq: BaseReq) {
        LogUtil.e("微信分享？？？:\${}"+Gson().toJson(baseReq))

    }
    override fun onResp(baseResp: BaseResp) {
        LogUtil.e(baseResp.toString())
        // type 5 为支付结果
        if (baseResp.type==5){
            // Only an errCode of 0 posts PayBus, and every other code posts WxPayBus(false).
            if (baseResp.errCode==0){
                EventBus.getDefault().post(PayBus())
            }else{
                EventBus.getDefault().post(WxPayBus(false))
            }
        }
        // The activity closes after every response, whether or not it was a payment result.
        finish()
    }
}

/*
 * Sets up the app process. It installs MultiDex, then initialises Bugly crash reporting and the
 * shared-preferences store. It registers Alibaba cloud push along with the vendor push channels,
 * and finally requests the list of opened cities. The companion object holds process-wide mutable
 * state (city lists, money strings, config beans) that other screens read and write.
 * attachBaseContext runs before onCreate, so MultiDex is in place before any of this setup code
 * executes.
 */
package com.sx.bibo

import android.content.Context
import androidx.multidex.MultiDex
import com.alibaba.sdk.android.push.CommonCallback
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.alibaba.sdk.android.push.register.MeizuRegister
import com.alibaba.sdk.android.push.register.MiPushRegister
import com.alibaba.sdk.android.push.register.OppoRegister
import com.alibaba.sdk.android.push.register.VivoRegister
import com.google.gson.reflect.TypeToken
import com.sx.basemodule.Constant
import com.sx.basemodule.MainApplication
import com.sx.basemodule.util.LogUtil
import com.sx.basemodule.util.SharedPreferencesUtil
import com.sx.bibo.mvp.model.BugConfigBean
import com.sx.bibo.mvp.model.PayConfigBean
import com.sx.bibo.mvp.model.SelectCity
import com.sx.bibo.mvp.model.ShareBean
import com.sx.bibo.mvp.model.TransferConfigBean
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans
import com.sx.bibo.net.RetrofitUtils
import com.sx.bibo.push.MyMessageIntentService
import com.tencent.bugly.Bugly
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.HotCity

class MyAppliaction : MainApplication() {

    /**
     * super.onCreate runs first so the base application finishes its own setup. The opened-city
     * request is issued last, and openCityList stays empty until its callback delivers data.
     */
    override fun onCreate() {
        super.onCreate()
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", false)
        // The returned instance is discarded here; the call only creates the store named
        // "bibo_sp".
        SharedPreferencesUtil.getInstance(this, "bibo_sp")
        initCloudChannel(applicationContext)
        getOpenCity()
    }

    fun getOpenCity() {
        CallBackUtil().returnData(
            RetrofitUtils.INSTENCE
                .service.opened_city(), object : CallBackUtil.HttpCallBack {
                override fun onBack(beans: HttpBeans) {
                    // Only err_code 0 is parsed; any other code leaves openCityList unchanged and
                    // logs nothing.
                    if (beans.err_code == 0) {
                        val fromJson = Constant.mGson.fromJson<MutableList<SelectCity>>(
                            beans.data,
                            object : TypeToken<MutableList<SelectCity>>() {}.type
                        )
                        // Entries are appended without clearing, so calling getOpenCity a second
                        // time adds a second copy of each city.
                        openCityList.addAll(fromJson)
                    }
                }
            })
    }

    /**
     * PushServiceFactory.init must come before getCloudPushService. The intent service is set
     * before register so that delivered messages are routed to MyMessageIntentService.
     */
    private fun initCloudChannel(applicationContext: Context) {
        PushServiceFactory.init(applicationContext)
        val pushService = PushServiceFactory.getCloudPushService()
        pushService.setPushIntentService(MyMessageIntentService::class.java)
        pushService.register(applicationContext, object : CommonCallback {
            override fun onSuccess(response: String) {
            }

            override fun onFailed(errorCode: String, errorMessage: String) {
                LogUtil.d("init cloudchannel failed -- errorcode:$errorCode -- errorMessage:$errorMessage")
            }
        })
        // deviceId is read straight after register is called, not inside onSuccess.
        val deviceId = pushService.deviceId
        LogUtil.d(deviceId)
        MeizuRegister.register(applicationContext, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY")
        HuaWeiRegister.register(this)
        MiPushRegister.register(
            applicationContext,
            "YOUR_XIAOMI_APP_ID",
            "YOUR_XIAOMI_APP_KEY"
        )
        OppoRegister.register(
            applicationContext,
            "YOUR_OPPO_APP_KEY",
            "YOUR_OPPO_APP_SECRET"
        )
        VivoRegister.register(applicationContext)
    }

    /**
     * These values are shared across the whole process with no synchronisation, and they reset
     * whenever the process restarts.
     */
    companion object {
        var mCityList: MutableList<City> = mutableListOf()
        var mHotCityList: MutableList<HotCity> = mutableListOf()
        /**
         * Amounts are kept as strings, starting at "0".
         */
        var darenMoney: String = "0"
        var darenYMoney: String = "0"

        //支付配置信息
        var payConfig: PayConfigBean? = null
        //转账配置信息
        var transferConfig: TransferConfigBean? = null
        //微信配置信息
        var shareConfig: ShareBean? = null
        //提交数据的个体配置
        var bugConfig: BugConfigBean? = null
        //开放的城市列表
        var openCityList: MutableList<SelectCity> = mutableListOf()
    }

    /**
     * MultiDex.install runs after super.attachBaseContext, because it needs the attached base
     * context.
     */
    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(this)
    }
}

/*
 * Runs a Retrofit String call asynchronously and passes its outcome to one HttpCallBack as an
 * HttpBeans. A body that parses carries the server's err_code, err_msg and data through, while
 * network failures and parse errors get local negative codes.
 */
package com.sx.bibo.net

import retrofit2.Call
import retrofit2.Response

import com.sx.basemodule.Constant

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import org.json.JSONObject

class CallBackUtil {

    fun returnData( call: Call<String>, httpCallBack :HttpCallBack) {
        //解析数据并传递给HttpCallBack接口

       var httpBean:HttpBeans? = null

        call.enqueue(object : retrofit2.Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                try {
                // A missing body, for example from an unsuccessful HTTP status, becomes the text
                // "null". JSONObject rejects it, so it lands in the catch below with -300.
                val s:String = response.body().toString()
                val jsonObject = JSONObject(s)
                val err_code:Int = jsonObject.getInt("err_code")
                // Both branches build the same bean, so a nonzero err_code is passed on rather
                // than treated as a failure here. A missing err_msg or data key throws and also
                // ends in -300.
                if (err_code == 0){
                    val err_msg:String = jsonObject.getString("err_msg")
                    val data:String = jsonObject.getString("data")

                    httpBean = HttpBeans(err_code,err_msg,data)
                }else{
                    val err_msg:String = jsonObject.getString("err_msg")
                    val data:String = jsonObject.getString("data")
                    httpBean = HttpBeans(err_code,err_msg,data)
                }
                } catch (e: Exception) {
                    // 未知异常
                    httpBean = HttpBeans(-300, Constant.errorMsg, null)
                }

                if(null!=httpCallBack){
                    httpCallBack.onBack(httpBean!!)
                }

            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                // Only the type of the exception decides the code; the message of t is dropped.
                when(t){
                    is SocketTimeoutException -> {
                        // 连接超时
                        httpBean = HttpBeans(-100, "", null)
                    }
                    is java.net.ConnectException -> {
                        // 服务器未开启
                        httpBean = HttpBeans(-200, "", null)
                    }
                    is UnknownHostException -> {
                        // 服务器未开启
                        httpBean = HttpBeans(-200, "", null)
                    }
                    else -> {
                        // 未知异常
                        httpBean = HttpBeans(-300, Constant.errorMsg, null)
                    }
                }

                if(null!=httpCallBack){
                    httpCallBack.onBack(httpBean!!)
                }
            }

        })
    }

    interface HttpCallBack{
        fun onBack(data: HttpBeans)
    }
}

/*
 * Supplies ApiService instances that Retrofit builds against Constant.BASE_URL, with bodies
 * converted as plain scalars such as strings. When LogUtil.mDebuggable is set, each service
 * request goes through a newly built OkHttp client that logs full bodies. Otherwise the class's
 * own Retrofit instance is used. Callers reach it through the shared INSTENCE.
 */
package com.sx.bibo.net

import com.sx.basemodule.Constant
import com.sx.basemodule.util.LogUtil
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

class RetrofitUtils {

    companion object {
        /**
         * Created eagerly when the companion loads, so getINSTENCE returns this same object.
         */
        @JvmField var INSTENCE: RetrofitUtils = RetrofitUtils()

        fun getINSTENCE(): RetrofitUtils {
            if (INSTENCE == null)
                INSTENCE = RetrofitUtils()
            return INSTENCE!!
        }
    }

    /**
     * Uses Retrofit's default client, with no logging and no explicit timeout, and only the
     * non-debug branch of getService uses it.
     */
    private val retrofit = Retrofit.Builder()
        //需要返回JSon字符串（一般为Gson数据解析器）
        .baseUrl(Constant.BASE_URL)
        .addConverterFactory(ScalarsConverterFactory.create())
        .build()

    /**
     * These are getters, not stored values, so each read calls the method again and creates a new
     * service proxy.
     */
    val service: ApiService @JvmName("service") get() = getService()
    val serviceLog: ApiService @JvmName("serviceLog") get() = getServiceLog()

    fun getService(): ApiService {
        return if (LogUtil.mDebuggable) {
            getServiceLog()
        } else {
            retrofit.create(ApiService::class.java)
        }
    }

    /**
     *有日志打印功能的Service
     */
    fun getServiceLog(): ApiService {
        //自定义Client以此来进行Log配置
        val okHttpClientBuilder = OkHttpClient.Builder()
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY
        okHttpClientBuilder.addInterceptor(logging)
        // Only the connect timeout is set here, so read and write timeouts stay at OkHttp's
        // defaults.
        okHttpClientBuilder.connectTimeout(15, TimeUnit.SECONDS)
        val client = okHttpClientBuilder.build()
        val retrofit = Retrofit.Builder()
            .baseUrl(Constant.BASE_URL)
            .client(client) //添加Client
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
        return retrofit.create(ApiService::class.java)
    }


}

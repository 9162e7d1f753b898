/*
 * Downloads an APK from the "url" extra given when the service starts and announces the finished
 * file on the event bus. onStart stores the extra in url and calls downLoad. downLoad passes url
 * to InstallUtils with a callback. Progress is only logged, and on completion the downloaded path
 * is posted as an InstallBus event. The service cannot be bound.
 */
package com.sx.bibo.ui.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder

import com.maning.updatelibrary.InstallUtils
import com.sx.basemodule.util.LogUtil
import com.sx.bibo.ui.bus.InstallBus

import org.simple.eventbus.EventBus

class DownService : Service() {

    private var url: String = ""
    private var path = ""
    private var mContext: Context? = null


    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStart(intent: Intent?, startId: Int) {
        super.onStart(intent, startId)
        // A missing extra comes back null, and toString turns that into the text "null".
        url = intent!!.getStringExtra("url").toString()
        mContext = this
        LogUtil.e(url)
        downLoad()
    }

    fun downLoad() {
        InstallUtils.with(this)
                .setApkUrl(url)
                .setCallBack(object : InstallUtils.DownloadCallBack {
                    override fun onComplete(p0: String?) {
                        path = p0!!
                        EventBus.getDefault().post(InstallBus(p0))
                    }

                    override fun cancle() {

                    }

                    override fun onStart() {

                    }

                    override fun onLoading(p0: Long, p1: Long) {
                        // The percentage is p1 divided by p0 times 100, with one decimal: p0 = 200
                        // and p1 = 50 log 25.0.
                        LogUtil.i("下载中 ${String.format("%.1f", (p1 * 1.0 / (p0 * 1.0)) * 100)}%")
                    }

                    override fun onFail(p0: Exception?) {

                    }
                })
                .startDownload()

    }
}

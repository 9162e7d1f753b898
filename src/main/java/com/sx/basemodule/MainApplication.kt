/*
 * Application class that stores itself as a static context and starts LitePal in onCreate;
 * getContext returns null until onCreate has run.
 */
package com.sx.basemodule

import android.app.Application
import android.content.Context
import org.litepal.LitePal

open class MainApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        mContext = this
        LitePal.initialize(this)
    }

    companion object {
        private var mContext: Context? = null

        fun getContext(): Context? = mContext
    }
}

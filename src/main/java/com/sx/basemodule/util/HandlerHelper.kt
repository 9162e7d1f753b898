/*
 * Wraps a Handler so that messages reach a registered OnHandlerMessageContext callback only while
 * the Context it was built with is still reachable through a WeakReference. The no-argument
 * super() constructors bind the handler to the calling thread's Looper, so it must be built on a
 * thread that has one.
 */
package com.sx.basemodule.util

import android.content.Context
import android.os.Handler
import android.os.Message
import java.lang.ref.WeakReference

/**
 * description:handler包装类，防止内存泄露
 */
class HandlerHelper : Handler {

    var mContextRerference: WeakReference<Context>? = null

    var mOnHandlerMessageContext: OnHandlerMessageContext? = null

    interface OnHandlerMessageContext {
        fun onMessage(msg: Message?, mContext: Context?)
    }

    constructor(mContext: Context?) : super() {
        mContextRerference = WeakReference<Context>(mContext)
    }

    constructor(mContext: Context?, mOnHandlerMessageContext: OnHandlerMessageContext) : super() {
        mContextRerference = WeakReference<Context>(mContext)
        this.mOnHandlerMessageContext = mOnHandlerMessageContext
    }

    fun setHandleMessage(mOnHandlerMessageContext: OnHandlerMessageContext) {
        this.mOnHandlerMessageContext = mOnHandlerMessageContext
    }


    /**
     * A message is dropped if it is null, if the Context has already been collected, or if no
     * callback has been set through a constructor or setHandleMessage.
     */
    override fun handleMessage(msg: Message?) {
        super.handleMessage(msg)
        var mContext: Context? = null
        if (mContextRerference != null) {
            mContext = mContextRerference!!.get()
        }
        if (msg == null) {
            return
        }
        if (mContext != null && mOnHandlerMessageContext != null) {
            mOnHandlerMessageContext?.onMessage(msg, mContext)
        }
    }
}

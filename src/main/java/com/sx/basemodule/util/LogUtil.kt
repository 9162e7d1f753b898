/*
 * Routes verbose, info, warn, debug and error messages through the Logger library. Each call wraps
 * the logger in a try/catch that prints the stack trace, so a logging failure never reaches the
 * caller. Every method except es is gated on mDebuggable. Every method except the tagged e
 * overload uses the shared logName tag.
 */
package com.sx.basemodule.util

import com.orhanobut.logger.Logger

object LogUtil {
    /**
     * 是否需要打印bug，可以在application的onCreate函数里面初始化
     */
    var mDebuggable = true

    /**
     * Shared tag passed to Logger.t by every method except e(tag, msg).
     */
    private val logName = ""

    fun v(msg: String) {
        try {
            if (mDebuggable) {
                Logger.t(logName).v(msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun i(msg: String) {
        try {
            if (mDebuggable) {
                Logger.t(logName).i(msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun w(msg: String) {
        try {
            if (mDebuggable) {
                Logger.t(logName).w(msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun d(msg: String) {
        try {
            if (mDebuggable) {
                // Spreading an empty array picks Logger's d(String, vararg Any) overload rather
                // than d(Any).
                Logger.t(logName).d(msg, *emptyArray<Any>())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * A null throwable is not logged itself; the call falls through to e(tag, msg) with logName as
     * the tag.
     */
    fun e(throwable: Throwable?) {
        try {
            if (mDebuggable) {
                if (null == throwable) {
                    e(logName, "参数为空,tag: $logName")
                } else {
                    Logger.t(logName).e(throwable.toString())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun e(throwable: Throwable?, msg: String) {
        try {
            if (mDebuggable) {
                if (null == throwable) {
                    e(logName, "参数为空,tag: $logName")
                } else {
                    // The message is written first, followed by the throwable's toString with no
                    // separator.
                    Logger.t(logName).e(msg + throwable.toString())
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    fun e(tag: String?, msg: String) {
        try {
            if (mDebuggable) {
                // A null tag returns without logging anything.
                if (null == tag) {
                    return
                }
                Logger.t(tag).e(msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun e(msg: String) {
        try {
            if (mDebuggable) {
                Logger.t(logName).e(msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Unlike the other methods, es ignores mDebuggable and always calls the logger.
     */
    fun es(msg: String) {
        try {
            Logger.t(logName).e(msg)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

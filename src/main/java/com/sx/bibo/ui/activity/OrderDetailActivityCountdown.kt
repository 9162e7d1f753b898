/*
 * Runs a once-per-second countdown for the order detail page, as a suspend function taking a
 * CoroutineScope. Each pass posts setTitleView to the main dispatcher, logs, and waits one second.
 * It then decrements the bean's expire_in while status is "lock" and time remains; otherwise it
 * cancels activity.timeRun.
 */
package com.sx.bibo.ui.activity

import com.sx.basemodule.util.LogUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OrderDetailActivityCountdown(private val activity: OrderDetailActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (i in 0..Int.MAX_VALUE) {
            // The range includes Int.MAX_VALUE, and that last value returns without running the
            // body.
            if (i>=Int.MAX_VALUE)return
            var isRun = false
            scope.launch(Dispatchers.Main){
                activity.setTitleView()
            }
            LogUtil.e("----------------timeRun")
            delay(1000)
            // count the lock time down once per second; stop the timer when it runs out
            if (activity.mOrderDetailBean!!.status.equals("lock") && activity.mOrderDetailBean!!.expire_in>0){
                activity.mOrderDetailBean!!.expire_in--
                isRun = true
            }
            if (!isRun){
                activity.timeRun?.cancel()
            }
        }
    }
}

/*
 * Once a second, on the main thread, takes one second off the time left on each locked order in
 * the fragment's list that still has time, and counts those orders. When none were counted it
 * cancels the fragment's timeRun job. Each pass then launches OrderFragmentCountdownRefresh on the
 * main thread.
 */
package com.sx.bibo.ui.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

//每秒递减锁定订单的剩余支付时间，没有可倒计时的订单时停止
internal class OrderFragmentCountdown(val fragment: OrderFragment) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repeat(Int.MAX_VALUE) {
            delay(1000L)
            var tinme = 0
            // The list is read and changed only on the main thread, the same thread the refresh
            // runs on.
            withContext(Dispatchers.Main) {
                for (bean in fragment.mList) {
                    if (bean.status == "lock" && bean.expire_in > 0) {
                        bean.expire_in--
                        tinme++
                    }
                }
            }
            // Example: three orders, none locked with time left, gives 0, so the job is cancelled.
            if (tinme < 1) {
                fragment.timeRun?.cancel()
            }
            scope.launch(Dispatchers.Main, block = OrderFragmentCountdownRefresh(this@OrderFragmentCountdown, scope))
        }
    }
}

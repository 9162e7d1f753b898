/*
 * Drives the order-detail payment countdown as a suspend function run in a coroutine scope. Each
 * tick posts a main-thread update of the two status text views from the activity's order bean and
 * waits one second. It then decrements expire_in while the order status is "lock", and cancels the
 * activity's timeRun once the status changes or time reaches zero.
 */
package com.sx.bibo.ui.activity

import android.widget.TextView
import com.sx.bibo.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class TurnOrderDetailActivityCountdown(
    private val activity: TurnOrderDetailActivity
) : suspend (CoroutineScope) -> Unit {

    // Ticks once a second: refreshes the payment countdown on the main thread,
    // then counts the remaining time down and stops the timer once it runs out.
    override suspend fun invoke(scope: CoroutineScope) {
        repeat(Int.MAX_VALUE) {
            scope.launch(Dispatchers.Main) {
                if (activity.mOrderDetailBean!!.expire_in <= 0) {
                    activity.findViewById<TextView>(R.id.tv_state).text = "订单已关闭"
                    activity.findViewById<TextView>(R.id.tv_state_msg).text = "未在规定时间完成支付，订单已自动关闭"
                } else {
                    // For example, expire_in 125 gives minute 2 and second 5, shown zero-padded as
                    // "2分05秒".
                    var minute = activity.mOrderDetailBean!!.expire_in / 60
                    var second = activity.mOrderDetailBean!!.expire_in % 60
                    activity.findViewById<TextView>(R.id.tv_state).text = "待支付"
                    activity.findViewById<TextView>(R.id.tv_state_msg).text =
                        "${minute}分${if (second > 9) second else "0$second"}秒后自动取消"
                }
            }
            delay(1000)
            // Flag is 1 only for a locked order with time left; decrementing after the delay keeps
            // the first tick showing the full remaining time.
            val flag = if (activity.mOrderDetailBean!!.status.equals("lock")) {
                if (activity.mOrderDetailBean!!.expire_in > 0) {
                    val bean = activity.mOrderDetailBean!!
                    bean.expire_in = bean.expire_in - 1
                    1
                } else {
                    0
                }
            } else {
                0
            }
            if (flag < 1) {
                // When expire_in reaches zero, the following tick first posts the closed-order
                // text and only then cancels.
                activity.timeRun?.cancel()
            }
        }
    }
}

/*
 * Runs a per-second payment countdown in a coroutine. Each of dialog.expire_in steps reads the
 * shared seconds counter, posts a "minutes : seconds" label update to the main thread, decrements
 * the counter and then waits one second.
 */
package com.sx.bibo.ui.dialog

import android.view.View
import android.widget.TextView
import com.sx.basemodule.util.AppUtil
import com.sx.bibo.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicReference

/**
 * @Description   支付倒计时
 */
internal class OrderPayDialogCountdown(
    private val dialog: OrderPayDialog,
    private val time: AtomicReference<Int?>,
    private val view: View
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        repeat(dialog.expire_in) {
            // Minutes and seconds are taken before the decrement, so a counter of 65 shows "1 :
            // 05". The counter must be non-null, or !! throws.
            var mm = time.get()!! / 60
            var ss = time.get()!! % 60
            scope.launch(Dispatchers.Main) {
                val tvTime = view.findViewById<TextView>(R.id.tv_time)
                tvTime.text = "$mm : ${if (ss > 9) ss.toString() else ("0$ss")}"
                // This fires when the label shows 0 : 01, meaning the counter read 1. At that
                // point it shows the timeout toast and dismisses the dialog.
                if (mm == 0 && ss == 1) {
                    AppUtil.showToast("支付超时")
                    dialog.dismissDialog()
                }
            }
            time.set(time.get()!! - 1)
            delay(1000)
        }
    }
}

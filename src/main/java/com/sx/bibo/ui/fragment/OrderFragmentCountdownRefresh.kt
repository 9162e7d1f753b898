/*
 * Runs as a suspend block on a coroutine scope and redraws every row of the fragment's order list
 * through its adapter.
 */
package com.sx.bibo.ui.fragment

import kotlinx.coroutines.CoroutineScope

internal class OrderFragmentCountdownRefresh(
    val countdown: OrderFragmentCountdown,
    val launchScope: CoroutineScope
) : suspend CoroutineScope.() -> Unit {
    //刷新列表，更新倒计时显示
    override suspend fun invoke(scope: CoroutineScope) {
        countdown.fragment.mAdapter?.notifyDataSetChanged()
    }
}

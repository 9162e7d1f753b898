/*
 * Waits 500 ms once, then launches an AllFragmentAppBarSnap block on the main dispatcher in the
 * given scope, so that work runs on the UI thread after the delay.
 */
package com.sx.bibo.ui.fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 延迟后切换到主线程执行
 */
class AllFragmentAppBarSnapDelay(val fragment: AllFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        repeat(1) {//共执行的次数
            delay(500)//每次延迟的时间
            // 切换到主线程
            scope.launch(Dispatchers.Main, block = AllFragmentAppBarSnap(this, scope))
        }
    }
}

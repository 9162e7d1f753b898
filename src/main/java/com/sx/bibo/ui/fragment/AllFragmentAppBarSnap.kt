/*
 * Snaps the fragment's app bar fully open or closed after scrolling stops, based on the last
 * recorded mAppBarType.
 */
package com.sx.bibo.ui.fragment

import kotlinx.android.synthetic.main.fragment_all.*
import kotlinx.coroutines.CoroutineScope

/**
 * 调整appbar展开和关闭状态，从哪个状态到那个状态,优先展开
 */
internal class AllFragmentAppBarSnap(
    private val snapDelay: AllFragmentAppBarSnapDelay,
    private val scope: CoroutineScope
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        val fragment = snapDelay.fragment
        // States 0 and 1 are already at rest, so only the half-way states 3 and 4 trigger a snap.
        if (fragment.mAppBarType == 4) {
            fragment.appBarLayout.setExpanded(true)
        } else if (fragment.mAppBarType == 3) {
            fragment.appBarLayout.setExpanded(false)
        }
    }
}

/*
 * Callbacks a presenter uses for loading, timeout and no-network feedback.
 */
package com.sx.basemodule.base

interface BaseView {
    fun showLoading(msg: String)
    fun dismissLoading()
    fun onOutTime(position: Int)
    fun onNotNet()
}

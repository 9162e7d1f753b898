/*
 * Keeps the view passed to attachView until detachView clears it, after which getRootView returns
 * null.
 */
package com.sx.basemodule.base

abstract class BasePresenter<V : BaseView> : IBasePresenter<V> {
    protected var rootView: V? = null
    @JvmName("currentRootView")
    protected fun getRootView(): V? = rootView
    private val isViewAttached: Boolean
        get() = rootView != null

    fun checkViewAttached() {
        if (!isViewAttached) {
        }
    }

    override fun attachView(rootView: V) {
        this.rootView = rootView
    }

    override fun detachView() {
        rootView = null
    }
}

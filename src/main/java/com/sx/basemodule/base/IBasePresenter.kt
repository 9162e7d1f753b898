/*
 * Contract for binding a view to a presenter and releasing it.
 */
package com.sx.basemodule.base

interface IBasePresenter<V : BaseView?> {
    fun attachView(view: V)
    fun detachView()
}

/*
 * Builds a new AllChildPresenter each time this function object is invoked.
 */
package com.sx.bibo.ui.fragment

import com.sx.bibo.mvp.presenter.AllChildPresenter

internal object AllChildFragmentPresenterFactory : () -> AllChildPresenter {
    override fun invoke(): AllChildPresenter = AllChildPresenter()
}

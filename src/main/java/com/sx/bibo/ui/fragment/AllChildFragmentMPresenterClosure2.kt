package com.sx.bibo.ui.fragment

import com.sx.bibo.mvp.presenter.AllChildPresenter

internal object AllChildFragmentMPresenterClosure2 : () -> AllChildPresenter {
    override fun invoke(): AllChildPresenter = AllChildPresenter()
}

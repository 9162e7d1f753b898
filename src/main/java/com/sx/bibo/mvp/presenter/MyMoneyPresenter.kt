/*
 * Binds MyMoneyView's contract to BasePresenter without adding any requests of its own.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.MyMoneyView

class MyMoneyPresenter : BasePresenter<MyMoneyView.View>(), MyMoneyView.Presenter {

}

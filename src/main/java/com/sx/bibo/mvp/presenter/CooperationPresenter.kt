/*
 * Binds CooperationView's view and presenter contracts without adding any request logic.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.CooperationView

class CooperationPresenter : BasePresenter<CooperationView.View>(), CooperationView.Presenter

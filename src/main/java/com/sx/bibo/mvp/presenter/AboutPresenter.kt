/*
 * Adds no behaviour beyond what BasePresenter and AboutView.Presenter supply.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.AboutView

class AboutPresenter : BasePresenter<AboutView.View>(), AboutView.Presenter {

}

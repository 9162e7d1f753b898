/*
 * Binds UpdateUserView.View to the base presenter and adds no behaviour of its own.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.UpdateUserView

class UpdateUserPresenter : BasePresenter<UpdateUserView.View>(), UpdateUserView.Presenter {

}

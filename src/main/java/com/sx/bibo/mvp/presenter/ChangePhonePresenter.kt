/*
 * Asks the server to update the user's phone number with is_check set to "1", then maps the result
 * code to the view. Code 0 reports success, -100 and -200 go to the timeout and no-network
 * callbacks, and any other code becomes a failure.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.ChangePhoneView
import com.sx.bibo.mvp.model.ChangePhoneModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class ChangePhonePresenter : BasePresenter<ChangePhoneView.View>(),ChangePhoneView.Presenter{
    private val model : ChangePhoneModel = ChangePhoneModel()
    override fun update_tel() {
        val map = BaseMap.getMap()
        map.put("is_check", "1")
        CallBackUtil().returnData(model.update_tel(map), object: CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                when(data.err_code){
                    0 -> rootView?.onSuccess()
                    -100 -> rootView?.onOutTime(0)
                    -200 -> rootView?.onNotNet()
                    -300 ->{ rootView?.onFailure(10000, Constant.errorMsg)}
                    else ->{
                        rootView?.onFailure(data.err_code, data.err_msg)
                    }
                }
            }
        })
    }

}

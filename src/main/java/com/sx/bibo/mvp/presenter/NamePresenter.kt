/*
 * Sends a name and card_no update and, on success, returns the server's user record parsed into a
 * UserDb.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.db.db.UserDb
import com.sx.bibo.mvp.contract.NameView
import com.sx.bibo.mvp.model.UpDateUserModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class NamePresenter:BasePresenter<NameView.View>(),NameView.Presenter {

    private val model = UpDateUserModel()

    override fun upDateName(name: String,card_no:String) {
        // Loading shows before the request and is dismissed first in onBack, whatever the
        // err_code.
        rootView?.showLoading("")
        val map = BaseMap.getMap()
        map["name"] = name
        map["card_no"] = card_no
        CallBackUtil().returnData(model.update_info(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                // Failures go to onUpDateNameFailure instead of a generic onFailure, while -100
                // and -200 still use onOutTime(0) and onNotNet. -300 substitutes code 10000 and
                // Constant.errorMsg.
                when(data.err_code){
                    0->{
                        val datas = Constant.mGson.fromJson(data.data, UserDb::class.java)
                        rootView?.onUpDateNameSuccess(datas)
                    }
                    -100-> {rootView?.onOutTime(0)}
                    -200-> {rootView?.onNotNet()}
                    -300-> {rootView?.onUpDateNameFailure(10000,Constant.errorMsg)}
                    else -> {rootView?.onUpDateNameFailure(data.err_code,data.err_msg)}
                }

            }
        })
    }
}

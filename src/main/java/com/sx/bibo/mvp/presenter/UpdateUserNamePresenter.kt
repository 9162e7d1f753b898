/*
 * Sends a new nickname to the server and tells the view whether the change succeeded. The nickname
 * is added to the map from BaseMap.getMap() and posted through UpDateUserModel.update_info. Code 0
 * counts as success without reading data, -100 and -200 go to the timeout and no-network handlers,
 * -300 maps to code 10000 with Constant.errorMsg, and other codes pass the server's code and
 * message through.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.UpdateUserNameView
import com.sx.bibo.mvp.model.UpDateUserModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class UpdateUserNamePresenter : BasePresenter<UpdateUserNameView.View>(), UpdateUserNameView.Presenter {


    private val model = UpDateUserModel()

    override fun upDatename(nickname: String) {

        val map = BaseMap.getMap()
        map.put("nickname", nickname)
        val resultBack = CallBackUtil()
        resultBack.returnData(
                model.update_info(map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                // No loading state is shown or dismissed anywhere in this flow.
                when (data.err_code) {
                    0 -> {

                        rootView?.onUpDateNickNameSuccess()
                    }
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    -300 -> {
                        rootView?.onUpDateNickNameFailure(10000, Constant.errorMsg)
                    }
                    else -> rootView?.onUpDateNickNameFailure(data.err_code, data.err_msg)
                }


            }
        }
        )

    }

}

/*
 * Loads the current user's profile and invitation data from UserModel and hands the parsed results
 * to the view. Each method sends its request through a new CallBackUtil, branches on err_code, and
 * parses data.data with Constant.mGson when the code is 0. Neither method shows or dismisses a
 * loading state.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.db.db.UserDb
import com.sx.bibo.db.util.UserBDUtil
import com.sx.bibo.mvp.contract.UserView
import com.sx.bibo.mvp.model.InvitationBean
import com.sx.bibo.mvp.model.UserModel
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class UserInfoPresenter : BasePresenter<UserView.View>(), UserView.Presenter {


    private val model = UserModel()

    override fun userInfo() {

        val resultBack = CallBackUtil()
        resultBack.returnData(
                model.user_info(), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                when (data.err_code) {
                    0 -> {
                        // The profile reply is parsed straight into UserDb and passed to the view,
                        // and this method does not store it.
                        val dataBean = Constant.mGson.fromJson(data.data, UserDb::class.java)
                        rootView?.onUserInfoSuccess(dataBean)
                    }
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    -300 -> {
                        // For -300 the view gets the fixed code 10000 with Constant.errorMsg
                        // instead of the server's values.
                        rootView?.onUserInfoFailure(10000, Constant.errorMsg)
                    }
                    else -> rootView?.onUserInfoFailure(data.err_code, data.err_msg)

                }

            }
        }
        )

    }

    override fun info() {
        val resultBack = CallBackUtil()
        resultBack.returnData(
                model.info(), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                when (data.err_code) {
                    0 -> {
                        // A reply whose data is the literal string [] cannot be parsed as an
                        // InvitationBean object. In that case a bean is built from the locally
                        // stored user's id with the other two arguments set to 0. getUser() must
                        // return a user here, or the !! throws.
                        if (data.data == "[]") {
                            rootView?.onSuccess(InvitationBean(UserBDUtil.getUser()!!.id,0,0))
                            // The return leaves onBack early so that the [] string never reaches
                            // fromJson.
                            return
                        }
                        val dataBean = Constant.mGson.fromJson(data.data, InvitationBean::class.java)
                        rootView?.onSuccess(dataBean)
                    }
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    else -> rootView?.onFailure(data.err_code, data.err_msg)

                }

            }
        })
    }

}

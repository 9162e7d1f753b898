/*
 * Uploads a local image file as the user's head picture and reports the returned image value to
 * the view. upDateImage shows loading first, and every exit path dismisses it. An empty path or a
 * missing file fails locally with code 403 before any request is made. Otherwise the file is
 * wrapped as a multipart part and sent through UpDateUserModel and CallBackUtil, and err_code
 * picks the view callback.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.basemodule.util.LogUtil
import com.sx.basemodule.util.StringUtil
import com.sx.bibo.db.db.UserDb
import com.sx.bibo.mvp.contract.UpdateUserImgView
import com.sx.bibo.mvp.model.UpDateUserModel
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class UpdateUserImgPresenter : BasePresenter<UpdateUserImgView.View>(), UpdateUserImgView.Presenter {


    private val model = UpDateUserModel()

    override fun upDateImage(filePath: String) {
        rootView?.showLoading("")
        // The path is checked before a File is built, so an empty string never reaches the
        // exists() test.
        if (StringUtil.isEmpty(filePath)) {
            LogUtil.i("路径为空")
            rootView?.dismissLoading()
            rootView?.onUpDateImageFailure(403, "图片路径为空")
            return
        }
        val file = File(filePath)
        if (file.exists()) {
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            // The part is named img and carries the file's own name, and the model receives only
            // the list of parts rather than the whole MultipartBody.
            val imageBody = RequestBody.create("multipart/form-data".toMediaTypeOrNull(), file)
            builder.addFormDataPart("img", file.name, imageBody)
            val requestBodyList = builder.build().parts
            val resultBack = CallBackUtil()
            resultBack.returnData(
                    model.upLoad_head(requestBodyList), object : CallBackUtil.HttpCallBack {
                override fun onBack(data: HttpBeans) {
                    rootView?.dismissLoading()
                    when (data.err_code) {
                        0 -> {

                            // On success the reply is parsed as a whole UserDb, but only its img
                            // field is passed to the view.
                            val dbUser = Constant.mGson.fromJson(data.data, UserDb::class.java)

                            rootView?.onUpDateImageSuccess(
                                    dbUser.img)
                        }
                        -100 -> {
                            rootView?.onOutTime(0)
                        }
                        -200 -> {
                            rootView?.onNotNet()
                        }
                        -300 -> {
                            rootView?.onUpDateImageFailure(data.err_code, data.err_msg)
                        }
                        else -> rootView?.onUpDateImageFailure(data.err_code, data.err_msg)
                    }

                }
            }
            )
        } else {
            // A path that is not empty but points to no file still fails with the same code 403,
            // with a different message.
            rootView?.dismissLoading()
            rootView?.onUpDateImageFailure(403, "图片文件不存在")
        }
    }
}

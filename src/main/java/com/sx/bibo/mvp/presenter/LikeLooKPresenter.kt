/*
 * Loads a page of concert entries and deletes an entry by id, passing each outcome to whichever
 * view is attached. Each request takes a fresh parameter map from BaseMap, adds one key, and hands
 * the model's request to CallBackUtil. The callback then maps err_code to a view method. Codes
 * -200, -100 and -300 are handled the same way in both requests, 0 means success, and any other
 * code passes the server's code and message through. Every view call first checks that rootView is
 * still set.
 */
package com.sx.bibo.mvp.presenter

import com.google.gson.reflect.TypeToken
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.LikeLookView
import com.sx.bibo.mvp.model.LikeLookBean
import com.sx.bibo.mvp.model.LikeLookModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class LikeLooKPresenter:BasePresenter<LikeLookView.View>(),LikeLookView.Presenter {
    /**
     * One model instance serves both requests.
     */
    private val model: LikeLookModel =  LikeLookModel()
    override fun concert(page: Int) {
        val map = BaseMap.getMap()
        // The page number is sent as given, with no bounds check here.
        map["page"]=page
        CallBackUtil().returnData(model.concert(map),object:CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                // For -300 the view gets the fixed code 10000 and Constant.errorMsg, not the
                // server's message.
                when(data.err_code){
                    // no network
                    -200->{
                        if(rootView!=null){
                            rootView!!.onNotNet()
                        }
                    }
                    // session timed out
                    -100->{
                        if(rootView!=null){
                            rootView!!.onOutTime(0)
                        }
                    }
                    // generic request failure
                    -300->{
                        if(rootView!=null){
                            rootView!!.onConcertFailure(10000, Constant.errorMsg)
                        }
                    }
                    0->{
                        // The generic list type is erased at runtime, so a TypeToken is needed to
                        // deserialize data.data into List<LikeLookBean>.
                        val bean = Constant.mGson.fromJson<List<LikeLookBean>>(
                            data.data,
                            object : TypeToken<List<LikeLookBean>>() {}.type
                        )
                        if(rootView!=null){
                            rootView!!.onConcertSuccess(bean)
                        }
                    }
                    else->{
                        if(rootView!=null){
                            rootView!!.onConcertFailure(data.err_code, data.err_msg)
                        }
                    }
                }
            }
        })
    }

    override fun delConcert(id: Int) {
        if(rootView!=null){
            // The loading indicator appears before the request and is dismissed at the start of
            // the callback.
            rootView!!.showLoading("")
        }
        val map = BaseMap.getMap()
        map["id"]=id
        CallBackUtil().returnData(model.delConcert(map),object:CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                // Dismissing before the branch closes the indicator for success and for every
                // failure code alike.
                rootView?.dismissLoading()
                when(data.err_code){
                    // no network
                    -200->{
                        if(rootView!=null){
                            rootView!!.onNotNet()
                        }
                    }
                    // session timed out
                    -100->{
                        if(rootView!=null){
                            rootView!!.onOutTime(0)
                        }
                    }
                    // generic request failure
                    -300->{
                        if(rootView!=null){
                            rootView!!.onDelConcertFailure(10000, Constant.errorMsg)
                        }
                    }
                    // A successful delete returns no payload, so data.data is ignored.
                    0->{
                        if(rootView!=null){
                            rootView!!.onDelConcertSuccess()
                        }
                    }
                    else->{
                        if(rootView!=null){
                            rootView!!.onDelConcertFailure(data.err_code, data.err_msg)
                        }
                    }
                }
            }
        })
    }
}

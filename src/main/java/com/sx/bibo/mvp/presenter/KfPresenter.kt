/*
 * Loads two paged lists and sends single questions to the server through KfModel, reporting each
 * result to the attached view. Each method builds a request map, passes the model's request to a
 * new CallBackUtil, and maps err_code in onBack to one view callback. Each of the three methods
 * has its own pair of success and failure callbacks, while onNotNet and onOutTime are shared. On
 * code 0 the response's data is parsed with the shared Constant.mGson before it is handed to the
 * view. No method here shows or dismisses a loading indicator.
 */
package com.sx.bibo.mvp.presenter

import com.google.gson.reflect.TypeToken
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.KfView
import com.sx.bibo.mvp.model.KfCjBean
import com.sx.bibo.mvp.model.KfModel
import com.sx.bibo.mvp.model.KfQBean
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class KfPresenter:BasePresenter<KfView.View>(),KfView.Presenter {
    /**
     * One model instance serves all three requests, and each request gets its own callback object,
     * so concurrent calls do not share response state.
     */
    private val model: KfModel =  KfModel()
    override fun custser_list(page: Int) {
        val map = BaseMap.getMap()
        // The page number goes into the map as an Int under "page"; common sends the same shape of
        // map but to a different model method.
        map["page"]=page
        CallBackUtil().returnData(model.custser_list(map),object:CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {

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
                            // The fixed code 10000 and Constant.errorMsg replace whatever the
                            // server returned.
                            rootView!!.onListFailure(10000, Constant.errorMsg)
                        }
                    }
                    0->{
                        // A TypeToken carries the full List<KfCjBean> type, which a class literal
                        // cannot express because of generic erasure, so Gson builds KfCjBean
                        // elements rather than generic maps.
                        val bean = Constant.mGson.fromJson<List<KfCjBean>>(
                            data.data,
                            object : TypeToken<List<KfCjBean>>() {}.type
                        )
                        if(rootView!=null){
                            rootView!!.onListSuccess(bean)
                        }
                    }
                    else->{
                        if(rootView!=null){
                            // Other codes keep the server's err_code and err_msg, e.g. err_code 5
                            // reaches onListFailure(5, err_msg).
                            rootView!!.onListFailure(data.err_code, data.err_msg)
                        }
                    }
                }
            }
        })
    }

    /**
     * Sends one question string under "question" and expects a single object back, unlike the two
     * list calls.
     */
    override fun custser_quest(question: String) {
        val map = BaseMap.getMap()
        map["question"]=question
        CallBackUtil().returnData(model.custser_quest(map),object:CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {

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
                            // Failures of this call go to onSendFailure, so the view can tell a
                            // failed question apart from a failed list load.
                            rootView!!.onSendFailure(10000, Constant.errorMsg)
                        }
                    }
                    0->{
                        // A single object decodes with a plain class literal, so no TypeToken is
                        // needed here.
                        val bean = Constant.mGson.fromJson(
                            data.data,
                            KfQBean::class.java
                        )
                        if(rootView!=null){
                            rootView!!.onSendSuccess(bean)
                        }
                    }
                    else->{
                        if(rootView!=null){
                            rootView!!.onSendFailure(data.err_code,data.err_msg)
                        }
                    }
                }
            }
        })
    }

    /**
     * Follows the same flow as custser_list and parses the same element type, but reports to the
     * onCommon callbacks, so the view can keep the two lists separate.
     */
    override fun common(page: Int) {
        val map = BaseMap.getMap()
        map["page"]=page
        CallBackUtil().returnData(model.common(map),object:CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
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
                            rootView!!.onCommonFailure(10000, Constant.errorMsg)
                        }
                    }
                    0->{
                        // Same TypeToken approach as the list parse above; the element type must
                        // match what the server returns for this request.
                        val bean = Constant.mGson.fromJson<List<KfCjBean>>(
                            data.data,
                            object : TypeToken<List<KfCjBean>>() {}.type
                        )
                        if(rootView!=null){
                            rootView!!.onCommonSuccess(bean)
                        }
                    }
                    else->{
                        if(rootView!=null){
                            // Server codes outside the handled set pass through unchanged, as in
                            // the other two methods.
                            rootView!!.onCommonFailure(data.err_code, data.err_msg)
                        }
                    }
                }
            }
        })
    }
}

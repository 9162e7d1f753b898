/*
 * Loads one page of coupons through DiscountModel and reports a parsed NetDiscountBean or an error
 * to the attached DiscountView. The model is created lazily on the first coupon_list call, and
 * results arrive through CallBackUtil's onBack.
 */
package com.sx.bibo.mvp.presenter

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.DiscountView
import com.sx.bibo.mvp.model.DiscountModel
import com.sx.bibo.mvp.model.NetDiscountBean
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class DiscountPresenter:BasePresenter<DiscountView.View>(),DiscountView.Presenter {
    private val model:DiscountModel by lazy { DiscountModel() }

    override fun coupon_list(page:Int,mSource:Int) {
        val map = BaseMap.getMap()
        map["page"] = page
        // A source of 0 maps to "all", and any other value, such as 1 or -1, maps to "normal"; the
        // type goes to the model as a separate argument, not in the map.
        val type = if (mSource==0) "all" else "normal"
        val data = model.coupon_list(map,type)
        CallBackUtil().returnData(data, object : CallBackUtil.HttpCallBack{
            override fun onBack(data: HttpBeans) {
                when(data.err_code){
                    0->{
                        val discountBean = Constant.mGson.fromJson(data.data, NetDiscountBean::class.java)
                        rootView?.onSuccess(discountBean)
                    }
                    -100->{
                        rootView?.onOutTime(0)
                    }
                    -200->{
                        rootView?.onNotNet()
                    }
                    -300->{
                        // Unlike the other presenters, -300 is reported with the fixed code 10000
                        // and Constant.errorMsg, which discards the server's message; any other
                        // unknown code keeps the server's values.
                        rootView?.onFailure(10000,Constant.errorMsg)
                    }
                    else->{
                        rootView?.onFailure(data.err_code, data.err_msg)
                    }
                }
            }
        })
    }
}

/*
 * MVP contract for an address form. The presenter's LoadData delivers province, city and area
 * lists to the view, and addr_submit ends in onSubmitSuccess or onSubmitFailure.
 */
package com.sx.bibo.mvp.contract

import com.sx.basemodule.base.BaseView
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.mvp.model.AddressInfoPO

interface AddAddressView {
    interface View : BaseView {

        /**
         * Each list is nested one level deeper than the one before it, going province, then city,
         * then area.
         */
        fun OnLoadDataSuccess(provinceItems: List<AddressInfoPO>,
                              cityItems: List<List<AddressInfoPO>>,
                              areaItems: List<List<List<AddressInfoPO>>>)

        fun onSubmitSuccess()
        fun onSubmitFailure(code: Int, msg: String?)
    }

    interface Presenter : IBasePresenter<View> {
        fun LoadData()
        fun addr_submit(id:Int, is_default:Int,name: String,tel: String,province: String, city: String, district: String, address: String)
    }
}

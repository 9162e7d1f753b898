/*
 * Backs the address edit screen in two ways. LoadData parses province.json, read through
 * GetJsonDataUtil, into three nested pick lists for a province, city and district picker.
 * addr_submit sends the filled form through AddAddressModel. Responses come back through
 * CallBackUtil and are routed by err_code: -100 and -200 go to their own callbacks, 0 is success
 * and any other code is a failure. A view must be attached when LoadData runs, because the result
 * is delivered through non-null assertions on rootView.
 */
package com.sx.bibo.mvp.presenter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sx.basemodule.base.BasePresenter
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.GetJsonDataUtil
import com.sx.bibo.mvp.contract.AddAddressView
import com.sx.bibo.mvp.model.AddAddressModel
import com.sx.bibo.mvp.model.AddressInfoPO
import com.sx.bibo.mvp.model.PCACodePO
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class AddAddressPresenter : BasePresenter<AddAddressView.View>(), AddAddressView.Presenter {

    private val model = AddAddressModel()

    override fun LoadData() {
        initJsonData()
    }

    override fun addr_submit(id: Int, is_default: Int, name: String, tel: String, province: String, city: String, district: String, address: String) {
        rootView?.showLoading("")

        val map = BaseMap.map
        // Only a positive id becomes addr_id. An id of 0 or below leaves it empty when it is
        // passed to the model.
        var addr_id = ""
        if (id > 0) {
            addr_id = id.toString()
        }
        // is_default is optional. A value of -1 or lower leaves the key out, while a value such as
        // 0 or 1 is sent as is.
        if (is_default > -1) {
            map.put("is_default", is_default)
        }
        map.put("name", name)
        map.put("tel", tel)
        map.put("province", province)
        map.put("city", city)
        map.put("district", district)
        map.put("address", address)

        val call = model.addr_submit(addr_id, map)

        CallBackUtil().returnData(call, object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                when (data.err_code) {
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    0 -> {
                        rootView?.onSubmitSuccess()
                    }
                    else -> {
                        rootView?.onSubmitFailure(data.err_code, data.err_msg)
                    }
                }
            }
        })

    }

    /**
     * Builds three lists indexed in step: options1Items[i] is province i, options2Items[i] holds
     * its cities, and options3Items[i][j] holds the districts of city j. For example, a province
     * with city X (districts d1, d2) and city Y (d3) gives [X, Y] and [[d1, d2], [d3]].
     */
    private fun initJsonData() {

        val options1Items = ArrayList<AddressInfoPO>()
        val options2Items = ArrayList<List<AddressInfoPO>>()
        val options3Items = ArrayList<List<List<AddressInfoPO>>>()

        val mPCACodeList: List<PCACodePO> = Gson().fromJson(
            GetJsonDataUtil().getJson(
                AppUtil.getContext(),
                "province.json"
            ), object : TypeToken<List<PCACodePO?>?>() {}.type
        )

        mPCACodeList.forEach {
            val options2Item = ArrayList<AddressInfoPO>()
            val options3Item = ArrayList<List<AddressInfoPO>>()
            it.children.forEach { cityPO ->

                options2Item.add(AddressInfoPO(cityPO.code, cityPO.name))
                val options3Item1 = ArrayList<AddressInfoPO>()
                // Provinces and cities are re-wrapped as AddressInfoPO with only code and name,
                // whereas districts are added as the parsed objects themselves.
                cityPO.children.forEach { districtPO ->

                    options3Item1.add(districtPO)
                }
                options3Item.add(options3Item1)
            }
            options1Items.add(AddressInfoPO(it.code, it.name))
            options2Items.add(options2Item)
            options3Items.add(options3Item)
        }

        rootView!!.dismissLoading()

        rootView!!.OnLoadDataSuccess(options1Items, options2Items, options3Items)
    }
}

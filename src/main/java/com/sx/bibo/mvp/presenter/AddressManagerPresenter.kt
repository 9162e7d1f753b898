/*
 * Drives the address list screen through AddressManagerModel. addr_list pages addresses in,
 * addr_del deletes one, and addr_submit changes only the default flag of an existing address. Each
 * response from CallBackUtil is dispatched on err_code: -100 goes to onOutTime(0), -200 to
 * onNotNet, 0 to the matching success callback, and any other code to the matching failure
 * callback with the server's code and message.
 */
package com.sx.bibo.mvp.presenter

import com.google.gson.reflect.TypeToken
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BasePresenter
import com.sx.bibo.mvp.contract.AddressManagerView
import com.sx.bibo.mvp.model.AddressBean
import com.sx.bibo.mvp.model.AddressManagerModel
import com.sx.bibo.net.BaseMap
import com.sx.bibo.net.CallBackUtil
import com.sx.bibo.net.HttpBeans

class AddressManagerPresenter : BasePresenter<AddressManagerView.View>(), AddressManagerView.Presenter {

    private val model = AddressManagerModel()

    /**
     * Unlike addr_del and addr_submit, this shows no loading indicator.
     */
    override fun addr_list(page: Int) {
        val map = BaseMap.map
        map.put("page", page)
        val call = model.addr_list(map)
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
                        // On success, data.data is parsed with Constant.mGson as a JSON array of
                        // AddressBean, and the list goes to the view unchecked.
                        val list =
                            Constant.mGson.fromJson<List<AddressBean>>(data.data, object : TypeToken<List<AddressBean?>?>() {}.type)
                        rootView?.onLoadSuccess(list)
                    }
                    else -> {
                        rootView?.onLoadFailure(data.err_code, data.err_msg)
                    }
                }
            }
        })
    }

    override fun addr_del(id: Int) {
        rootView?.showLoading("")
        CallBackUtil().returnData(model.addr_del(id), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                // The loading indicator shown above is dismissed on every response before
                // branching, so failures and the -100 and -200 cases clear it too.
                rootView?.dismissLoading()
                when (data.err_code) {
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    0 -> {
                        rootView?.onDelSuccess()
                    }
                    else -> {
                        rootView?.onDelFailure(data.err_code, data.err_msg)
                    }
                }
            }
        })

    }

    override fun addr_submit(id: Int, is_default: Int) {
        rootView?.showLoading("")

        // Only is_default is sent, so this call sets the default flag without resending name, tel
        // or any address field.
        val map = BaseMap.map
        map.put("is_default", is_default)

        CallBackUtil().returnData(model.addr_submit(id.toString(), map), object : CallBackUtil.HttpCallBack {
            override fun onBack(data: HttpBeans) {
                rootView?.dismissLoading()
                when (data.err_code) {
                    -100 -> {
                        rootView?.onOutTime(0)
                    }
                    -200 -> {
                        rootView?.onNotNet()
                    }
                    0 -> {
                        rootView?.onUpdateSuccess()
                    }
                    else -> {
                        rootView?.onUpdateFailure(data.err_code, data.err_msg)
                    }
                }
            }
        })

    }
}

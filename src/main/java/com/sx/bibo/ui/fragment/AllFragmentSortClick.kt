/*
 * Handles clicks on the sort control. It opens AllDialog with the current tv_type text and stores
 * the chosen label and sort key on the fragment. It then posts an AllTitleTimeBus that carries the
 * sort key, the date range and the location. Distance sorting first needs a location fix.
 */
package com.sx.bibo.ui.fragment

import android.view.View
import android.widget.TextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.ui.bus.AllTitleTimeBus
import com.sx.bibo.ui.dialog.AllDialog
import org.simple.eventbus.EventBus

/**
 * 点击选择距离远近
 */
class AllFragmentSortClick(val allFragment: AllFragment) : ClickUtil.OnFastClickListener {
    override fun onClick(view: View) {
        // With no types loaded yet, the click only requests them and opens no dialog.
        if (allFragment.mTypeList.size < 1) {
            allFragment.mPresenter?.get_types()
        } else {
            AllDialog(
                allFragment.mActivity!!,
                allFragment.requireView().findViewById<TextView>(R.id.tv_type)
                    .getText().toString().trim()
            ).setOnClick(object : AllDialog.OnClick {
                //筛选距离远近，选择类别
                override fun OnClick(name: String, typeStr: String) {
                    allFragment.requireView().findViewById<TextView>(R.id.tv_type)
                        .setText(name)
                    allFragment.tv_type_str = name
                    allFragment.sortStr = typeStr
                    // Choosing "distance" with no stored location posts nothing. It shows loading,
                    // turns off load-more and starts GPS, so the post must happen elsewhere once a
                    // location arrives. Any other key, or a known location, posts straight away.
                    if (allFragment.mAMapLocation == null && typeStr == "distance") {
                        allFragment.showLoading("")
                        allFragment.requireView().findViewById<SmartRefreshLayout?>(R.id.smartRefreshLayout)?.setEnableLoadMore(false)
                        allFragment.aMap?.startGPS()
                    } else {
                        EventBus.getDefault().post(
                            AllTitleTimeBus(
                                allFragment.sortStr,
                                allFragment.start_at_rang,
                                allFragment.mAMapLocation
                            )
                        )
                    }
                }
            })
        }
    }
}

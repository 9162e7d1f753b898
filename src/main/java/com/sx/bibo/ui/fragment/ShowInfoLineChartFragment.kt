/*
 * Shows a line chart of ticket price history. The price logs passed to the constructor are stored
 * as JSON in the fragment arguments and read back in onCreate. This lets the list be rebuilt when
 * the system recreates the fragment through the default constructor. The list is then handed to
 * the chart view in initView.
 */
package com.sx.bibo.ui.fragment

import android.content.Context
import android.os.Bundle
import android.os.Message
import com.sx.basemodule.Constant
import com.google.gson.reflect.TypeToken

import com.sx.basemodule.base.BaseFragment
import com.sx.bibo.R
import com.sx.bibo.mvp.model.PriceLogsConcertTicketsPriceLogsBean
import com.sx.bibo.ui.view.MyLineChartView

class ShowInfoLineChartFragment(var price_logs: List<PriceLogsConcertTicketsPriceLogsBean> = listOf()) : BaseFragment() {
    init { arguments = Bundle().apply { putString("price_logs", Constant.mGson.toJson(price_logs)) } }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after the init block, so a fragment recreated with the default empty list takes its
        // logs from the restored arguments.
        price_logs = Constant.mGson.fromJson(requireArguments().getString("price_logs"), object : TypeToken<List<PriceLogsConcertTicketsPriceLogsBean>>() {}.type)
    }
    override fun layoutId(): Int {
        return R.layout.fragment_showinfo_linechart
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {
    }

    override fun initView() {
        requireView().findViewById<MyLineChartView>(R.id.mylineChart).setXYAxis(price_logs)

    }

    override fun viewClick() {

    }

    override fun initImmersionBar() {
    }
}

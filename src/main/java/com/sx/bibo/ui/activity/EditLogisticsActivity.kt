/*
 * Lets the user enter a waybill number and choose a carrier for the request whose id comes in the
 * "resale_apply_id" intent extra. initView fills a fixed carrier list and builds a popup whose
 * RecyclerView shows that list through EditLogisticsAdapter. Tapping tv_wuliu opens the popup, and
 * picking a row copies that name into tv_wuliu and closes it. The confirm button sends the id, the
 * typed number and tv_wuliu's text to the presenter, which answers through onAddWaybillSuccess or
 * onAddWaybillFailure.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.EditLogisticsView
import com.sx.bibo.mvp.presenter.EditLogisticsPresenter
import com.sx.bibo.ui.adapter.EditLogisticsAdapter
import com.sx.bibo.ui.bus.TurnEventBus
import com.sx.bibo.ui.view.popup.EasyPopup
import com.sx.bibo.ui.view.popup.TriangleDrawable

import kotlinx.android.synthetic.main.activity_edit_logistics.*

import org.simple.eventbus.EventBus

class EditLogisticsActivity : BaseActivity<EditLogisticsPresenter>(), EditLogisticsView.View {
    private var mPop: EasyPopup? = null
    private var rv_choose_wuliu: RecyclerView? = null
    private var mAdapter: EditLogisticsAdapter? = null
    /**
     * The adapter and the item-click handler share this one list, so a row position from the
     * adapter indexes it directly.
     */
    private var mList = mutableListOf<String>()
    private var resale_apply_id = ""
    override fun getLayoutResID(): Int {
        return R.layout.activity_edit_logistics
    }

    override fun initPresenter() {
        mPresenter = EditLogisticsPresenter()
        mPresenter?.attachView(this)
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {

    }

    override fun initView() {
        resale_apply_id = intent.getStringExtra("resale_apply_id")
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("物流单号", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)

        mList.add("顺丰快递")
        mList.add("圆通快递")
        mList.add("中通快递")
        mList.add("申通快递")
        mList.add("德邦物流")
        // The adapter must exist before initPopup attaches it to the popup's RecyclerView.
        mAdapter = EditLogisticsAdapter(mActivity!!, mList)

        initPopup()
    }

    /**
     * 选择物流
     */
    private fun initPopup() {
        // Inflates view_choose_wuliu, paints its v_arrow view with a white TriangleDrawable and
        // enables focus and outside touches, then looks up the RecyclerView inside the built
        // popup.
        mPop = EasyPopup.create().setContext(mActivity)
            .setContentView(R.layout.view_choose_wuliu)
            .setOnViewListener(object : EasyPopup.OnViewListener {
                override fun initViews(view: View?, basePopup: EasyPopup?) {
                    val v_arrow = view?.findViewById<View>(R.id.v_arrow)
                    v_arrow?.background = TriangleDrawable(
                        12, AppUtil.getColors(
                            R.color.white))
                }
            })
            .setFocusAndOutsideEnable(true)
            .apply()
        rv_choose_wuliu = mPop!!.findViewById<RecyclerView>(R.id.rv_choose_wuliu)
        rv_choose_wuliu!!.layoutManager = LinearLayoutManager(mActivity)
        rv_choose_wuliu!!.adapter = mAdapter
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(arg0: View) {
                finish()
            }
        })
        ClickUtil.fastClick(tv_wuliu, object : ClickUtil.OnFastClickListener {
            override fun onClick(arg0: View) {
                // Anchors the popup to the tapped tv_wuliu view, using fixed alignment and offset
                // arguments.
                mPop?.showAtAnchorView(arg0, 2, 0, -30, 60)
            }
        })
        // This registration needs mAdapter from initView. If it were still null, the ?. call would
        // skip it and row taps would do nothing.
        mAdapter?.setOnClick(object : EditLogisticsAdapter.OnClick {
            override fun OnItemClick(position: Int) {
                // For example, tapping the third row puts mList[2] into tv_wuliu.
                tv_wuliu.text = mList[position]
                mPop?.dismiss()
            }
        })
        ClickUtil.fastClick(tv_sure, object : ClickUtil.OnFastClickListener {
            override fun onClick(arg0: View) {
                val num = edit_num.text.toString()
                // Only an empty field is rejected. The carrier sent is whatever text tv_wuliu
                // shows at that moment.
                if (num.isEmpty()) {
                    showToast("请先填写单号")
                    return
                }
                mPresenter?.add_waybill(resale_apply_id, num, tv_wuliu.text.toString())
            }
        })
    }

    override fun onAddWaybillSuccess() {
        showToast("运单号填写成功！")
        // Subscribers on the default bus receive two TurnEventBus events, carrying 2 and then 3,
        // before the screen closes.
        EventBus.getDefault().post(TurnEventBus(2))
        EventBus.getDefault().post(TurnEventBus(3))
        finish()
    }

    override fun onAddWaybillFailure(code: Int, msg: String?) {
        showDialogSure(msg)
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    override fun onNotNet() {

    }

    override fun onOutTime(position: Int) {

    }
}

/*
 * Shows the detail of one ticket request, identified by the "id" extra, along with the resale
 * applications attached to it. initView reads the id, binds the adapter to mList and asks the
 * presenter for the detail. The presenter answers through onNeedDetailSuccess, which fills the
 * header views and appends the returned applications to mList before handing the list to the
 * adapter. Adapter callbacks open a resale detail screen or a purchase screen with the item's id,
 * and tv_my_has passes the request id on to TurnOutUserActivity.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.QpDetailView
import com.sx.bibo.mvp.model.NeedDetailBean
import com.sx.bibo.mvp.model.TurnDetailBean
import com.sx.bibo.mvp.presenter.QpDetailPresenter
import com.sx.bibo.ui.adapter.QpDetailAdapter
import kotlinx.android.synthetic.main.activity_qp_detail.*

class QpDetailActivity : BaseActivity<QpDetailPresenter>(), QpDetailView.View {

    private var mAdapter: QpDetailAdapter? = null
    private var id_2: String = ""
    // The same list instance is handed to the adapter, and onNeedDetailSuccess only appends to it.
    private var mList = mutableListOf<TurnDetailBean>()

    override fun initPresenter() {
        mPresenter = QpDetailPresenter()
        mPresenter?.attachView(this) //绑定V层
    }

    override fun getLayoutResID() = R.layout.activity_qp_detail

    override fun onHandlerMessage(msg: Message, mContext: Context) {
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("求票详情", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)
        // The !! throws if the activity is started without an "id" extra, so nav is the way to
        // launch it.
        id_2 = intent.getStringExtra("id")!!
        mAdapter = QpDetailAdapter(mActivity!!, mList)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter

        // This is issued after the adapter is attached, so the success callback has a bound list
        // to fill.
        mPresenter?.need_detail(id_2)
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        ClickUtil.fastClick(tv_my_has, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                mIntent = Intent(mActivity!!, TurnOutUserActivity::class.java)
                mIntent!!.putExtra("id", id_2)
                startActivity(mIntent!!)
            }
        })
        // onItemClick opens the resale detail and onILike opens the purchase flow, each with the
        // id that the adapter reports.
        mAdapter?.setOnClick(object : QpDetailAdapter.OnClick {
            override fun onItemClick(id: String) {
                TurnDetailActivity.nav(mActivity!!, id)
            }

            override fun onILike(id: String) {
                BuyTurnTicketActivity.nav(mActivity!!, id)
            }
        })
    }

    override fun onNeedDetailSuccess(data: NeedDetailBean) {
        if (data.info.user != null) {
            GlideUitl.loadHeadPic(mActivity!!, data.info.user!!.img, iv_head)
            tv_user_name.text = data.info.user!!.nickname
        } else {
            GlideUitl.loadHeadPic(mActivity!!, "", iv_head)
            tv_user_name.text = ""
        }
        // created_at goes through the PHP-style formatter with a yyyy-MM-dd pattern, and the
        // result is prefixed to form the "published at" label.
        tv_time.text = "发布于" + UtilsTime.getDateTimeYMD_PHP(
                "yyyy-MM-dd",
                data.info.created_at
        )
        tv_title.text = data.info.name
        tv_desc.text = data.info.desc
        // Both price bounds are formatted with AppUtil.toMoney into the two labels of the price
        // range.
        tv_money_a.text = AppUtil.toMoney(data.info.lower_price)
        tv_money_b.text = AppUtil.toMoney(data.info.upper_price)

        mList.addAll(data.resale_applys)
        mAdapter?.setData(mList)
    }

    // The server message is shown in a confirm dialog, and the empty loading hooks below mean this
    // screen never shows a spinner.
    override fun onNeedDetailFailure(code: Int, msg: String) {
        showDialogSure(msg)
    }

    override fun onNotNet() {}

    override fun onOutTime(position: Int) {}

    override fun showLoading(msg: String) {}

    override fun dismissLoading() {}

    companion object {
        fun nav(mContext: Context, id: String) {
            val intent = Intent(mContext, QpDetailActivity::class.java)
            intent.putExtra("id", id)
            mContext.startActivity(intent)
        }
    }
}

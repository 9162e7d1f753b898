/*
 * Shows two income amounts and three income pages in a ViewPager, keeping three checkable tab
 * views in step with the pager. initView asks InvitationPresenter for the figures; onSuccess fills
 * the two amount fields, and onFailure shows a dialog. Tab taps and page swipes both go through
 * setChecked, which marks one tab, enlarges its text and moves the pager to the matching page.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.os.Message
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.base.BaseFragment
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.contract.InvitationView
import com.sx.bibo.mvp.model.InvitationBean
import com.sx.bibo.mvp.presenter.InvitationPresenter
import com.sx.bibo.ui.adapter.InvitationFragmentAdapter
import com.sx.bibo.ui.fragment.BuyIncomeFragment
import com.sx.bibo.ui.fragment.IncomeFragment
import com.sx.bibo.ui.fragment.ShareIncomeFragment

import kotlinx.android.synthetic.main.activity_invitation_details.*

/**
 * Describe:返佣明细
 *
 */
class InvitationDetailActivity : BaseActivity<InvitationPresenter>(), ViewPager.OnPageChangeListener, InvitationView.View {
    // The order of adds fixes each page index that setChecked uses: 0 is IncomeFragment, 1 is
    // ShareIncomeFragment and 2 is BuyIncomeFragment.
    private val mList = mutableListOf<BaseFragment>()
    private var mAdapter: InvitationFragmentAdapter? = null
    override fun getLayoutResID(): Int {
        return R.layout.activity_invitation_details
    }

    override fun initPresenter() {
        mPresenter = InvitationPresenter()
        mPresenter?.attachView(this)
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {

    }

    override fun initView() {
        setTitleToober(title_view, R.color.affb308, false)
        title_view.setTitleText("达人收益", R.color.white)
        title_view.setLeftView(R.mipmap.img_back_white)
        mPresenter?.info()
        mList.add(IncomeFragment())
        mList.add(ShareIncomeFragment())
        mList.add(BuyIncomeFragment())
        mAdapter = InvitationFragmentAdapter(supportFragmentManager, mList)
        viewPager.adapter = mAdapter
        // The page listener is attached only on the next line, so selecting page 0 here does not
        // reach onPageSelected and leaves the tab views untouched.
        viewPager.currentItem = 0
        viewPager.setOnPageChangeListener(this)
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(arg0: View) {
                finish()
            }
        })
        ClickUtil.fastClick(checked_dr_income, object : ClickUtil.OnFastClickListener {
            override fun onClick(arg0: View) {
                // Each tab passes its page index. For example, the share tab sends 1, which checks
                // it and shows ShareIncomeFragment.
                setChecked(0)
            }
        })
        ClickUtil.fastClick(checked_share_income, object : ClickUtil.OnFastClickListener {
            override fun onClick(arg0: View) {
                setChecked(1)
            }
        })
        ClickUtil.fastClick(checked_buy_income, object : ClickUtil.OnFastClickListener {
            override fun onClick(arg0: View) {
                setChecked(2)
            }
        })
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // This also fires when setChecked changes currentItem, so setChecked runs a second time
        // with the same position. ViewPager ignores a request for the page it already shows, so
        // the calls stop there.
        setChecked(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onSuccess(data: InvitationBean) {
        // The amounts come from today_daren_money and daren_money, formatted by AppUtil.toMoney.
        tv_today_money.text = AppUtil.toMoney(data.today_daren_money)
        tv_all_money.text = AppUtil.toMoney(data.daren_money)
    }

    override fun onFailure(code: Int, msg: String) {
        // The error code is not used; only the message is shown.
        showDialogSure(msg)
    }

    // For positions 0 to 2, exactly one tab ends up checked with 16f text while the other two get
    // 14f. A position outside that range changes no tab but is still passed to the pager.
    private fun setChecked(position: Int) {
        when (position) {
            0 -> {//达人邀请收益
                checked_dr_income.isChecked = true
                checked_share_income.isChecked = false
                checked_buy_income.isChecked = false
                checked_dr_income.textSize = 16f
                checked_share_income.textSize = 14f
                checked_buy_income.textSize = 14f
            }
            1 -> {//分享收益
                checked_dr_income.isChecked = false
                checked_share_income.isChecked = true
                checked_buy_income.isChecked = false
                checked_dr_income.textSize = 14f
                checked_share_income.textSize = 16f
                checked_buy_income.textSize = 14f
            }
            2 -> {//购买达人收益
                checked_dr_income.isChecked = false
                checked_share_income.isChecked = false
                checked_buy_income.isChecked = true
                checked_dr_income.textSize = 14f
                checked_share_income.textSize = 14f
                checked_buy_income.textSize = 16f
            }
        }
        viewPager.currentItem = position
    }

    override fun onNotNet() {

    }

    override fun onOutTime(position: Int) {

    }

    override fun showLoading(msg: String) {

    }

    override fun dismissLoading() {

    }
}

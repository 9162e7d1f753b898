/*
 * Shows orders in four pager pages, each an OrderFragment built with its own index from 0 to 3,
 * under four matching tabs. A tab click sets the tab state and then moves the pager. A swipe
 * reaches onPageSelected, which calls the same setChecked, so the tabs stay in step with the pager
 * either way. The activity also receives activity results that carry a "pay_result" string and
 * turns a success into a PayBus event on the default EventBus.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Message
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.base.BaseFragment
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.presenter.OrderPresenter
import com.sx.bibo.ui.adapter.OrderFragmentPagerAdapter
import com.sx.bibo.ui.bus.PayBus
import com.sx.bibo.ui.fragment.OrderFragment
import kotlinx.android.synthetic.main.activity_order.*

import org.simple.eventbus.EventBus

class OrderActivity : BaseActivity<OrderPresenter>(), ViewPager.OnPageChangeListener {
    /**
     * Page i holds OrderFragment(i), and setChecked uses the same i for its tabs: 0 is qp, 1 is
     * sh, 2 is yqp and 3 is wait_pay.
     */
    private val mList = arrayOf<BaseFragment>().toMutableList()
    private var mAdapter: OrderFragmentPagerAdapter? = null

    override fun initPresenter() {
        mPresenter = OrderPresenter()
    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_order
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {

    }

    override fun onNotNet() {
    }

    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("我的订单", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)

        mList.add(OrderFragment(0))
        mList.add(OrderFragment(1))
        mList.add(OrderFragment(2))
        mList.add(OrderFragment(3))
        mAdapter = OrderFragmentPagerAdapter(supportFragmentManager, mList)
        viewPager.adapter = mAdapter
        // The tab state is set by hand here because the page-change listener is attached only two
        // lines later, so selecting page 0 before that fires no onPageSelected.
        setChecked(0)
        viewPager.currentItem=0
        // From here on, each page change reaches onPageSelected, which keeps the tabs in step with
        // swipes.
        viewPager.setOnPageChangeListener(this)
    }

    override fun clickView() {

        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        ClickUtil.fastClick(rl_view_qp, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                // When the pager really changes page, it also fires onPageSelected, which calls
                // setChecked again with the same index. That second call sets the same values, so
                // it has no further effect.
                setChecked(0)
                viewPager.currentItem = 0
            }
        })
        ClickUtil.fastClick(rl_view_sh, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                setChecked(1)
                viewPager.currentItem = 1
            }
        })
        ClickUtil.fastClick(rl_view_yqp, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                setChecked(2)
                viewPager.currentItem = 2
            }
        })
        ClickUtil.fastClick(rl_view_wait_pay, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                setChecked(3)
                viewPager.currentItem = 3
            }
        })
    }

    /**
     * Each tab's check state, bold typeface and indicator view all come from one comparison with
     * position. So exactly one tab is marked for 0 to 3, and none is marked for any other value.
     * For example, setChecked(2) bolds checked_yqp and shows only view_yqp.
     */
    fun setChecked(position: Int) {
        checked_qp.isChecked = position == 0
        checked_qp.setTypeface(Typeface.SANS_SERIF, if (position == 0) Typeface.BOLD else Typeface.NORMAL)
        view_qp.visibility = if (position == 0) View.VISIBLE else View.GONE

        checked_sh.isChecked = position == 1
        checked_sh.setTypeface(Typeface.SANS_SERIF, if (position == 1) Typeface.BOLD else Typeface.NORMAL)
        view_sh.visibility = if (position == 1) View.VISIBLE else View.GONE

        checked_yqp.isChecked = position == 2
        checked_yqp.setTypeface(Typeface.SANS_SERIF, if (position == 2) Typeface.BOLD else Typeface.NORMAL)
        view_yqp.visibility = if (position == 2) View.VISIBLE else View.GONE

        checked_wait_pay.isChecked = position == 3
        checked_wait_pay.setTypeface(Typeface.SANS_SERIF, if (position == 3) Typeface.BOLD else Typeface.NORMAL)
        view_wait_pay.visibility = if (position == 3) View.VISIBLE else View.GONE
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        setChecked(position)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result that comes back without an Intent is ignored.
        if (data == null) {
            return
        }

        val bundle = data!!.extras
        // The outcome is read from the "pay_result" extra and compared ignoring case, so "SUCCESS"
        // and "success" both match the first branch.
        val result = bundle!!.getString("pay_result")
        if (result.equals("success", true)) {//支付成功
            // Posts a PayBus event on the default EventBus so that its subscribers hear about the
            // successful payment.
            EventBus.getDefault().post(PayBus())
        } else if (result.equals("fail", true)) {//支付失败

        } else if (result.equals("cancel", true)) {//支付取消

        }
    }
}

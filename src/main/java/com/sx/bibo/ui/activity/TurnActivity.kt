/*
 * Shows four ticket-list pages in a ViewPager under four tab headers and keeps the header
 * highlight matched to the visible page. Tab taps and page swipes both end in setChecked, so tab
 * index and page index must agree, 0 to 3, in the order the fragments are added in initView. The
 * presenter is created here but never attached or called.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.graphics.Typeface
import android.os.Message
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.sx.basemodule.Constant
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.base.BaseFragment
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.presenter.TurnPresenter
import com.sx.bibo.ui.adapter.TurnFragmentPagerAdapter
import com.sx.bibo.ui.fragment.OrderFragment
import com.sx.bibo.ui.fragment.TurnFragment
import kotlinx.android.synthetic.main.activity_turn.*

class TurnActivity :BaseActivity<TurnPresenter>() , ViewPager.OnPageChangeListener{

    // Pages in display order; an item's position in this list is the page index that setChecked
    // and the tab clicks use.
    private val mList :MutableList<BaseFragment> = arrayOf<BaseFragment>().toMutableList()
    private lateinit var mAdapter:TurnFragmentPagerAdapter

    override fun getLayoutResID(): Int {
        return R.layout.activity_turn
    }

    override fun initPresenter() {
        mPresenter= TurnPresenter()
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("我的转票", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)

        // The list must be filled before the adapter is built from it. The first page is an
        // OrderFragment and the other three are TurnFragment instances, with their constructor
        // arguments passed through as given.
        mList.add(OrderFragment(4))
        mList.add(TurnFragment(1))
        mList.add(TurnFragment(2))
        mList.add(TurnFragment(3))
        mAdapter= TurnFragmentPagerAdapter(supportFragmentManager, mList)
        viewPager.adapter=mAdapter
        // The header is set explicitly because setting currentItem to 0 on a pager already at 0
        // need not fire onPageSelected, and the listener is only registered after this.
        setChecked(0)
        viewPager.currentItem=0
        viewPager.setOnPageChangeListener(this)
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        // Each header sets its own highlight and then moves the pager. When the page really
        // changes, onPageSelected calls setChecked again with the same index, which only reassigns
        // the same state.
        ClickUtil.fastClick(rl_view_qp, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                setChecked(0)
                viewPager.currentItem=0
            }
        })
        ClickUtil.fastClick(rl_view_zpz, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                setChecked(1)
                viewPager.currentItem=1
            }
        })
        ClickUtil.fastClick(rl_view_yzc, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                setChecked(2)
                viewPager.currentItem=2
            }
        })
        ClickUtil.fastClick(rl_view_yzf, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                setChecked(3)
                viewPager.currentItem=3
            }
        })
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context) {
    }

    override fun onNotNet() {
    }

    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    // Each header is checked, bold and shows its indicator view only when position equals its
    // index. Every other header is unchecked, normal weight and GONE. For example setChecked(2)
    // selects only checked_yzc and view_yzc, and a value outside 0..3 leaves all four unselected.
    fun setChecked(position:Int){
        checked_qp.isChecked=position==0
        checked_qp.setTypeface(Typeface.SANS_SERIF,if(position==0)Typeface.BOLD else Typeface.NORMAL)
        view_qp.visibility=if(position==0)View.VISIBLE else View.GONE
        checked_zpz.isChecked=position==1
        checked_zpz.setTypeface(Typeface.SANS_SERIF,if(position==1)Typeface.BOLD else Typeface.NORMAL)
        view_zpz.visibility=if(position==1)View.VISIBLE else View.GONE
        checked_yzc.isChecked=position==2
        checked_yzc.setTypeface(Typeface.SANS_SERIF,if(position==2)Typeface.BOLD else Typeface.NORMAL)
        view_yzc.visibility=if(position==2)View.VISIBLE else View.GONE
        checked_yzf.isChecked=position==3
        checked_yzf.setTypeface(Typeface.SANS_SERIF,if(position==3)Typeface.BOLD else Typeface.NORMAL)
        view_yzf.visibility=if(position==3)View.VISIBLE else View.GONE
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    // Keeps the headers matched to the page when the user swipes instead of tapping.
    override fun onPageSelected(position: Int) {
        setChecked(position)
    }
}

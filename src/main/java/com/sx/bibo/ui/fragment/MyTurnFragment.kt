/*
 * Shows five order-status pages in a ViewPager under a row of five tabs and keeps the tab
 * highlight in step with the visible page. initView fills the page list and the adapter once.
 * Every tab tap and every swipe ends in setChecked, which moves the pager and redraws the tab
 * state. A page's index in mList is the index its tab passes to setChecked, so the two orders must
 * stay aligned.
 */
package com.sx.bibo.ui.fragment

import android.content.Context
import android.os.Message
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.sx.basemodule.base.BaseFragment
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.ui.adapter.BaseFragmentAdapter
import kotlinx.android.synthetic.main.fragment_my_turn.*

class MyTurnFragment : BaseFragment(), ViewPager.OnPageChangeListener {
    // Pages in display order. Positions 0..4 here are the same numbers that setChecked and
    // onPageSelected use, so inserting or reordering entries changes which tab lights up for which
    // page.
    private val mList = ArrayList<BaseFragment>()
    private var mAdapter: BaseFragmentAdapter? = null


    override fun layoutId(): Int {
        return R.layout.fragment_my_turn
    }

    override fun initImmersionBar() {
    }

    override fun onHandlerMessage(message: Message, mContext: Context) {
    }

    override fun initView() {
        // Each page gets a status string and a number. Tab rl_view_qp maps to index 0 and so to
        // "pass"; rl_view_sh maps to index 4 and "back_ticket".
        mList.add(NewTurnFragment("pass",1))
        mList.add(NewTurnFragment("wait_ship",2))
        mList.add(NewTurnFragment("shipped",3))
        mList.add(NewTurnFragment("over",4))
        mList.add(NewTurnFragment("back_ticket",5))
        mAdapter = BaseFragmentAdapter(childFragmentManager, mList);
        viewPagers.adapter = mAdapter
        // The limit equals the page count (5), so every page stays alive once created and
        // switching tabs does not rebuild them.
        viewPagers.offscreenPageLimit = mList.size

        // Swipes reach setChecked through onPageSelected, so the tab row follows the page even
        // without a tap.
        viewPagers.setOnPageChangeListener(this)
    }

    override fun viewClick() {

        // Each tab tap goes through ClickUtil.fastClick and sends its fixed index to setChecked.
        ClickUtil.fastClick(rl_view_qp, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                setChecked(0)
            }

        })
        ClickUtil.fastClick(rl_view_dfh, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                setChecked(1)
            }

        })
        ClickUtil.fastClick(rl_view_dsh, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                setChecked(2)
            }

        })
        ClickUtil.fastClick(rl_view_ysh, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                setChecked(3)
            }

        })
        ClickUtil.fastClick(rl_view_sh, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                setChecked(4)
            }

        })

    }

    // Moves the pager first, then turns on exactly one checkbox and shows exactly one indicator
    // view for the index. An index outside 0..4 only changes currentItem and leaves the tabs as
    // they were. Setting currentItem can raise onPageSelected, which calls back here with the same
    // index; since each branch writes fixed states, the repeat gives the same result.
    private fun setChecked(position: Int) {
        viewPagers.currentItem = position
        when(position){
            0->{
                checked_qp.isChecked=true
                checked_dfh.isChecked=false
                checked_dsh.isChecked=false
                checked_ysh.isChecked=false
                checked_sh.isChecked=false
                AppUtil.viewVISIBLE(view_qp)
                AppUtil.viewGONE(view_dfh)
                AppUtil.viewGONE(view_dsh)
                AppUtil.viewGONE(view_ysh)
                AppUtil.viewGONE(view_sh)
            }
            1->{
                checked_qp.isChecked=false
                checked_dfh.isChecked=true
                checked_dsh.isChecked=false
                checked_ysh.isChecked=false
                checked_sh.isChecked=false
                AppUtil.viewGONE(view_qp)
                AppUtil.viewVISIBLE(view_dfh)
                AppUtil.viewGONE(view_dsh)
                AppUtil.viewGONE(view_ysh)
                AppUtil.viewGONE(view_sh)
            }
            2->{
                checked_qp.isChecked=false
                checked_dfh.isChecked=false
                checked_dsh.isChecked=true
                checked_ysh.isChecked=false
                checked_sh.isChecked=false
                AppUtil.viewGONE(view_qp)
                AppUtil.viewGONE(view_dfh)
                AppUtil.viewVISIBLE(view_dsh)
                AppUtil.viewGONE(view_ysh)
                AppUtil.viewGONE(view_sh)
            }
            3->{
                checked_qp.isChecked=false
                checked_dfh.isChecked=false
                checked_dsh.isChecked=false
                checked_ysh.isChecked=true
                checked_sh.isChecked=false
                AppUtil.viewGONE(view_qp)
                AppUtil.viewGONE(view_dfh)
                AppUtil.viewGONE(view_dsh)
                AppUtil.viewVISIBLE(view_ysh)
                AppUtil.viewGONE(view_sh)
            }
            4->{
                checked_qp.isChecked=false
                checked_dfh.isChecked=false
                checked_dsh.isChecked=false
                checked_ysh.isChecked=false
                checked_sh.isChecked=true
                AppUtil.viewGONE(view_qp)
                AppUtil.viewGONE(view_dfh)
                AppUtil.viewGONE(view_dsh)
                AppUtil.viewGONE(view_ysh)
                AppUtil.viewVISIBLE(view_sh)
            }
        }
    }


    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    // Runs for swipes and for changes to currentItem made in setChecked.
    override fun onPageSelected(position: Int) {
        setChecked(position)

    }
}

/*
 * Shows a five-page ViewPager of child fragments under a row of five tab headers, and keeps the
 * pager and the headers in step. Page 0 is a QpingFragment and pages 1 to 4 are QpFragment
 * instances, each given a string key and its own page index. A tap on a header and a swipe both go
 * through setChecked. The tap calls it directly with a fixed index, and the swipe reaches it
 * through onPageSelected. setChecked then moves the pager and redraws every header, so whichever
 * path runs last leaves the same state.
 */
package com.sx.bibo.ui.fragment

import android.content.Context
import android.os.Message
import android.view.View
import android.widget.CheckedTextView
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.sx.basemodule.base.BaseFragment
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.ui.adapter.BaseFragmentAdapter

class MyQpFragment : BaseFragment(), ViewPager.OnPageChangeListener {

    /**
     * Built from mList in initView; being lateinit, it must not be read before initView has run.
     */
    private lateinit var mAdapter : BaseFragmentAdapter
    /**
     * The list order defines the page indices that the header clicks and setChecked depend on, so
     * index n here must match the header wired to setChecked(n).
     */
    private val mList = mutableListOf<BaseFragment>()

    override fun layoutId(): Int {
        return R.layout.fragment_my_qp
    }

    override fun initView() {
        // Entries are appended, so the list holds exactly five pages only if initView runs once
        // per instance. For example, a tap on rl_view_ysh calls setChecked(3), which shows the
        // QpFragment built with "geted" and 3.
        mList.apply {
            add(QpingFragment())
            add(QpFragment("payed",1))
            add(QpFragment("shipped",2))
            add(QpFragment("geted",3))
            add(QpFragment("back_ticket",4))
        }


        mAdapter = BaseFragmentAdapter(childFragmentManager, mList)
        //设置缓存页面
        requireView().findViewById<ViewPager>(R.id.viewPager_qp).adapter = mAdapter
        // The limit equals the page count (5), and no two pages are more than 4 apart. Every child
        // therefore stays attached, and jumping between distant tabs does not recreate fragments.
        requireView().findViewById<ViewPager>(R.id.viewPager_qp).offscreenPageLimit = mList.size
        // Registers this fragment so that swipes reach onPageSelected and the headers follow the
        // visible page.
        requireView().findViewById<ViewPager>(R.id.viewPager_qp).setOnPageChangeListener(this)

    }

    /**
     * Each header is passed to ClickUtil.fastClick with a listener that selects one fixed page
     * index, from 0 for rl_view_qp to 4 for rl_view_sh.
     */
    override fun viewClick() {
        ClickUtil.fastClick(
            requireView().findViewById<RelativeLayout>(R.id.rl_view_qp),  object :
                ClickUtil.OnFastClickListener {
                override fun onClick(view: View?) {
                    setChecked(0)
                }
            }
        )
        ClickUtil.fastClick(
            requireView().findViewById<RelativeLayout>(R.id.rl_view_dfh),  object :
                ClickUtil.OnFastClickListener {
                override fun onClick(view: View?) {
                    setChecked(1)
                }
            }
        )
        ClickUtil.fastClick(
            requireView().findViewById<RelativeLayout>(R.id.rl_view_dsh),  object :
                ClickUtil.OnFastClickListener {
                override fun onClick(view: View?) {
                    setChecked(2)
                }
            }
        )
        ClickUtil.fastClick(
            requireView().findViewById<RelativeLayout>(R.id.rl_view_ysh),  object :
                ClickUtil.OnFastClickListener {
                override fun onClick(view: View?) {
                    setChecked(3)
                }
            }
        )
        ClickUtil.fastClick(
            requireView().findViewById<RelativeLayout>(R.id.rl_view_sh),  object :
                ClickUtil.OnFastClickListener {
                override fun onClick(view: View?) {
                    setChecked(4)
                }
            }
        )
    }

    /**
     * Moves the pager, then writes the checked state and indicator visibility for all five
     * headers. Indices outside 0 to 4 match no branch, so the headers are left as they were.
     */
    private fun setChecked(position: Int) {
        // When the index differs from the current page, ViewPager calls onPageSelected from inside
        // this call, which re-enters setChecked with the same position. That nested setCurrentItem
        // targets the page already shown, so it does not recurse further, and both passes write
        // the same header state.
        requireView().findViewById<ViewPager>(R.id.viewPager_qp).setCurrentItem(position)
        // Every branch sets all five CheckedTextViews and all five indicator views, not just the
        // new one. The result therefore does not depend on which tab was active before.
        when (position) {
            0 -> {
                requireView().findViewById<CheckedTextView>(R.id.checked_qp).isChecked = true
                requireView().findViewById<CheckedTextView>(R.id.checked_dfh).isChecked = false
                requireView().findViewById<CheckedTextView>(R.id.checked_dsh).isChecked = false
                requireView().findViewById<CheckedTextView>(R.id.checked_ysh).isChecked = false
                requireView().findViewById<CheckedTextView>(R.id.checked_sh).isChecked = false
                AppUtil.viewVISIBLE(requireView().findViewById<View>(R.id.view_qp))
                AppUtil.viewGONE(requireView().findViewById<View>(R.id.view_dfh))
                AppUtil.viewGONE(requireView().findViewById<View>(R.id.view_dsh))
                AppUtil.viewGONE(requireView().findViewById<View>(R.id.view_ysh))
                AppUtil.viewGONE(requireView().findViewById<View>(R.id.view_sh))
            }
            1 -> {
                requireView().findViewById<CheckedTextView>(R.id.checked_qp).isChecked = false
                requireView().findViewById<CheckedTextView>(R.id.checked_dfh).isChecked = true
                requireView().findViewById<CheckedTextView>(R.id.checked_dsh).isChecked = false
                requireView().findViewById<CheckedTextView>(R.id.checked_ysh).isChecked = false
                requireView().findViewById<CheckedTextView>(R.id.checked_sh).isChecked = false
                AppUtil.viewGONE(requireView().findViewById<View>(R.id.view_qp))
                AppUtil.viewVISIBLE(requireView().findViewById<View>(R.id.view_dfh))
                AppUtil.viewGONE(requireView().findViewById<View>(R.id.view_dsh))
                AppUtil.viewGONE(requireView().findViewById<View>(R.id.view_ysh))
                AppUtil.viewGONE(requireView().findViewById<View>(R.id.view_sh))
            }
            2 -> {
                requireView().findViewById<CheckedTextView>(R.id.checked_qp).isChecked = false
                requireView().findViewById<CheckedTextView>(R.id.checked_dfh).isChecked = false
                requireView().findViewById<CheckedTextView>(R.id.checked_dsh).isChecked = true
                requireView().findViewById<CheckedTextView>(R.id.checked_ysh).isChecked = false
                requireView().findViewById<CheckedTextView>(R.id.checked_sh).isChecked = false
                AppUtil.viewGONE(requireView().findViewById<View>(R.id.view_qp))
                AppUtil.viewGONE(requireView().findViewById<View>(R.id.view_dfh))
                AppUtil.viewVISIBLE(requireView().findViewById<View>(R.id.view_dsh))
                AppUtil.viewGONE(requireView().findViewById<View>(R.id.view_ysh))
                AppUtil.viewGONE(requireView().findViewById<View>(R.id.view_sh))
            }
            3 -> {
                requireView().findViewById<CheckedTextView>(R.id.checked_qp).isChecked = false
                requireView().findViewById<CheckedTextView>(R.id.checked_dfh).isChecked = false
                requireView().findViewById<CheckedTextView>(R.id.checked_dsh).isChecked = false
                requireView().findViewById<CheckedTextView>(R.id.checked_ysh).isChecked = true
                requireView().findViewById<CheckedTextView>(R.id.checked_sh).isChecked = false
                AppUtil.viewGONE(requireView().findViewById<View>(R.id.view_qp))
                AppUtil.viewGONE(requireView().findViewById<View>(R.id.view_dfh))
                AppUtil.viewGONE(requireView().findViewById<View>(R.id.view_dsh))
                AppUtil.viewVISIBLE(requireView().findViewById<View>(R.id.view_ysh))
                AppUtil.viewGONE(requireView().findViewById<View>(R.id.view_sh))
            }
            4 -> {
                requireView().findViewById<CheckedTextView>(R.id.checked_qp).isChecked = false
                requireView().findViewById<CheckedTextView>(R.id.checked_dfh).isChecked = false
                requireView().findViewById<CheckedTextView>(R.id.checked_dsh).isChecked = false
                requireView().findViewById<CheckedTextView>(R.id.checked_ysh).isChecked = false
                requireView().findViewById<CheckedTextView>(R.id.checked_sh).isChecked = true
                AppUtil.viewGONE(requireView().findViewById<View>(R.id.view_qp))
                AppUtil.viewGONE(requireView().findViewById<View>(R.id.view_dfh))
                AppUtil.viewGONE(requireView().findViewById<View>(R.id.view_dsh))
                AppUtil.viewGONE(requireView().findViewById<View>(R.id.view_ysh))
                AppUtil.viewVISIBLE(requireView().findViewById<View>(R.id.view_sh))
            }
        }
    }

    /**
     * Left empty; only the final selected page matters for the headers.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * Swipe path: by the time this runs, the pager is already on position, so the setCurrentItem
     * inside setChecked changes nothing and only the headers update.
     */
    override fun onPageSelected(position: Int) {
        setChecked(position)
    }

    /**
     * Left empty; scroll state changes do not affect the headers.
     */
    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * Empty override; this fragment does no immersion-bar setup of its own.
     */
    override fun initImmersionBar() {
    }

    /**
     * Empty override; this fragment handles no handler messages.
     */
    override fun onHandlerMessage(message: Message, mContext: Context) {

    }
}

/*
 * Hosts five bottom tabs, each backed by one fragment instance created with the activity, and
 * keeps the tab check marks and the visible fragment in step through setClick. Taps on the tab
 * rows, an intent extra at start and posted EventBus events all route into setClick with a
 * position from 0 to 4. An InstallBus event starts an APK install from the path it carries.
 * Finishing takes two back presses within two seconds, timed by isOut and a delayed handler
 * message 0.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.os.Message
import android.view.View

import com.maning.updatelibrary.InstallUtils
import com.sx.basemodule.base.BaseFragment
import com.sx.basemodule.base.BaseFragmentActivity
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.ui.bus.AllTypeBus
import com.sx.bibo.ui.bus.DrShareBus
import com.sx.bibo.ui.bus.InstallBus
import com.sx.bibo.ui.bus.QpdjBus
import com.sx.bibo.ui.bus.StartTurnBus
import com.sx.bibo.ui.fragment.AllFragment
import com.sx.bibo.ui.fragment.ChoiceFragment
import com.sx.bibo.ui.fragment.CrowdfundingFragment
import com.sx.bibo.ui.fragment.MainRurnChildFragment
import com.sx.bibo.ui.fragment.MineFragment
import kotlinx.android.synthetic.main.activity_main.*

import org.simple.eventbus.EventBus
import org.simple.eventbus.Subscriber

/**
 *        主页面
 */

class MainActivity : BaseFragmentActivity() {

    /**
     * Set by the first back press and cleared when handler message 0 arrives two seconds later;
     * while it is true, the next back press finishes the activity.
     */
    private var isOut = false//是否退出

    /**
     * Each tab's fragment is built once with the activity, so switching tabs shows the same
     * instance again rather than a new one.
     */
    private val choiceFragment = ChoiceFragment()//精选
    private val allFragment = AllFragment()//全部
    private val mineFragment = MineFragment()//我的信息
    private val mainTurnFragment = MainRurnChildFragment()//跑单转单页面
    private val crowdfundingFragment = CrowdfundingFragment()//众筹

    override fun getLayoutResID(): Int { return R.layout.activity_main }

    override fun fragmentLayoutId(): Int { return R.id.fl_fragment }

    override fun initView() {
        // Registering here is what lets the @Subscriber methods below receive events; it happens
        // before any tab is shown.
        EventBus.getDefault().register(this)
        // Tab 0 is always selected first, so even when the intent asks for tab 2 the choice
        // fragment is shown before being replaced.
        setClick(0)

        try {
            // A missing extra yields the default 0, leaving tab 0 selected; only type 1 switches
            // to tab 2, and any exception while reading the intent is swallowed, keeping tab 0.
            if(intent.getIntExtra("type",0)==1){
                //前往跑单转单
                setClick(2)
            }
        }catch (e:Exception){

        }
    }

    override fun clickView() {
        // Each row passes its fixed position to setClick, the same positions the event subscribers
        // below use.
        ClickUtil.fastClick(rl_choice, object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) { setClick(0) }
        })

        ClickUtil.fastClick(rl_all, object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) { setClick(1) }
        })

        ClickUtil.fastClick(rl_turn, object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) { setClick(2) }
        })

        ClickUtil.fastClick(rl_crowdfunding, object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) {
                //众筹界面
                setClick(3)
            }
        })

        ClickUtil.fastClick(rl_mine, object : ClickUtil.OnFastClickListener{
            override fun onClick(view: View?) { setClick(4) }
        })
    }

    override fun setFragmentList(): MutableList<BaseFragment> {
        // The order puts each fragment at the index equal to its setClick position: choice 0, all
        // 1, turn 2, crowdfunding 3, mine 4.
        val listFragment = arrayOf<BaseFragment>().toMutableList()
        listFragment.add(choiceFragment)
        listFragment.add(allFragment)
        listFragment.add(mainTurnFragment)
        listFragment.add(crowdfundingFragment)
        listFragment.add(mineFragment)
        return listFragment
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
        // Only what == 0 is handled: it is the delayed message posted by onBackPressed and closes
        // the exit window; other codes and a null message do nothing.
        when(msg?.what){
            0->{ isOut = false }
        }
    }

    /**
     * Sets exactly one of the five check views and shows the matching fragment; for example
     * setClick(3) checks only checked_crowdfunding and shows crowdfundingFragment. A position
     * outside 0 to 4 matches no branch and changes nothing.
     */
    private fun setClick(position: Int) {
        when (position) {
            //精选
            0 -> {
                checked_choice.isChecked = true
                checked_all.isChecked = false
                checked_turn.isChecked = false
                checked_crowdfunding.isChecked = false
                checked_mine.isChecked = false
                showFragment(choiceFragment)
            }
            //全部
            1 -> {
                checked_choice.isChecked = false
                checked_all.isChecked = true
                checked_turn.isChecked = false
                checked_crowdfunding.isChecked = false
                checked_mine.isChecked = false
                showFragment(allFragment)

            }
            //跑单转单
            2 -> {
                checked_choice.isChecked = false
                checked_all.isChecked = false
                checked_turn.isChecked = true
                checked_crowdfunding.isChecked = false
                checked_mine.isChecked = false

                showFragment(mainTurnFragment)
            }

            //众筹
            3 -> {
                checked_choice.isChecked = false
                checked_all.isChecked = false
                checked_turn.isChecked = false
                checked_crowdfunding.isChecked = true
                checked_mine.isChecked = false

                showFragment(crowdfundingFragment)
            }

            //我的
            4 -> {
                checked_choice.isChecked = false
                checked_all.isChecked = false
                checked_turn.isChecked = false
                checked_crowdfunding.isChecked = false
                checked_mine.isChecked = true
                showFragment(mineFragment)

            }
        }
    }

    /**
     * 前往 我的全部
     */
    @Subscriber
    private fun selectViewPage(allTypeBus: AllTypeBus) { setClick(1) }

    /**
     * 前往跑单转单
     */
    @Subscriber
    private fun qp(qpdjBus: QpdjBus) { setClick(2) }

    /**
     * 前往精选
     */
    @Subscriber
    private fun share(drShareBus: DrShareBus) { setClick(0) }

    /**
     * 前往跑单转单
     */
    @Subscriber
    private fun startTurnBus(bus: StartTurnBus) { setClick(2) }

    /**
     * 准备安装
     */
    @Subscriber
    private fun install(installBus: InstallBus) {
        // Hands the path carried by the event to the installer with a null callback, so no install
        // result comes back to this activity.
        InstallUtils.installAPK(this@MainActivity, installBus.path,null)
    }

    /**
     * 退出
     */
    override fun onBackPressed() {
        // Example: a press at 0 ms sets isOut and schedules message 0 for 2000 ms; a second press
        // at 1500 ms removes that pending message and finishes, while a press at 2500 ms comes
        // after the flag was reset and starts a new window with a new toast.
        if (isOut){
            mHandlerHelper?.removeMessages(0)
            finish()
        }else{
            isOut = true
            mHandlerHelper?.sendEmptyMessageDelayed(0,2000)
            AppUtil.showToast("在按一次退出")
        }
    }
}

/*
 * Shows two fragments in a view pager, and the user switches between them only through the tab
 * views. Each tab's row container and its check view both route to setChecked. setChecked moves
 * the pager and updates the tab state together, so the pager and the tabs always change in one
 * step. The presenter type is Nothing, and the loading, network and timeout callbacks are left
 * empty here.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.os.Message
import android.view.View

import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.base.BaseFragment
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.ui.adapter.BaseFragmentAdapter
import com.sx.bibo.ui.fragment.MyQpFragment
import com.sx.bibo.ui.fragment.MyTurnFragment
import kotlinx.android.synthetic.main.activity_new_turn.*

class NewTurnActivity:BaseActivity<Nothing>() {
    private var  mAdapter: BaseFragmentAdapter?=null
    // The order of pages fixes the indexes that setChecked uses: index 0 is MyTurnFragment and
    // index 1 is MyQpFragment.
    private val mList = listOf<BaseFragment>().toMutableList()

    override fun getLayoutResID(): Int {
        return R.layout.activity_new_turn
    }

    override fun initPresenter() {
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {
    }

    override fun dismissLoading() {
    }

    override fun showLoading(msg: String) {
    }

    override fun initView() {
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText("个人转票", R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)

        mList.add(MyTurnFragment())
        mList.add(MyQpFragment())
        mAdapter = BaseFragmentAdapter(supportFragmentManager, mList)
        viewPager.adapter = mAdapter
        // A limit of 2 covers both pages in mList, so neither page falls outside the limit from
        // either position.
        viewPager.setOffscreenPageLimit(2)
        viewPager.setScroll(false)
    }

    override fun clickView() {
        ClickUtil.fastClick(title_view.leftBtn, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // The row container and the check view of a tab each select the same page, so a tap on
        // either part of the tab has the same effect.
        ClickUtil.fastClick(rl_view_zp, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                setChecked(0)
            }
        })
        ClickUtil.fastClick(rl_view_qp, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                setChecked(1)
            }
        })
        ClickUtil.fastClick(checked_zp, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                setChecked(0)
            }
        })
        ClickUtil.fastClick(checked_qp, object : ClickUtil.OnFastClickListener {
            override fun onClick(v: View) {
                setChecked(1)
            }
        })
    }

    // Moves the pager first and then sets the tab views. A position other than 0 or 1 still moves
    // the pager, but it leaves the tab views as they were, because the when has no else branch.
    private fun setChecked(position:Int){
        viewPager.currentItem=position
        when(position){
            0->{
                checked_zp.isChecked=true
                checked_qp.isChecked=false
                // view_zp and view_qp are always switched opposite to each other, so exactly one
                // of them marks the selected tab.
                AppUtil.viewGONE(view_qp)
                AppUtil.viewVISIBLE(view_zp)
            }
            1->{
                checked_zp.isChecked=false
                checked_qp.isChecked=true
                AppUtil.viewVISIBLE(view_qp)
                AppUtil.viewGONE(view_zp)
            }
        }
    }

    override fun onNotNet() {

    }

    override fun onOutTime(position: Int) {
    }
}

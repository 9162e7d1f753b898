/*
 * Shows five guide views, GuideA through GuideE, in a ViewPager through GuideAdapter. Only the
 * last view gets a callback, which opens MainActivity and closes this screen. No presenter is
 * created, and the click, network and loading overrides do nothing.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View

import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.base.IBasePresenter
import com.sx.bibo.R
import com.sx.bibo.ui.adapter.GuideAdapter
import com.sx.bibo.ui.view.guide.GuideA
import com.sx.bibo.ui.view.guide.GuideB
import com.sx.bibo.ui.view.guide.GuideC
import com.sx.bibo.ui.view.guide.GuideD
import com.sx.bibo.ui.view.guide.GuideE

import kotlinx.android.synthetic.main.activity_guilde.*

/**
 * Describe:引导页
 *
 */
class GuideActivity : BaseActivity<IBasePresenter<*>>() {
    private var mAdapter: GuideAdapter? = null
    private val mList = mutableListOf<View>()

    override fun getLayoutResID(): Int {
        return R.layout.activity_guilde
    }

    override fun initPresenter() {

    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {

    }

    override fun initView() {
        setTitleToober(toolbar, R.color.white, true)
        mList.add(GuideA(this))
        mList.add(GuideB(this))
        mList.add(GuideC(this))
        mList.add(GuideD(this))
        // Calling finish() after startActivity removes this screen from the back stack, so Back
        // from MainActivity does not return to the guide.
        mList.add(GuideE(this, object : GuideE.OnClick {
            override fun onClick() {
                val intent = Intent(mContext, MainActivity::class.java)
                startActivity(intent)
                finish()
            }
        }))
        // The adapter receives the list after all five views are added, so page order follows the
        // order of the adds above.
        mAdapter = GuideAdapter(mList)
        viewPager.adapter = mAdapter
    }

    override fun clickView() {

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

/*
 * Serves as the base for activities that switch between a set of fragments in one container.
 * onCreate adds every fragment from setFragmentList into fragmentLayoutId() in one transaction,
 * all hidden. It then registers the activity with StorageActivityFinsh, builds a HandlerHelper
 * that forwards to onHandlerMessage, applies the immersion bar if mIsImmersive is set, and calls
 * initView and then clickView. showFragment later hides every fragment and shows the chosen one.
 * Resume and pause are reported to MobclickAgent.
 */
package com.sx.basemodule.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.gyf.immersionbar.ImmersionBar
import com.sx.basemodule.R
import com.sx.basemodule.util.HandlerHelper
import com.sx.basemodule.util.LogUtil
import com.sx.basemodule.util.StorageActivityFinsh
import com.umeng.analytics.MobclickAgent

abstract class BaseFragmentActivity : FragmentActivity() {

    private var transactions: FragmentTransaction? = null
    var mHandlerHelper: HandlerHelper? = null
    var mImmersionBar: ImmersionBar? = null
    /**
     * Read once in onCreate, before initView runs, so a subclass must set it to false earlier than
     * that to skip titleInit.
     */
    var mIsImmersive = true
    var mContext: Context? = null
    var mActivity: Activity? = null
    var mIntent: Intent? = null
    var fragmentList: List<BaseFragment>? = arrayOf<BaseFragment>().toMutableList()
    var fragmentManager: FragmentManager = supportFragmentManager
    override fun onCreate(savedInstanceState: Bundle?) {
        // The bundle is emptied before super.onCreate, so no saved entries reach the framework and
        // the fragment list is always added afresh.
        if (savedInstanceState != null) {
            savedInstanceState.clear()
        }
        super.onCreate(savedInstanceState)
        // The content view must be set first, because addFragment places fragments into
        // fragmentLayoutId(), which has to exist in this layout.
        setContentView(getLayoutResID())
        fragmentList = setFragmentList()
        addFragment(fragmentList, fragmentManager)
        StorageActivityFinsh.getInstance().addActivity(this)
        mHandlerHelper = HandlerHelper(this, object : HandlerHelper.OnHandlerMessageContext {
            override fun onMessage(msg: Message?, mContext: Context?) {
                onHandlerMessage(msg, mContext)
            }
        })
        if (mIsImmersive) {
            titleInit()
        }
        mContext = this
        mActivity = this
        initView()
        clickView()
    }

    protected abstract fun getLayoutResID(): Int
    protected abstract fun initView()
    protected abstract fun clickView()
    protected abstract fun onHandlerMessage(msg: Message?, mContext: Context?)

    /**
     * 跳转activity处理
     */
    fun startActivityIntent(intents: Intent) {
        intents.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intents)
    }

    /**
     * 相关窗口初始化
     */
    protected fun titleInit() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar!!.statusBarDarkFont(false, 0.2f)
            .navigationBarColor(R.color.a333333) //提前设置好导航栏颜色
            .init() //所有子类都将继承这些相同的属性
    }

    protected abstract fun setFragmentList(): List<BaseFragment>?

    /**
     * @return FragmentManager布局ID
     */
    protected abstract fun fragmentLayoutId(): Int
    private fun addFragment(list: List<BaseFragment?>?, manager: FragmentManager) {
        transactions = manager.beginTransaction()
        // On a null list the transaction is begun, but nothing is added or committed.
        if (list == null) {
            return
        }
        var i = 0
        val size = list.size
        while (i < size) {
            // Null entries are skipped, so a list like [A, null, C] adds only A and C.
            if (list[i] != null) {
                transactions!!.add(fragmentLayoutId(), list[i]!!)
            }
            i++
        }
        // Hides through the fragmentList field, which both callers set to this same list just
        // before. Every added fragment therefore starts hidden.
        hideFragments(transactions)
        transactions!!.commit()
    }

    /**
     * 显示并初始化Fragment
     * @param fragment 当前的显示的fragment
     */
    fun showFragment(fragment: BaseFragment) {
        // A null or empty list is rebuilt from setFragmentList and added again before the switch.
        if (fragmentList == null || fragmentList != null && fragmentList!!.size == 0) {
            fragmentList = emptyList<BaseFragment>().toMutableList()
            fragmentList = setFragmentList()
            addFragment(fragmentList, fragmentManager)
        }
        if (fragmentList != null) {
            val transaction = fragmentManager.beginTransaction()
            hideFragments(transaction)
            var i = 0
            val size = fragmentList!!.size
            while (i < size) {
                // Matching is by identity. For [A, B, C] and B, the single transaction hides A, B
                // and C and then shows B, leaving only B visible. A fragment not in the list
                // leaves all of them hidden.
                if (fragmentList!![i] === fragment) {
                    transaction.show(fragmentList!![i])
                }
                i++
            }
            // Lets the switch go through even after the activity state is saved, at the cost that
            // this change may be lost.
            transaction.commitAllowingStateLoss()
        }
    }

    /**
     * @param transaction 隐藏Fragment
     */
    private fun hideFragments(transaction: FragmentTransaction?) {
        if (fragmentList != null) {
            var i = 0
            val size = fragmentList!!.size
            while (i < size) {
                transaction!!.hide(fragmentList!![i])
                i++
            }
        }
    }

    override fun onDestroy() {
        // Each fragment is removed in its own transaction after super.onDestroy, and any exception
        // raised is swallowed.
        try {
            super.onDestroy()
            val fragments = supportFragmentManager.fragments
            if (fragments != null) {
                for (fragment in fragments) {
                    supportFragmentManager.beginTransaction().remove(fragment)
                        .commitAllowingStateLoss()
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    /**
     * Only logs and does not call super, so nothing is written into outState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        LogUtil.e("onSaveInstanceState")
    }
}

/*
 * Serves as the base for screen fragments. onCreateView inflates the subclass's layoutId(), and
 * onViewCreated reapplies a saved hidden flag, builds a HandlerHelper that forwards messages to
 * onHandlerMessage, then calls initView and viewClick in that order. The visibility callbacks
 * inherited from ImmersionFragment keep mIsVisible current, and mIsVisible decides whether
 * showDialogSure shows anything.
 */
package com.sx.basemodule.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.components.ImmersionFragment
import com.sx.basemodule.R
import com.sx.basemodule.dialog.AllDialog
import com.sx.basemodule.dialog.LoadDialog
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.HandlerHelper

abstract class BaseFragment : ImmersionFragment() {
    var mImmersionBar: ImmersionBar? = null
    var mProgressDialog: LoadDialog? = null
    var mIntent: Intent? = null
    var mActivity: Activity? = null
    var mContext: Context? = null
    var mView: View? = null
    var mHandlerHelper: HandlerHelper? = null
    var mIsVisible = false
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mContext = activity
        mView = inflater.inflate(layoutId(), container, false)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // When the fragment is recreated, the saved flag decides whether it is hidden or shown.
        // getBoolean returns false for a missing key, so an absent flag shows the fragment.
        if (savedInstanceState != null) {
            val isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN)
            // Throws if no fragment manager is available at this point. The commit is
            // asynchronous, so the hide or show lands after the rest of this method has run.
            val ft = fragmentManager!!.beginTransaction()
            if (isSupportHidden) {
                ft.hide(this)
            } else {
                ft.show(this)
            }
            ft.commit()
        }
        super.onViewCreated(view, savedInstanceState)
        mContext = activity
        mActivity = activity
        mHandlerHelper = HandlerHelper(mContext, object : HandlerHelper.OnHandlerMessageContext {
            override fun onMessage(msg: Message?, mContext: Context?) {
                // The subclass hook takes non-null arguments, so a null message or context throws
                // here instead of reaching it.
                onHandlerMessage(msg!!, mContext!!)
            }
        })
        // initView runs before viewClick, so listeners can be bound to views that initView has
        // prepared.
        initView()
        viewClick()
    }

    /**
     * 相关窗口初始化
     */
    protected fun titleInit() {
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar!!.statusBarDarkFont(false, 0.2f).statusBarColor(R.color.a333333) //提前设置好状态栏字体颜色
            .navigationBarColor(R.color.a333333) //提前设置好导航栏颜色和字体颜色
            .init() //所有子类都将继承这些相同的属性
    }

    /**
     * 设定当前根布局
     */
    protected abstract fun layoutId(): Int

    /**
     * 数据处理消息
     */
    protected abstract fun onHandlerMessage(message: Message, mContext: Context)

    /**
     * 控件初始化
     */
    protected abstract fun initView()

    /**
     * 控件点击
     */
    protected abstract fun viewClick()

    /**
     * 跳转activity处理
     */
    fun startActivityIntent(intents: Intent) {
        // Assignment replaces any flags the caller already set on the intent, leaving only
        // FLAG_ACTIVITY_NEW_TASK.
        intents.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intents)
    }

    /**
     * 显示进度条
     */
    fun showRevolveDialog(str: String) {
        // Only the first call after a dismiss builds the dialog, so its text comes from that call.
        // A later call made while the dialog exists reuses it and ignores str.
        if (mProgressDialog == null) {
            mProgressDialog = LoadDialog(mContext, str)
        }
        mProgressDialog!!.show()
        // Neither an outside touch nor the back key closes the dialog, so only
        // dismissRevolveDialog removes it.
        mProgressDialog!!.setCanceledOnTouchOutside(false)
        mProgressDialog!!.setCancelable(false)
    }

    /**
     * 隐藏进度条
     */
    fun dismissRevolveDialog() {
        if (mProgressDialog != null) {
            mProgressDialog!!.dismiss()
            mProgressDialog = null
        }
    }

    /**
     * 隐藏键盘
     * @param view
     */
    fun hidesoftInput(view: View) {
        AppUtil.hidesoftInput(view)
    }

    /**
     * 显示提示信息框
     */
    fun showDialogSure(str: String) {
        // While the fragment is not visible, the message is dropped rather than queued.
        if (mIsVisible) {
            AllDialog().confirm_dialog(mActivity, false, str, object : AllDialog.OnDialog {
                override fun onDialogDismiss() {}
            })
        }
    }

    /**
     * 懒加载
     */
    override fun onVisible() {
        super.onVisible()
        mIsVisible = true
    }

    override fun onInvisible() {
        super.onInvisible()
        mIsVisible = false
    }

    companion object {
        // 储存的变量名
        private const val STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN"
    }
}

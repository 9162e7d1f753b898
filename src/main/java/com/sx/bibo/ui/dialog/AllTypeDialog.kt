/*
 * Shows a full-screen, top-anchored grid of AllTypeBean entries, three per row, and hands the
 * tapped entry to a listener. The constructor shows a separate Dialog, builder, and applies the
 * ImmersionBar settings to it before it appears. Item taps travel from ChoiceAllTypeAdapter
 * through setData to the listener set with setOnClick; the bar settings are then released and
 * builder is closed. The close icon also releases the bar settings, while a tap on the view with
 * id view only closes the window.
 */
package com.sx.bibo.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.model.AllTypeBean
import com.sx.bibo.ui.adapter.ChoiceAllTypeAdapter

class AllTypeDialog(mActivity: Activity, list: MutableList<AllTypeBean>): Dialog(mActivity) {

    // 类型适配器
    private var mAdaptrer: ChoiceAllTypeAdapter? = null
    // 类型列表
    private var mList: MutableList<AllTypeBean> = mutableListOf<AllTypeBean>()
    // 上下文
    private var mActivity: Activity? = null

    /**
     * These properties are declared above this block, so their defaults are in place before being
     * overwritten here. mList then refers to the caller's own list, which the adapter displays.
     */
    init {
        mList = list
        this.mActivity = mActivity
        init()
    }

    private fun init() {
        val mView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_all_type, null)
        val builder = Dialog(context)
        // Configured before show, so the toolbar inside the layout is treated as the title bar
        // when the window first appears.
        ImmersionBar.with(mActivity!!, builder)
                .fullScreen(false)
                .titleBar(mView.findViewById<Toolbar>(R.id.toolbar))
                .navigationBarColor(R.color.aFF4657)
                .statusBarDarkFont(true)
                .init()
        builder.window!!.setBackgroundDrawable(ColorDrawable(0))
        builder.show()
        builder.window!!.setGravity(Gravity.TOP) // 设置显示在顶部
        // Both dimensions match the parent, so the window covers the whole screen.
        builder.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        builder.window!!.setContentView(mView)
        builder.setCanceledOnTouchOutside(true)
        val iv_close = mView.findViewById<ImageView>(R.id.iv_close)
        val rv_type: RecyclerView = mView.findViewById(R.id.rv_type)
        setData(rv_type, mActivity!!, builder)

        ClickUtil.fastClick(iv_close, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                ImmersionBar.destroy(mActivity!!, builder)
                builder.dismiss()
            }
        })

        ClickUtil.fastClick(mView.findViewById<View>(R.id.view), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                builder.dismiss()
            }
        })
    }

    /**
     * Runs only when this AllTypeDialog itself is dismissed. The handlers in this class call
     * dismiss on builder, a plain Dialog, which does not pass through this override.
     */
    override fun dismiss() {
        ImmersionBar.destroy(mActivity!!, this);
        super.dismiss()
    }

    // 点击监听
    interface OnClick {
        fun OnClick(typeBean: AllTypeBean)
    }

    private var mOnClick: OnClick? = null
    // 点击监听
    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    /**
     * builder is passed in so the item handler can close the same window that init showed.
     */
    private fun setData(rv_type: RecyclerView, mContext: Context, builder: Dialog) {
        mAdaptrer = ChoiceAllTypeAdapter(mContext, mList)
        rv_type.layoutManager = GridLayoutManager(mContext, 3)
        rv_type.adapter = mAdaptrer
        mAdaptrer!!.setOnClick(object : ChoiceAllTypeAdapter.OnClick {
            override fun OnItemClick(typeBean: AllTypeBean) {
                // With no listener set, taps on items are ignored and the window stays open.
                if(mOnClick != null) {
                    mOnClick!!.OnClick(typeBean!!)
                    ImmersionBar.destroy(mActivity!!, builder)
                    builder!!.dismiss()
                }
            }
        })
    }

    /**
     * On API 19 and newer, hides the navigation bar in sticky immersive mode with a stable layout;
     * on older versions it does nothing.
     */
    @SuppressLint("NewApi")
    fun hideSystemUI(view: View) {
        if (Build.VERSION.SDK_INT >= 19) {
            view.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        }
    }
}

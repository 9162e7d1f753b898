/*
 * Shows each SystemMsgBean as one message row whose heading comes from the isSystemMsg flag and
 * whose text, time and read mark come from that entry's push_msg and status. The three-argument
 * constructor sets the list, context and inflater that getItemCount and onCreateViewHolder rely
 * on, and setData later swaps in a new list. Taps on a row go to the listener set through
 * setOnclicl, together with the entry's push_msg and its position.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.model.PushMsgBean
import com.sx.bibo.mvp.model.SystemMsgBean

/**
 * ①继承RecycleView.Adapter抽象类
 * ②定义var或者val 对应实体类 传递过来的值
 * ③在构造方法带入 实体类 上下文 ，还有一些必要的外部值，onClick返回数据，用于操作，
 * ④重写oncreateViewH，onbindviewH，itemcount抽象方法
 */
class  MessageAdapter : RecyclerView.Adapter<MessageAdapter.MyHolder> {
    /**
     * 定义var或者val 对应实体类 传递过来的值
     */
    private var mlist: List<SystemMsgBean>? = null
    /**
     * Chosen once at construction and applied to every row's heading: true gives "系统消息" and false
     * gives "为你推荐".
     */
    private var isSystemMsg: Boolean = true
    private var mContext: Context? = null
    private var mInflater: LayoutInflater? = null
    private var mOnClick: OnClick? = null

    interface OnClick {
        fun onItenClick(data: PushMsgBean, position: Int)
    }

    /**
     * Leaves mlist and mInflater null, so getItemCount and onCreateViewHolder can only succeed
     * once the three-argument constructor has supplied them.
     */
    constructor()

    /**
     * 在构造方法带入 实体类 上下文 ，还有一些必要的外部值
     */
    constructor(mContext: Context, mlist: List<SystemMsgBean>, isSystemMsg: Boolean) {
        this.mlist = mlist
        this.isSystemMsg = isSystemMsg
        this.mContext = mContext
        this.mInflater = LayoutInflater.from(mContext)
    }

    fun setData(mlist: List<SystemMsgBean>) {
        this.mlist = mlist
        notifyDataSetChanged()
    }

    /**
     * Replaces the whole list but notifies only one index, so other rows keep what they last
     * showed until they are bound again.
     */
    fun setData(mlist: List<SystemMsgBean>, position: Int) {
        this.mlist = mlist
        //局部刷新，只刷新第position项
        notifyItemChanged(position)
    }

    /**
     * onCreateViewHolder创建新的view被布局管理器调用，也是item布局的调用，创建holder用于缓存view对象
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        //加载布局
        val view = mInflater?.inflate(R.layout.item_message, parent, false)
        // If mInflater was never set, the safe call yields null and this non-null assertion
        // throws.
        return MyHolder(view!!)
    }

    /**
     * Throws if no list has been set yet, and an empty list gives zero rows.
     */
    override fun getItemCount() = mlist!!.size

    /**
     * onBinderViewHolder布局管理器将数据绑定到指定 View调用 ， holder=用于缓存的view对象
     */
    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        //这里是填充数据
        if (isSystemMsg) {
            holder.tv_title.text = "系统消息"
        } else {
            holder.tv_title.text = "为你推荐"
        }
        // The listener captures position at bind time, so a tap reads whatever entry is at that
        // index in mlist when it happens.
        ClickUtil.fastClick(holder.itemView, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View) {
                if (mOnClick != null) {
                    // Does nothing when no listener is registered, and otherwise hands over the
                    // tapped entry's push_msg.
                    mOnClick!!.onItenClick(mlist!![position].push_msg, position)
                }
            }
        })
        holder.tv_msg.text = mlist!![position].push_msg.title
        // created_at is converted to Long and formatted with the "yyyy/MM/dd HH:mm" pattern
        // through UtilsTime.
        holder.tv_time.text = UtilsTime.getDateTimeYMD_PHP("yyyy/MM/dd HH:mm", mlist!![position].push_msg.created_at.toLong())
        //是否已经读取
        holder.checked_read.isChecked = mlist!![position].status == 1
    }

    /**
     * Only one listener is held, and a later call replaces the earlier one.
     */
    fun setOnclicl(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    /**
     * MyHolder继承ViewHolder抽象类
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once per holder and reused every time the holder is bound again.
         */
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
        var tv_msg: TextView = itemView.findViewById(R.id.tv_msg)
        var checked_read: CheckedTextView = itemView.findViewById(R.id.checked_read)
    }
}

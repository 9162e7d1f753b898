/*
 * Shows actors in a list, each with an avatar, name, description and a follow button styled by the
 * subscribe flag. Tapping a row passes the ActorsBean to onItemClick. Tapping the button passes
 * the row position to onGzClick through ClickUtil.fastClick. The adapter never changes subscribe
 * itself, so the host must update the bean and call setDate for the button to change. Only the
 * two-argument constructor sets the inflater and list.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sx.basemodule.View.CircleImageView
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.bibo.R
import com.sx.bibo.mvp.model.ActorsBean

class ShowInfoActorsAdapter() : RecyclerView.Adapter<ShowInfoActorsAdapter.MyHolder>() {

    private var mContext: Context? = null
    private var mList: List<ActorsBean>? = null
    private var mInflater: LayoutInflater? = null

    constructor(mContext: Context, mList: List<ActorsBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        mInflater = LayoutInflater.from(mContext)
    }

    /**
     * The list reference is replaced rather than copied, and every row is redrawn.
     */
    fun setDate(mList: List<ActorsBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = mInflater!!.inflate(R.layout.item_show_info_actors, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val data = mList!![position]

        // The row listener is replaced on every bind and captures this row's bean, so recycled
        // holders report the actor they now show.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                mOnClick?.onItemClick(data)
            }
        })

        // Only the value 1 gives the followed style; any other value, such as 0, shows the red
        // follow button.
        if (data.subscribe == 1) {
            holder.tv_gz.setBackgroundResource(R.drawable.shape_bg_round_b2_white_15)
            holder.tv_gz.setTextColor(AppUtil.getColors(R.color.color_B2B2B2))
            holder.tv_gz.setText("已关注")
        } else {
            holder.tv_gz.setBackgroundResource(R.drawable.shape_bg_round_red_white_15)
            holder.tv_gz.setTextColor(AppUtil.getColors(R.color.color_FF4657))
            holder.tv_gz.setText("+  关注")
        }
        holder.tv_name.text = data.name
        holder.tv_des.text = data.desc
        GlideUitl.loadBanner(mContext, data.img, holder.iv_user_head)

        // The button reports the position captured when the row was bound, not the bean, so the
        // host looks the actor up in its own list.
        ClickUtil.fastClick(holder.tv_gz, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                mOnClick?.onGzClick(position)
            }
        })
    }

    /**
     * Both callbacks use a safe call, so taps do nothing until setOnClick is called.
     */
    private var mOnClick: OnClick? = null
    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    interface OnClick {
        fun onGzClick(position: Int)
        fun onItemClick(actors: ActorsBean)
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_user_head = itemView.findViewById<CircleImageView>(R.id.iv_user_head)
        var tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        var tv_des = itemView.findViewById<TextView>(R.id.tv_des)
        var tv_gz = itemView.findViewById<TextView>(R.id.tv_gz)
    }
}

/*
 * Shows concert tickets as heat rows: each row displays the item's name and hot_num, and slides
 * the hot_num label along a bar in proportion to that value. Each bind posts a runnable that
 * stores the bar and label widths in the shared fields maxWidth and titleWidth, then calls
 * setLeftMargin. setLeftMargin reads those fields to set the label's left margin and view_hot's
 * right margin. Only the two-argument constructor sets the inflater and list, which
 * onCreateViewHolder and getItemCount dereference with !!.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.model.ConcertTicketsBean

class ShowInfoPmHotAdapter : RecyclerView.Adapter<ShowInfoPmHotAdapter.MyHolder> {
    private var mOnClick: OnClick? = null;

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick;
    }

    private var mContext: Context? = null;
    private var mList: List<ConcertTicketsBean>? = null;
    private var mInflater: LayoutInflater? = null;

    interface OnClick {
        fun OnItemClick();
    }

    constructor()

    constructor(mContext: Context, mList: List<ConcertTicketsBean>) : this() {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext)
    }

    fun setData(mList: List<ConcertTicketsBean>) {
        this.mList = mList;
        notifyDataSetChanged();
    }

    class MyHolder : RecyclerView.ViewHolder {
        var tv_price_1: TextView;
        var tv_price: TextView;//热度值
        var ll_price: LinearLayout;//进度条
        var tv_title: TextView;//名称
        var view_hot: View;//滑块

        constructor(itemView: View) : super(itemView) {
            tv_price_1 = itemView.findViewById(R.id.tv_price_1);
            tv_price = itemView.findViewById(R.id.tv_price);
            ll_price = itemView.findViewById(R.id.ll_price);
            tv_title = itemView.findViewById(R.id.tv_title);
            view_hot = itemView.findViewById(R.id.view_hot);
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view: View = mInflater!!.inflate(R.layout.item_pm_hot, parent, false)
        return MyHolder(view);
    }

    override fun getItemCount(): Int {
        return mList!!.size;
    }

    /**
     * These hold the current row's bar width and label width in pixels, written just before each
     * setLeftMargin call.
     */
    var maxWidth = 0;
    var titleWidth = 0;


    /**
     * 设置计算进度条热度
     * */
    fun setLeftMargin(view: View, progress: Int, view2: View) {
        val layoutParams: LinearLayout.LayoutParams = view.layoutParams as LinearLayout.LayoutParams
        val maxWidth = maxWidth;
        val titleWidth = titleWidth;
        // Example: with a 600 px bar, a 100 px label and progress 5000, the margin is 600 × 0.5 −
        // 100 = 200.
        var leftMargin = maxWidth * (progress / 10000f) - titleWidth;//进度值按 0 ~ 10000 计算

        // Progress 0 gives −100, which is clamped to 0; with those widths the upper branch only
        // fires for progress above about 11667.
        if (leftMargin < 0) {//不要让滑块跑出容器
            leftMargin = 0f;
        } else if (leftMargin > maxWidth) {
            leftMargin = (maxWidth - titleWidth).toFloat();
        }
        layoutParams.leftMargin = leftMargin.toInt();//给滑块设置leftMargin
        view.layoutParams = layoutParams;
        val layoutParams2: LinearLayout.LayoutParams = view2.layoutParams as LinearLayout.LayoutParams;
        // view_hot's right margin takes the rest of the bar, which is 600 − 100 − 200 = 300 in the
        // example.
        layoutParams2.rightMargin = (maxWidth - titleWidth - leftMargin).toInt()
        view2.layoutParams = layoutParams2;
    }

    override fun onBindViewHolder(holder: MyHolder, position: Int) {
        val item = mList!![position];
        val progress = item.hot_num
        holder.tv_title.setText(mList!![position].name)//加载名称
        holder.tv_price.setText(progress.toString() + "");
        // This is posted so the widths are read after the row has been laid out, rather than while
        // they are still zero.
        holder.ll_price.post(Runnable {
            maxWidth = holder.ll_price.width//进度条的宽度
            titleWidth = holder.tv_price.width
                setLeftMargin(holder.tv_price, progress, holder.view_hot)
        });
        // No position is passed, so the listener cannot tell which row was tapped.
        ClickUtil.fastClick(holder.itemView, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                mOnClick?.OnItemClick();
            }
        })
    }
}

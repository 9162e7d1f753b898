/*
 * Shows IndexListRecommendBean entries as item_choice_recommend rows, optionally preceded by one
 * search header row. setSearchHeader toggles the header and stores the search key and user name.
 * getItemViewType, getItemCount and onBindViewHolder all read searchHeader, so the header takes
 * position 0 and data rows shift down by one. The header shows either a no-result message built
 * from searchKey or a user block, depending on whether searchKey is empty. isBuy, fixed at
 * construction, decides whether rows show their tv_buy label, and row taps send the entry id to
 * the OnClick listener.
 */
package com.sx.bibo.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.model.IndexListRecommendBean

class ChoiceRecommendAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var mContext: Context? = null
    private var mList: List<IndexListRecommendBean>? = null
    private var mInflater: LayoutInflater? = null
    private var mOnClick: OnClick? = null

    /**
     * View type ids returned by getItemViewType and compared in onCreateViewHolder; the two values
     * must stay distinct.
     */
    private var viewTypeItem = 0 //通用item布局
    private var viewTypeHeader = 1 //搜索时的header

    /**
     * Changed only through setSearchHeader, which rebinds all rows so that the count, the view
     * types and the index shift stay consistent.
     */
    private var searchHeader = false  //添加搜索时的header
    private var isBuy = true  //是否展示售票中标签
    private var searchKey: String? = null //搜索关键字
    /**
     * Shown in the header until setSearchHeader replaces it, and it may be replaced with null.
     */
    private var searchUser: String? = "周杰伦" //搜索的歌手名称

    /**
     * Leaves isBuy at true, so every row shows its tv_buy label.
     */
    constructor(mContext: Context, mList: List<IndexListRecommendBean>) : this() {
        this.mContext = mContext
        this.mList = mList
        mInflater = LayoutInflater.from(mContext)
    }

    /**
     * isBuy has no setter, so the value given here holds for the adapter's whole lifetime.
     */
    constructor(mContext: Context, mList: List<IndexListRecommendBean>,isBuy:Boolean) : this() {
        this.mContext = mContext
        this.mList = mList
        this.isBuy = isBuy
        mInflater = LayoutInflater.from(mContext)
    }

    fun setDate(mList: List<IndexListRecommendBean>) {
        this.mList = mList
        notifyDataSetChanged()
    }

    interface OnClick {
        fun onItemClick(id: Int)
        fun onBugClick()
    }

    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        var tv_address: TextView = itemView.findViewById(R.id.tv_address)
        var tv_title: TextView = itemView.findViewById(R.id.tv_title)
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var tv_buy: TextView = itemView.findViewById(R.id.tv_buy)
        var tv_money: TextView = itemView.findViewById(R.id.tv_money)
    }

    class SearchHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_search_no: TextView = itemView.findViewById(R.id.tv_search_no) //无搜索到
        var ll_search_ok: LinearLayout = itemView.findViewById(R.id.ll_search_ok) //搜索到
        var tv_search_user_name: TextView = itemView.findViewById(R.id.tv_search_user_name)
        var tv_search_user_number: TextView = itemView.findViewById(R.id.tv_search_user_number)
        var tv_search_user_home: TextView = itemView.findViewById(R.id.tv_search_user_home)
        var iv_search_user_iv: ImageView = itemView.findViewById(R.id.iv_search_user_iv)
    }

    /**
     * 添加搜索时的header
     */
    fun setSearchHeader(searchHeader: Boolean, searchKey: String?, searchUser: String?) {
        // A non-empty searchKey makes the header show the no-result message; an empty or null key
        // shows the user block instead.
        this.searchHeader = searchHeader
        this.searchKey = searchKey
        this.searchUser = searchUser
        notifyDataSetChanged()
    }

    /**
     * 显示header时首位返回header类型
     */
    override fun getItemViewType(position: Int): Int {
        // Only position 0 can be a header, and only while searchHeader is true; every other
        // position uses the item layout.
        return if (searchHeader && position == 0) {
            viewTypeHeader
        } else viewTypeItem
    }

    override fun getItemCount(): Int {
        // With 5 entries and the header on, the count is 6. With an empty list the count is 0, so
        // the header is hidden as well.
        val size = mList!!.size
        if (size == 0) {
            return 0
        } else {
            return if (searchHeader) size + 1 else size
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == viewTypeHeader) {
            val inflate = mInflater!!.inflate(R.layout.view_search_key_header, parent, false)
            return SearchHeaderHolder(
                inflate
            )
        } else {
            val inflate = mInflater!!.inflate(R.layout.item_choice_recommend, parent, false)
            return MyHolder(
                inflate
            )
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MyHolder) {
            //header占据首位时数据下标后移一位
            val realPosition = position - if (searchHeader) 1 else 0
            // The listener captures the realPosition of this bind, and rebinding the row replaces
            // it.
            ClickUtil.fastClick(holder.itemView,object : ClickUtil.OnFastClickListener{
                override fun onClick(v: View) {
                    mOnClick?.onItemClick(mList!![realPosition].id)
                }
            })
            //售票中标签
            holder.tv_buy.visibility = if (isBuy) View.VISIBLE else View.GONE
            GlideUitl.loadImageNotCachePhotos(mContext, mList!![realPosition].poster, holder.iv_img)
            holder.tv_title.text = mList!![realPosition].name
            holder.tv_time.text =
                UtilsTime.getDateTimeYMD_PHP(mList!![realPosition].start_at) + '—' + UtilsTime.getDateTimeYMD_PHP(
                    mList!![realPosition].end_at
                )
            holder.tv_money.text = AppUtil.toMoney(mList!![realPosition].lower_price)
            // venue is nullable; when it is null the text is set to null, which a TextView shows
            // as empty.
            holder.tv_address.text = mList!![realPosition].venue?.run {
                name
            }
        } else if (holder is SearchHeaderHolder) {

            //搜索到了歌手或者暂时没搜索到
            if (!TextUtils.isEmpty(searchKey)) {
                // The key is embedded in the message, and the matched-user block is hidden.
                holder.tv_search_no.text = "暂时没有“$searchKey”的相关演出"
                holder.tv_search_no.visibility = View.VISIBLE
                holder.ll_search_ok.visibility = View.GONE

            } else {
                // The name comes from searchUser, while the count line is a fixed string and is
                // not read from any field.
                holder.tv_search_no.visibility = View.GONE
                holder.ll_search_ok.visibility = View.VISIBLE
                holder.tv_search_user_name.text = searchUser
                holder.tv_search_user_number.text = "223.6万粉丝丨6场在售演出"
            }

            //去主页按钮
            ClickUtil.fastClick(holder.tv_search_user_home,object : ClickUtil.OnFastClickListener{
                // This button only shows a toast naming searchUser and does not go through
                // mOnClick.
                override fun onClick(v: View) {
                    AppUtil.showToast("去${searchUser}主页")
                }
            })
        }
    }

}

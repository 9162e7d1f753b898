/*
 * Drives one list that shows resale ticket cards, ticket-request cards or a header with an ad
 * image, two entry buttons and a two-tab bar, chosen by the mode in sourcesType. The mode sets the
 * view type of every row, so the list shows one kind at a time, and the setters that swap a list
 * either keep or switch the mode before calling notifyDataSetChanged. Clicks and tab changes go
 * out through the OnClick listener. The four-argument constructor must be used, because only it
 * sets the inflater and both lists, which later code dereferences with !!.
 */
package com.sx.bibo.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.GlideUitl
import com.sx.basemodule.util.LogUtil
import com.sx.basemodule.util.UtilsTime
import com.sx.bibo.R
import com.sx.bibo.mvp.model.NeedBean
import com.sx.bibo.mvp.model.ResaleBean
import com.sx.bibo.ui.util.PiceUtils

class MainTurnNewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids returned by getItemViewType; they only need to differ so onCreateViewHolder
     * can pick a layout.
     */
    private var viewTypeItem = 0
    private var viewTypeHeader = 1
    private var viewTypeItemIn = 2//求票
    private var searchKey: String? = null
    private var searchUser = "周杰伦"
    /**
     * Ad image path for the header; it stays empty until setHeadData is called.
     */
    private var adPath: String = ""
    /**
     * Labels for the header tabs; its size is also the threshold that decides whether the tabs are
     * built when the header is bound.
     */
    private var tabArray = arrayOf("转票广场", "求票广场") //头部
    private var mContext: Context? = null
    private var resaleList: MutableList<ResaleBean>? = null
    private var needList: MutableList<NeedBean>? = null
    /**
     * Mode for the whole list: 0 gives resale cards, 1 gives request cards and 100 gives header
     * rows.
     */
    private var sourcesType = 0//0转票 1求票 100头部

    constructor()

    /**
     * Stores the context used for inflation and image loading, both lists and the starting mode.
     */
    constructor(mContext: Context, resaleList: MutableList<ResaleBean>, needList: MutableList<NeedBean>, sourcesType: Int) : this() {
        this.mContext = mContext
        this.resaleList = resaleList
        this.needList = needList
        this.sourcesType = sourcesType
        mInflater = LayoutInflater.from(mContext)
    }


    /**
     * Created once in the four-argument constructor; onCreateViewHolder uses it with !!.
     */
    private var mInflater: LayoutInflater? = null
    /**
     * Swaps only the resale list and redraws everything; unlike setResaleData it leaves
     * sourcesType as it is.
     */
    fun setDate(resaleList: MutableList<ResaleBean>) {
        this.resaleList = resaleList
        notifyDataSetChanged()
    }

    /**
     * Ignores position, so every row gets the type of the current mode; for example, sourcesType 1
     * makes every row a request card.
     */
    override fun getItemViewType(position: Int): Int {
        return if (sourcesType == 100) viewTypeHeader
        else if (sourcesType == 1) viewTypeItemIn else viewTypeItem
    }

    /**
     * Mode 0 counts resaleList and every other mode, header mode 100 included, counts needList;
     * the list read must be non-null or !! throws.
     */
    override fun getItemCount(): Int {
        return if (sourcesType == 0) resaleList!!.size else needList!!.size
    }

    /**
     * Item clicks pass the adapter position, the two header buttons pass nothing and tab changes
     * pass the selected tab index.
     */
    interface OnClick {
        fun onItemClick(position: Int)
        fun mainTurnIn()//转入
        fun mainTurnOut()//转出
        fun tabLayoutSelected(position: Int)

    }

    /**
     * Every call site uses ?., so events are dropped until setOnClick is called.
     */
    private var mOnClick: OnClick? = null
    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }


    /**
     * Picks the layout by view type; viewTypeItem, and any type not matched above, gets the resale
     * card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == viewTypeHeader) {
            val mContentView: View = mInflater!!.inflate(R.layout.layout_main_turn_head, parent, false)
            return SearchHeaderHolder(mContentView)
        }
        if (viewType == viewTypeItemIn) {
            val mContentView: View = mInflater!!.inflate(R.layout.item_main_turn_in, parent, false)
            return MyHolderIn(mContentView)
        }
        val mContentView: View = mInflater!!.inflate(R.layout.item_main_turn, parent, false)
        return MyHolder(mContentView)
    }


    /**
     * Branches on the holder's class, so each holder reads the list that matches its layout:
     * MyHolder reads resaleList and MyHolderIn reads needList.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        LogUtil.e("$position-------------------------------")
        if (holder is MyHolder) {
            val myHolder: MyHolder = holder
            resaleList!![position].apply {

                // The listener is set again on every bind and captures the position at bind time.
                ClickUtil.fastClick(myHolder.itemView, object : ClickUtil.OnFastClickListener {
                    override fun onClick(view: View?) {
                        mOnClick?.onItemClick(position)
                    }
                })
                // user?.img is null both when user is null and when it has no image, and both
                // cases show the launcher icon.
                if (user?.img == null)
                    GlideUitl.loadHeadPic(mContext!!, R.mipmap.ic_launcher, myHolder.iv_img)
                else GlideUitl.loadHeadPic(mContext!!, user.img.toString(), myHolder.iv_img)

                myHolder.tv_username.text = user?.nickname

                myHolder.tv_title_name.text = concert_name
                myHolder.tv_turn_content.text = desc
                // concert_time is treated as seconds and multiplied by 1000 for the formatter; for
                // example, "90" becomes 90000 ms.
                myHolder.tv_time.text = UtilsTime.getDateTimeYMDB(concert_time.toLong() * 1000)
                myHolder.tv_turn_info.text = ticket_info
                myHolder.tv_turn_address.text = concert_addr
                // Without a resale_ticket the price shows the formatted value of 0.
                if (resale_ticket != null)
                    myHolder.tv_pice.text = PiceUtils.getPiceStr(resale_ticket.price)
                else myHolder.tv_pice.text = PiceUtils.getPiceStr(0)
            }
        } else if (holder is MyHolderIn) {
            val myHolderIn: MyHolderIn = holder
            needList!![position].apply {
                ClickUtil.fastClick(myHolderIn.itemView, object : ClickUtil.OnFastClickListener {
                    override fun onClick(view: View?) {
                        mOnClick?.onItemClick(position)
                    }
                })

                myHolderIn.tv_username.text = user?.nickname

                myHolderIn.tv_title_name.text = name
                myHolderIn.tv_turn_content.text = desc
                if (user?.img == null)
                    GlideUitl.loadHeadPic(mContext!!, R.mipmap.ic_launcher, myHolderIn.iv_img)
                else GlideUitl.loadHeadPic(mContext!!, user.img.toString(), myHolderIn.iv_img)


                // Only a flag equal to exactly 1 adds its label, so a request with all three flags
                // set shows three labels and one with none shows an empty row.
                val labList = mutableListOf<String>()
                if (is_urgent == 1) {
                    labList.add("急求")
                }
                if (is_markup == 1) {
                    labList.add("可加价")
                }
                if (is_mutiple == 1) {
                    labList.add("多张可")
                }
                // A new label adapter and layout manager are made on every bind, replacing
                // whatever a recycled holder carried.
                val justifyRecyclerview = MainTurnInLabAdapter(mContext!!, labList)

                myHolderIn.rv_labs.apply {
                    layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                    adapter = justifyRecyclerview
                }


            }
        } else if (holder is SearchHeaderHolder) {
            val searchHolder: SearchHeaderHolder = holder

            // Runs on each header bind, including the one triggered by notifyItemChanged(0) in
            // setHeadData.
            GlideUitl.loadImageNotCache(mContext, adPath, searchHolder.iv_head_img)

            // The two header buttons forward to mainTurnIn and mainTurnOut.
            ClickUtil.fastClick(searchHolder.ll_main_turn_in, object : ClickUtil.OnFastClickListener {
                override fun onClick(view: View?) {
                    mOnClick?.mainTurnIn()
                }
            })
            ClickUtil.fastClick(searchHolder.ll_main_turn_out, object : ClickUtil.OnFastClickListener {
                override fun onClick(view: View?) {
                    mOnClick?.mainTurnOut()
                }
            })

            // Tabs are built only while fewer than tabArray.size exist, so rebinding a header that
            // already has both tabs adds no duplicate tabs and no second listener.
            if (searchHolder.tabLayout.tabCount < tabArray.size) {
                searchHolder.tabLayout.removeAllTabs()
                for (i in tabArray.indices) {
                    searchHolder.tabLayout.addTab(searchHolder.tabLayout.newTab().setText(tabArray[i]))
                }
                searchHolder.tabLayout.isTabIndicatorFullWidth = false //设置指示器的宽度
                // Tab 0 is selected before the listener below is attached, so this selection does
                // not reach tabLayoutSelected, and its bold custom view is set by hand next.
                searchHolder.tabLayout.getTabAt(0)?.select()
                var textView =
                    LayoutInflater.from(mContext!!).inflate(R.layout.view_textview, null) as TextView
                textView.setTextSize(18f)
                textView.text = searchHolder.tabLayout.getTabAt(0)?.text
                textView.setTextColor(AppUtil.getColors(R.color.a222222))
                textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                searchHolder.tabLayout.getTabAt(0)?.setCustomView(textView)


                // Tab styling is done by swapping custom views: the selected tab gets a bold
                // TextView and the deselected one loses it.
                searchHolder.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab?) {

                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                        // Clearing the custom view returns the tab to its default text look.
                        tab?.setCustomView(null)
                    }

                    // Gives the newly selected tab the same bold 18sp view as tab 0, then reports
                    // its index to the host.
                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        var textView =
                            LayoutInflater.from(mContext!!).inflate(R.layout.view_textview, null) as TextView
                        textView.setTextSize(18f)
                        textView.text = tab?.text
                        textView.setTextColor(AppUtil.getColors(R.color.a222222))
                        textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                        tab?.setCustomView(textView)
                        mOnClick?.tabLayoutSelected(tab!!.position)
                    }
                })
            }
        }
    }


    /**
     * Replaces the resale list and sets the mode in one step; with mode 1 the rows come from
     * needList, which stays unchanged.
     */
    fun setData(resaleList: MutableList<ResaleBean>, sourcesType: Int) {//0 转票广场 1 求票广场
        this.resaleList = resaleList
        this.sourcesType = sourcesType
        notifyDataSetChanged()
    }

    /**
     * Replaces the request list and switches to mode 1, so every row binds as a request card.
     */
    fun setNeedData(needList: MutableList<NeedBean>) {//0 转票广场 1 求票广场
        this.needList = needList
        sourcesType = 1
        notifyDataSetChanged()
    }

    /**
     * Replaces the resale list and switches to mode 0, so the count and binding both use
     * resaleList.
     */
    fun setResaleData(resaleList: MutableList<ResaleBean>) {//0 转票广场 1 求票广场
        this.resaleList = resaleList
        sourcesType = 0
        notifyDataSetChanged()
    }

    /**
     * Views of a resale card, looked up once per holder so that later binds reuse them.
     */
    class MyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        var tv_username: TextView = itemView.findViewById(R.id.tv_username)
        var tv_type: TextView = itemView.findViewById(R.id.tv_type)
        var tv_title_name: TextView = itemView.findViewById(R.id.tv_title_name)
        var tv_turn_content: TextView = itemView.findViewById(R.id.tv_turn_content)
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var tv_turn_info: TextView = itemView.findViewById(R.id.tv_turn_info)
        var tv_turn_address: TextView = itemView.findViewById(R.id.tv_turn_address)
        var tv_pice: TextView = itemView.findViewById(R.id.tv_pice)
    }

    /**
     * Views of a request card; rv_labs gets a new horizontal label list on each bind.
     */
    class MyHolderIn(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_img: ImageView = itemView.findViewById(R.id.iv_img)
        var tv_username: TextView = itemView.findViewById(R.id.tv_username)
        var tv_type: TextView = itemView.findViewById(R.id.tv_type)
        var tv_title_name: TextView = itemView.findViewById(R.id.tv_title_name)
        var tv_turn_content: TextView = itemView.findViewById(R.id.tv_turn_content)
        var rv_labs: RecyclerView = itemView.findViewById(R.id.rv_labs)
    }

    //头部控件
    class SearchHeaderHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Each lookup is assigned to a non-null property, so layout_main_turn_head must contain
         * all four ids or creating the holder throws.
         */
        var ll_main_turn_in: LinearLayout = itemView.findViewById(R.id.ll_main_turn_in)
        var ll_main_turn_out: LinearLayout = itemView.findViewById(R.id.ll_main_turn_out)
        var iv_head_img: ImageView = itemView.findViewById(R.id.iv_head_img)
        var tabLayout: TabLayout = itemView.findViewById(R.id.tabLayout)
    }

    /**
     * Stores the ad path and rebinds only position 0, where a header row sits when the mode is
     * 100.
     */
    fun setHeadData(adPath: String) {
        this.adPath = adPath
        notifyItemChanged(0)
    }
}

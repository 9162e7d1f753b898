/*
 * Shows a list of AddressBean entries as item_address rows, with the name, phone, full address and
 * a default-address check mark. The list comes in through the two-argument constructor or setData,
 * and the inflater is set only by that constructor. Taps on a row, edit, delete and the check mark
 * all go to one OnClick listener. The row tap passes the bean itself, and the other three pass the
 * adapter position that was bound.
 */
package com.sx.bibo.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.StringUtil
import com.sx.bibo.R
import com.sx.bibo.mvp.model.AddressBean

class AddressAdapter : RecyclerView.Adapter<AddressAdapter.MyHolder> {

    /**
     * This holds the caller's list object itself, not a copy, so changes the caller makes show up
     * after a notify call.
     */
    private var mList: MutableList<AddressBean>? = null
    private var mContext: Context? = null
    private var mInflater: LayoutInflater? = null
    private var mOnClick: OnClick? = null


    constructor()

    constructor(mContext: Context, mList: MutableList<AddressBean>) {
        this.mContext = mContext
        this.mList = mList
        this.mInflater = LayoutInflater.from(mContext)
    }

    fun setData(mList: MutableList<AddressBean>) {
        this.mList = mList
        // notifyDataSetChanged rebinds every visible row, because there is no diff against the old
        // list.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyHolder {
        val view = mInflater!!.inflate(R.layout.item_address, parent, false)
        return MyHolder(view)
    }

    override fun getItemCount(): Int {
        // This assumes a list has been supplied; with the no-argument constructor and no setData,
        // there is none.
        return mList!!.size
    }

    override fun onBindViewHolder(holder: MyHolder, @SuppressLint("RecyclerView") position: Int) {
        val data = mList!!.get(position)
        holder.tv_name.text = data.name
        // The phone number is shown after passing through StringUtil.getxxxxPhoneNumber, not as
        // the raw tel value.
        holder.tv_phone.text = StringUtil.getxxxxPhoneNumber(data.tel)
        // The region parts are joined with no separator, then two spaces come before the street.
        // For example, "A"+"B"+"C" with "12 Road" gives "ABC  12 Road".
        holder.tv_address.text = data.province + data.city + data.district + "  " + data.address
        // The mark is checked only when is_default equals 1; any other value leaves it unchecked.
        holder.checked_choose.isChecked = data.is_default == 1
        // A row tap hands the bean straight to the listener, so the caller does not need to look
        // up the position.
        ClickUtil.fastClick(holder.itemView, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                if (mOnClick != null) {
                    mOnClick?.OnItemClick(data)
                }
            }
        })
        ClickUtil.fastClick(holder.tv_edit, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                if (mOnClick != null) {
                    // The position is the one captured when this row was bound, and the caller
                    // uses it to index its own list.
                    mOnClick?.OnEdit(position)
                }
            }
        })
        ClickUtil.fastClick(holder.tv_del, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                if (mOnClick != null) {
                    mOnClick?.OnDel(position)
                }
            }
        })
        ClickUtil.fastClick(holder.checked_choose, object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                if (mOnClick != null) {
                    mOnClick?.OnChoose(position)
                }
            }
        })


    }


    /**
     * Only one listener is kept, and calling this again replaces it. Taps that happen before it is
     * set are ignored.
     */
    fun setOnClick(mOnClick: OnClick) {
        this.mOnClick = mOnClick
    }

    class MyHolder : RecyclerView.ViewHolder {
        var tv_name: TextView
        var tv_phone: TextView
        var tv_address: TextView
        var tv_edit: TextView
        var tv_del: TextView
        var checked_choose:CheckedTextView

        /**
         * Each of these ids must exist in item_address.
         */
        constructor(itemView: View) : super(itemView) {
            tv_name = itemView.findViewById(R.id.tv_name)
            tv_phone = itemView.findViewById(R.id.tv_phone)
            tv_address = itemView.findViewById(R.id.tv_address)
            tv_edit = itemView.findViewById(R.id.tv_edit)
            tv_del = itemView.findViewById(R.id.tv_del)
            checked_choose = itemView.findViewById(R.id.checked_choose)
        }
    }

    interface OnClick {

        fun OnItemClick(data: AddressBean)
        fun OnEdit(position: Int)
        fun OnDel(position: Int)
        fun OnChoose(position: Int)
    }
}

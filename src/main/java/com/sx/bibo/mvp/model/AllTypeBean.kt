/*
 * Holds a type with an optional list of children, ordered by index_sort.
 */
package com.sx.bibo.mvp.model

data class AllTypeBean(
    var name:String,
    var id:Int,
    var icon:String,
    var index_icon:String,
    var level:Int,
    var children:MutableList<AllTypeChildBean>?,
    var is_index:Int,
    var index_sort:Int
):Comparable<AllTypeBean> {

    /**
     * Ascending by index_sort, e.g. 1 before 3; ties give 0 even when other fields differ.
     */
    override fun compareTo(other: AllTypeBean): Int {
        //用左边的减右边的为正序排列，反之则为逆序排列
        return this.index_sort.compareTo(other.index_sort)
    }
}

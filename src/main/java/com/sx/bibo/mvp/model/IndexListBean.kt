/*
 * Groups six mutable lists of index entries, one per section, with no logic of its own.
 */
package com.sx.bibo.mvp.model

data class IndexListBean(
    var hot: MutableList<IndexListHotBean>,
    var new: MutableList<IndexListNewBean>,
    var bikan: MutableList<IndexListBikanBean>,
    var day7: MutableList<IndexListDayBean>,
    var chosen: MutableList<IndexListChosenBean>,
    var recommend : MutableList<IndexListRecommendBean>
)

/*
 * Groups search results into four mutable lists; recommends and concerts share
 * IndexListRecommendBean.
 */
package com.sx.bibo.mvp.model

class SearchBean(
    var recommends: MutableList<IndexListRecommendBean>,
    var concerts: MutableList<IndexListRecommendBean>,
    var venues: MutableList<VenuesBean>,
    var actors: MutableList<ActorsBean>
)

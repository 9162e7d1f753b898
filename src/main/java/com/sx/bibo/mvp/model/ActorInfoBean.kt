/*
 * Holds one actor's profile, a detail object and a list of concerts given as
 * IndexListRecommendBean items.
 */
package com.sx.bibo.mvp.model

class ActorInfoBean(
        var id: Int,
        name: String,
        desc: String,
        img: String,
        poster: String,
        var sub_num: Int,
        var subscribe: Int,
        actor_detail: ActorInfoDetailBean,
        concerts: List<IndexListRecommendBean>
) {
    /**
     * The plain constructor parameters are copied into mutable properties here, so every field can
     * be reassigned after construction.
     */
    var name = name
    var desc = desc
    var img = img
    var poster = poster
    var actor_detail = actor_detail
    var concerts: List<IndexListRecommendBean> = concerts
}

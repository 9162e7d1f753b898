/*
 * An actor entry with subscriber and concert counts, subscribe as an Int, and a mutable selected
 * Boolean.
 */
package com.sx.bibo.mvp.model

class ActorsBean(
        var id: Int,
        name: String,
        desc: String,
        img: String,
        poster: String,
        var sub_num: Int,
        var concert_num: Int,
        var subscribe: Int,
        var selected: Boolean
) {
    var name = name
    var desc = desc
    var img = img
    var poster = poster
}

/*
 * Holds one item of a concert list and orders items by distanceNumber, so sorting a list of them
 * puts the smallest distance first.
 */
package com.sx.bibo.mvp.model

class AllChildBean: Comparable<AllChildBean>{
    var id:Int = 0
    var name:String = ""
    var sub_name:String = ""
    var poster:String = ""
    var status:Int = 1
    var hot_num = 0
    var start_at:Long=0
    var end_at:Long = 0
    var zan_num = 0
    var discount = 0
    var lower_price = 0
    var venue_id:Int = 0
    var city_id:Long = 0
    var city_name:String = ""
    /**
     * Only this field takes part in ordering; compareTo ignores every other field.
     */
    var distanceNumber:Float = 0f
    /**
     * Has no default, so the single constructor must supply it, and that constructor also
     * overwrites every default above.
     */
    var venue:AllChildBeanVenue

    constructor(
        id: Int,
        name: String,
        sub_name: String,
        poster: String,
        status: Int,
        hot_num: Int,
        start_at: Long,
        end_at: Long,
        zan_num: Int,
        discount: Int,
        lower_price: Int,
        venue_id: Int,
        city_id: Long,
        city_name: String,
        distanceNumber: Float,
        venue: AllChildBeanVenue
    ) {
        this.id = id
        this.name = name
        this.sub_name = sub_name
        this.poster = poster
        this.status = status
        this.hot_num = hot_num
        this.start_at = start_at
        this.end_at = end_at
        this.zan_num = zan_num
        this.discount = discount
        this.lower_price = lower_price
        this.venue_id = venue_id
        this.city_id = city_id
        this.city_name = city_name
        this.distanceNumber = distanceNumber
        this.venue = venue
    }

    /**
     * Uses Float.compareTo, so 2.5 against 4.0 gives -1, equal distances give 0, and NaN sorts
     * after every number.
     */
    override fun compareTo(other: AllChildBean): Int {
        return distanceNumber.compareTo(other.distanceNumber)
    }
}

package com.sx.bibo.mvp.model

/**
 * Plain class, not data: no generated equals, copy or componentN.
 */
class ShowInfoBean(
    var subscribe: Int,//是否订阅 0否 1是
    var concert_orders: List<Any>,//如已购买则是购票详细
    var recommends: List<IndexListRecommendBean>,//推荐
    var concert: ConcertBean,
    var venue: VenueBean,
    var actors : List<ActorsBean>,
    var concert_times:List<ConcertTimesBean>,
    var price_logs:List<PriceLogsBean>,
    var now_time :Long,
    var status:Int   //  1选座下单 2普通下单 3影票列表 4不能预定不可购票 5无票在售
)

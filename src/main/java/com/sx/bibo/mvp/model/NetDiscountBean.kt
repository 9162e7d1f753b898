package com.sx.bibo.mvp.model

//优惠券
class NetDiscountBean(var list: MutableList<DiscountBean>,var now_at:Long) {
}

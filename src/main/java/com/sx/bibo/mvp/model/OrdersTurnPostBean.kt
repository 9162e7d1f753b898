package com.sx.bibo.mvp.model

//转售提交的订单：订单id、转售张数、转售价格
class OrdersTurnPostBean(var id: Int, var num: Int, var money: String)

/*
 * Data class bundling user profile fields and account counters, with bank details nested in a
 * BankInfoBean.
 */
package com.sx.bibo.mvp.model

data class UpDateInfoBean(
    var name: String,
    var card_no: String,
    var token: String,
    var tel: String,
    var nickname: String,
    var img: String,
    var sex: Int,
    var status: Int,
    var payed_num: Int,
    var payed_money: Int,
    var balance: Int,
    var bank_info: BankInfoBean
)

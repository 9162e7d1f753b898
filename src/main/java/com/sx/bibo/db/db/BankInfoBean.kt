/*
 * Plain data holder for one person's bank card and Alipay account strings.
 */
package com.sx.bibo.db.db

data class BankInfoBean(
    var name: String,
    var no: String,
    var bank: String,
    var alipay_name: String,
    var alipay_no: String
)

/*
 * LitePal-persisted user profile. Most fields have defaults, but balance_passwd, bankInfo,
 * wechat_id, wechat_nickname and bank_info have none, so callers must pass them.
 */
package com.sx.bibo.db.db

import org.litepal.crud.LitePalSupport

class UserDb(
    var id: Int = 0,
    var name: String = "",
    var token: String = "",
    var tel: String = "",
    var nickname: String = "",
    var img: String = "",
    var sex: Int = 0,
    var is_daren: Int = 0,
    var status: Int = 0,
    var payed_num: Int = 0,
    var payed_money: Int = 0,
    var balance: Int = 0,
    var card_no: String = "",
    var balance_passwd: Boolean,
    var bankInfo: String,
    var wechat_id: String,
    var wechat_nickname: String,
    var en_push: Int = 0,
    var continue_invite_code: Int = 0,
    var bank_info: BankInfoBean
) : LitePalSupport() {
    /**
     * Declared outside the constructor, so paypass starts as null and has to be assigned after the
     * object is created.
     */
    var paypass: String? = null
}

/*
 * Data class pairing a user_id with two Long amounts.
 */
package com.sx.bibo.mvp.model

data class InvitationBean(
        var user_id: Int,
        var daren_money: Long,
        var today_daren_money: Long)

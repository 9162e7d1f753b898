/*
 * Holds one configuration record as a data class; every field, even the ratios and money amounts,
 * is a String, so callers must parse before arithmetic.
 */
package com.sx.bibo.mvp.model

data class DaRenConfigBean(
    /**
     * 中奖概率
     */
    var prize_num: String,
    /**
     * 中奖金额
     */
    var prize_money: String,
    /**
     * 升级到达金额
     */
    var buy_money: String,
    /**
     * 努力值转为提现额度的比例
     */
    var deduct_money_percent: String,
    /**
     * 达人邀请收益
     */
    var invited_daren: String,
    /**
     * 收益中能提现的努力值
     */
    var power_origin_money: String
)

package com.sx.bibo.ui.bus

/**
 * 设置成功后刷新
 */
class SetPayPwdBus constructor(isSet: Boolean)

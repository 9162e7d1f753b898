package com.sx.bibo.ui.bus

/**
 *用于登录之后的刷新
 */
class LoginBus

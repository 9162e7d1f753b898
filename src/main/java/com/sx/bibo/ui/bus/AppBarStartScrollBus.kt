package com.sx.bibo.ui.bus

/**
 * 开始滚动
 */
class AppBarStartScrollBus

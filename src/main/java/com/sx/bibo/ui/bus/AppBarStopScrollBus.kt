package com.sx.bibo.ui.bus

/**
 * 滚动停止
 */
class AppBarStopScrollBus

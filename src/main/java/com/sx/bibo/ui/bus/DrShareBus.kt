package com.sx.bibo.ui.bus

/**
 * 从分享页面返回会主页
 **/
class DrShareBus

package com.sx.bibo.ui.bus

/**
 *修改了跑腿点排序刷新
 */
class TurnInModifyEventBus

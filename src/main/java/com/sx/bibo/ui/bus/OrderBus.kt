/*
 * Plain holder of one mutable position value, with no behaviour.
 */
package com.sx.bibo.ui.bus

class OrderBus constructor(var position: Int)

/*
 * Plain holder of one mutable position value, with no behaviour.
 */
package com.sx.bibo.ui.bus

class TurnBus constructor(var position: Int)

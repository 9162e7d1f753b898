/*
 * Plain holder of one mutable type value, with no behaviour.
 */
package com.sx.bibo.ui.bus

class TurnEventBus constructor(var type: Int)

/*
 * Plain holder of one mutable type value, with no behaviour.
 */
package com.sx.bibo.ui.bus

class QpEventBus constructor(var type: Int)

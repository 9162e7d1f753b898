/*
 * Carries one mutable Boolean isPay flag, supplied through the constructor.
 */
package com.sx.bibo.ui.bus

class WxPayBus constructor(var  isPay: Boolean)

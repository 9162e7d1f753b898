/*
 * Carries one mutable out_trade_no string, supplied through the constructor.
 */
package com.sx.bibo.ui.bus

class UnifiedorderBus constructor(var out_trade_no: String)

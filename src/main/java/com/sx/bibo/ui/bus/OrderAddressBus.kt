/*
 * Carries one mutable order_id string, supplied through the constructor.
 */
package com.sx.bibo.ui.bus

class OrderAddressBus constructor(var order_id: String)

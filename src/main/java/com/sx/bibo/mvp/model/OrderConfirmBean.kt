/*
 * Holds an order_id, stored as a Long, in one mutable field.
 */
package com.sx.bibo.mvp.model

class OrderConfirmBean(var order_id: Long)

/*
 * Carries a single mutable order_id string in a data class.
 */
package com.sx.bibo.mvp.model

data class LockTurnTicketBean(var order_id:String)

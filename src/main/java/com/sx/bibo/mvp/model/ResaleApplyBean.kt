/*
 * Holds one resale application record for display, with no logic of its own; status is a String,
 * while concert_time and created_at are Long values.
 */
package com.sx.bibo.mvp.model

data class ResaleApplyBean(var id: Int,
                           var  concert_name: String,
                           var  concert_time: Long,
                           var  ticket_info: String,
                           var  concert_addr: String,
                           var  status: String,
                           var  desc: String,
                           var  created_at: Long,)

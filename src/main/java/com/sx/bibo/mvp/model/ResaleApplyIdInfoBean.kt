/*
 * Holds the details of one resale application, similar to ResaleApplyBean but without status or
 * created_at, and adding image strings, free_ship and a nested ticket.
 */
package com.sx.bibo.mvp.model

data class ResaleApplyIdInfoBean( var id: Int,
                                  var  concert_name: String,
                                  var  concert_time: Long,
                                  var  ticket_info: String,
                                  var  concert_addr: String,
                                  var  desc: String,
                                  var  imgs: List<String>,
                                  var  free_ship: Int,
                                    var resale_ticket: TurnOrderDetailResaleTicketBean,

)

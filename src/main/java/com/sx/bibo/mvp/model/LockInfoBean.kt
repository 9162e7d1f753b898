/*
 * Pairs an exp value, held as a Long, with a msg string.
 */
package com.sx.bibo.mvp.model

data class LockInfoBean(var exp:Long,var msg:String)

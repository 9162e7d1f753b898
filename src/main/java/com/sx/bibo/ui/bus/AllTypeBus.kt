/*
 * Carries one mutable AllTypeBean reference, supplied through the constructor.
 */
package com.sx.bibo.ui.bus

import com.sx.bibo.mvp.model.AllTypeBean

class AllTypeBus constructor(var typeBean: AllTypeBean)

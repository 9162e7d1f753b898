/*
 * Carries one mutable AddressBean reference, supplied through the constructor.
 */
package com.sx.bibo.ui.bus

import com.sx.bibo.mvp.model.AddressBean

class AddressSelectBus constructor(var addressBean: AddressBean)

/*
 * Carries one DiscountBean reference that may be null and can be reassigned.
 */
package com.sx.bibo.ui.bus

import com.sx.bibo.mvp.model.DiscountBean

class SelectDiscountBus constructor(var selectDiscountBean: DiscountBean?)

/*
 * Bundles a sort string, a start_at_rang string and an optional AMapLocation.
 */
package com.sx.bibo.ui.bus

import com.amap.api.location.AMapLocation

class AllTitleTimeBus constructor(var sortStr: String, var start_at_rang: String, var aMapLocation: AMapLocation?)

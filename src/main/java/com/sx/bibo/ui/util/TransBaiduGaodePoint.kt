/*
 * Reports whether two map apps are installed, by package name, and converts a LatLng from one map
 * coordinate system to the other. The conversion treats longitude and latitude as plane x and y,
 * adjusts the radius and angle by small sine and cosine terms, and adds fixed offsets.
 */
package com.sx.bibo.ui.util

import com.amap.api.maps.model.LatLng
import com.sx.basemodule.util.AppUtil
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * 导航：百度、高德地图是否安装，高德(GCJ-02)坐标转百度(BD-09)坐标
 */
object TransBaiduGaodePoint {

    /**
     * The angle factor is π × 3000 / 180; the coordinates are multiplied by it inside the sine and
     * cosine terms.
     */
    private const val X_PI = Math.PI * 3000.0 / 180.0

    fun isBaidu(): Boolean = AppUtil.isAppInstalled("com.baidu.BaiduMap")

    fun isGaode(): Boolean = AppUtil.isAppInstalled("com.autonavi.minimap")

    fun gaode_to_baidu(latLng: LatLng): LatLng {
        val x = latLng.longitude
        val y = latLng.latitude
        val z = sqrt(x * x + y * y) + 0.00002 * sin(y * X_PI)
        val theta = atan2(y, x) + 0.000003 * cos(x * X_PI)
        // LatLng takes latitude first, so the sine term becomes the new latitude and the cosine
        // term the new longitude.
        return LatLng(z * sin(theta) + 0.006, z * cos(theta) + 0.0065)
    }
}

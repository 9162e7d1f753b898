/*
 * Shows one location from the intent extras (title, latitude, longitude) as a pinned marker on an
 * AMap map view with its info window already open, and offers navigation to it in an external map
 * app. onCreate sets the layout, hands the saved state to mapView before initView reads
 * mapView.map, then wires the back button. The activity is the map's InfoWindowAdapter, so
 * getInfoWindow builds the popup whose navigation link opens NavigationDialog. The lifecycle
 * overrides forward resume, pause and destroy to mapView, which a map view needs alongside
 * onCreate.
 */
package com.sx.bibo.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.UiSettings
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.gyf.immersionbar.ImmersionBar
import com.sx.basemodule.View.MyTitleView
import com.sx.basemodule.util.AppUtil
import com.sx.basemodule.util.ClickUtil
import com.sx.bibo.R
import com.sx.bibo.ui.dialog.NavigationDialog
import com.sx.bibo.ui.util.TransBaiduGaodePoint
import kotlinx.android.synthetic.main.activity_map.*

/**
 *       地图
 */

class MapActivity : Activity() ,AMap.InfoWindowAdapter{

    private var aMap: AMap? = null
    private var mUiSettings: UiSettings? = null//定义一个UiSettings对象

    private var titles: String? = null
    // Filled from the intent in initView; a missing coordinate extra becomes 0.0, so the marker
    // and camera then sit at latitude 0, longitude 0.
    private var latitude: Double? = 0.00
    private var longitude: Double? = 0.00

    private var myLocationStyle: MyLocationStyle? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResID())
        // Must run after setContentView, so that mapView exists, and before initView, which reads
        // mapView.map.
        mapView?.onCreate(savedInstanceState)
        initView()
        clickView()
    }

    private fun initView() {
        titles = intent.getStringExtra("title")
        latitude = intent.getDoubleExtra("latitude", 0.0)
        longitude = intent.getDoubleExtra("longitude", 0.0)

        // White status and title bar with dark status bar text, so the black back icon and title
        // stay readable.
        setTitleToober(title_view, R.color.white, true)
        title_view.setTitleText(titles, R.color.a222222)
        title_view.setLeftView(R.mipmap.img_back_black)

        if (aMap == null) { aMap = mapView.map }


        // Zoom buttons and rotation gestures are turned off while the my-location button stays on;
        // the location layer is then enabled with the style set just below.
        mUiSettings = aMap!!.uiSettings!!//实例化UiSettings类对象
        mUiSettings!!.isZoomControlsEnabled = false
        mUiSettings!!.isMyLocationButtonEnabled = true
        mUiSettings!!.isRotateGesturesEnabled = false
        aMap?.isMyLocationEnabled = true
        myLocationStyle = MyLocationStyle()//初始化定位蓝点样式类
        myLocationStyle!!.myLocationType(0)

        aMap!!.myLocationStyle = myLocationStyle//设置定位蓝点的Style
        aMap!!.isMyLocationEnabled = true// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。


        val markerOtions = MarkerOptions()
        // The pin sits at the passed coordinates; zIndex -1 draws it beneath other overlays, and
        // the title and snippet set here are what getInfoWindow later shows.
        val lating = LatLng(latitude!!, longitude!!)
        markerOtions.position(lating).title("地址").snippet(titles)
        markerOtions.zIndex(-1F)
        markerOtions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources, R.mipmap.img_map_tuding)))
        aMap?.setInfoWindowAdapter(this)
        aMap?.setOnMarkerClickListener(object : AMap.OnMarkerClickListener {
            override fun onMarkerClick(marker: Marker?): Boolean {
                // Hides a clicked marker only when its position differs from the passed
                // coordinates, so the destination pin itself stays visible; returning false leaves
                // the click to the map's default handling.
                if (marker!!.position.latitude!=latitude||marker!!.position.longitude!=longitude){
                    marker?.isVisible=false
                }
                return false
            }
        })
        val marker = aMap?.addMarker(markerOtions)
        // Opens the info window straight away, so the navigation link is visible without tapping
        // the pin.
        marker?.showInfoWindow()
        // Centers on the pin at zoom 17.5 with no tilt and no bearing.
        aMap?.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition(lating, 17.5F, 0.0F, 0.0F)))


    }

    private fun clickView() {
        ClickUtil.fastClick(title_view.getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) { finish() }
        })
    }


    private fun setTitleToober(toolbar: MyTitleView, barsColor: Int, isWrite: Boolean) {
        val bar = ImmersionBar.with(this)
        // ImmersionBar is applied only when the title view supplies a toolbar; barsColor is a
        // color resource used for the status bar and, resolved through AppUtil.getColors, for the
        // toolbar background, while isWrite picks dark status bar text.
        if (toolbar.getToobles() != null) {
            bar.titleBar(toolbar.getToobles() as View).fullScreen(false)
                    .statusBarColor(barsColor)
                    .navigationBarColor(R.color.a333333)
                    .statusBarDarkFont(isWrite, 0.2f)
                    .keyboardEnable(true)
                    .init()
            toolbar.getToobles().setBackgroundColor(AppUtil.getColors(barsColor))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView?.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView?.onPause()
    }

    // Returns an empty plain view; the popup the user sees is the one getInfoWindow builds.
    override fun getInfoContents(marker: Marker?): View { return View(this) }

    @SuppressLint("InflateParams")
    override fun getInfoWindow(marker: Marker?): View {
        // A fresh view is inflated on each call and filled from the marker passed in, so it shows
        // the title and snippet set in initView.
        val view = layoutInflater.inflate(R.layout.view_info_window, null)
        val tvNavigation = view.findViewById<TextView>(R.id.tv_navigation)
        val titleView = view.findViewById<TextView>(R.id.title)
        val snippetView = view.findViewById<TextView>(R.id.snippet)
        titleView.text = marker?.title//标题
        snippetView.text = marker?.snippet//详细

        tvNavigation.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                NavigationDialog(this@MapActivity).setOnClick(object : NavigationDialog.OnClick {
                    override fun OnClick(type: Int) {
                        // Type 1 launches the AMap route planner with the raw coordinates and the
                        // title; any other type first converts the point with
                        // TransBaiduGaodePoint.gaode_to_baidu and launches Baidu Maps driving
                        // directions to the converted point.
                        if (type == 1) {
                            val uri = Uri.parse("amapuri://route/plan/?dlat=" + latitude.toString() + "&dlon=" + longitude.toString() + "&dname=" + titles + "&dev=0&t=0")
                            startActivity(Intent("android.intent.action.VIEW", uri))
                        } else {
                            val latLng = TransBaiduGaodePoint.gaode_to_baidu(LatLng(latitude!!, longitude!!))
                            val uri = Uri.parse("baidumap://map/direction?destination=latlng:" + latLng.latitude + "," + latLng.longitude + "|name:" + titles + "&mode=driving")
                            startActivity(Intent("android.intent.action.VIEW", uri))
                        }
                    }
                })
            }
        })
        return view
    }

    fun getLayoutResID(): Int { return R.layout.activity_map }
}

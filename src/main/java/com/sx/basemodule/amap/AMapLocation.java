/*
 * Wraps an AMap location client for continuous high-accuracy positioning, delivering each fix to
 * the listener passed into the constructor. The constructor runs init, which creates the client
 * and the option object. startGPS rebuilds the client if it is null, applies the shared option
 * flags and starts updates. stopGPS stops, destroys and clears the client, while exitGPS clears
 * both client and option, so a later startGPS recreates whichever is null through init.
 */
package com.sx.basemodule.amap;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sx.basemodule.util.LogUtil;

/**
 * 高德定位
 */
public class AMapLocation {
    /**
     * Null after stopGPS or exitGPS; startLocation checks it and calls init again before use.
     */
    private AMapLocationClient locationClient;
    /**
     * Shared option that startLocation applies to the client; init creates it only when null, so
     * it survives stopGPS but not exitGPS.
     */
    private AMapLocationClientOption locationOption;
    private AMapLocationListener aMapLocationListener;
    private Context context;

    public AMapLocation(Context context, AMapLocationListener aMapLocationListener) {
        this.context = context;
        this.aMapLocationListener = aMapLocationListener;
        init();
    }

    /**
     * 开始定位
     */
    public void startGPS() {
        startLocation();
    }


    /**
     * 停止定位
     */
    public void stopGPS() {
        stopLocation();
    }

    /**
     * 释放定位资源
     */
    public void exitGPS() {
        exitLocation();
    }

    /**
     * 初始化参数
     */
    private void init() {
        if (null == locationOption)
            locationOption = new AMapLocationClientOption();
        // A new client is created on every init call, and the option set on the next line is a
        // freshly built object rather than locationOption.
        locationClient = new AMapLocationClient(context);
        locationClient.setLocationOption(getLocationClientOption());
        // With a null listener, no callback is registered on the client.
        if (null != aMapLocationListener)
            locationClient.setLocationListener(aMapLocationListener);
    }

    /**
     * @return 客户端定位参数
     */
    private AMapLocationClientOption getLocationClientOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(true);
        mOption.setHttpTimeOut(6000);
        // A 100 ms interval with once-location turned off requests repeated fixes, and the HTTP
        // timeout above is 6000 ms.
        mOption.setInterval(100);
        mOption.setNeedAddress(true);
        mOption.setOnceLocation(false);
        mOption.setOnceLocationLatest(true);
        // This is a static setter, so the protocol choice applies to every client in the process,
        // not only this one.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        return mOption;
    }

    /**
     * 启动定位
     */
    private void startLocation() {
        if (null == locationClient)
            init();
        // locationOption is the object passed to the client on the next line, replacing the one
        // set during init, so the flags set in resetOption are the ones in force when updates
        // start.
        resetOption();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // 停止定位
        if (null != locationClient) {
            locationClient.stopLocation();
            // 销毁定位客户端。
            locationClient.onDestroy();
            // Cleared so the next startLocation goes through init and builds a fresh client.
            locationClient = null;
        }
    }

    /**
     * 释放定位资源
     */
    private void exitLocation() {
        locationClient = null;
        locationOption = null;
    }

    /**
     * 重置参数
     */
    private void resetOption() {
        // 设置是否需要显示地址信息
        locationOption.setNeedAddress(true);
        // 设置是否优先返回GPS定位结果
        locationOption.setGpsFirst(true);
        //设置是否开启缓存
        locationOption.setLocationCacheEnable(true);
        //设置是否获取最近的高精度定位结果
        locationOption.setOnceLocationLatest(true);
        //设置是否开启WiFi主动扫描
        locationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置
        locationOption.setMockEnable(false);
    }

    /**
     * 定位回调
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(com.amap.api.location.AMapLocation aMapLocation) {
            LogUtil.INSTANCE.i(aMapLocation.getErrorCode() + "\n" + aMapLocation.getErrorInfo());
            if (aMapLocation != null) {
                Double geoLat = aMapLocation.getLatitude();
                Double geoLng = aMapLocation.getLongitude();
                String desc = aMapLocation.getExtras().getString("desc");
                aMapLocation.getProvince();
                aMapLocation.getDistrict();
                aMapLocation.getAdCode();
                aMapLocation.getCity();
                LogUtil.INSTANCE.i("地址>>>>>>>>>>" + aMapLocation.getAddress());
            }
        }
    };


    public interface LocationView {
    }
}

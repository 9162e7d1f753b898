/*
 * Shows a city picker fragment filled from the application-wide city and hot-city lists, and
 * records the chosen city. If those lists are already filled, the picker is built at once;
 * otherwise the presenter requests them and onSuccess fills the lists before building it. Picking
 * a city different from the stored one saves it through SelectCityDBUtil and posts a SelectCityBus
 * event. Tapping locate starts GPS through aMap, and onLocationChanged reports either a matched
 * city or a failure to the fragment.
 */
package com.sx.bibo.ui.activity

import android.content.Context
import android.os.Message
import android.view.View

import com.amap.api.location.AMapLocationListener
import com.sx.basemodule.Constant
import com.sx.basemodule.View.MyTitleView
import com.sx.basemodule.amap.AMapLocation
import com.sx.basemodule.base.BaseActivity
import com.sx.basemodule.util.ClickUtil
import com.sx.basemodule.util.LogUtil
import com.sx.bibo.MyAppliaction
import com.sx.bibo.R
import com.sx.bibo.db.db.SelectCityDb
import com.sx.bibo.db.util.SelectCityDBUtil
import com.sx.bibo.mvp.contract.SelectCityView
import com.sx.bibo.mvp.model.NetCityList
import com.sx.bibo.mvp.model.SelectCity
import com.sx.bibo.mvp.presenter.SelectCityPresenter
import com.sx.bibo.ui.bus.SelectCityBus
import com.zaaach.citypicker.CityPickerFragment
import com.zaaach.citypicker.adapter.OnPickListener
import com.zaaach.citypicker.model.City
import com.zaaach.citypicker.model.HotCity
import com.zaaach.citypicker.model.LocatedCity

import org.simple.eventbus.EventBus

class SelectCityActivity : BaseActivity<SelectCityPresenter>(), SelectCityView.View,
    AMapLocationListener {
    /**
     * Created in initView, started only from the picker's onLocate, and stopped on a successful
     * match or in onDestroy.
     */
    private var aMap: AMapLocation? = null
    var cityPickerFragment: CityPickerFragment? = null

    override fun initPresenter() {
        mPresenter = SelectCityPresenter()
        mPresenter!!.attachView(this)
    }

    override fun onHandlerMessage(msg: Message?, mContext: Context?) {

    }

    /**
     * The stored city, or null if none is stored, is passed as the third argument of setAllCities.
     * Callers must have filled mCityList first, since the fragment is given the shared lists
     * directly.
     */
    private fun setCityFragment() {
        cityPickerFragment = CityPickerFragment()
        var city: City? = null
        if (SelectCityDBUtil.getCity() != null) {
            city = City(
                SelectCityDBUtil.getCity()!!.name, SelectCityDBUtil.getCity()!!.code,
                SelectCityDBUtil.getCity()!!.pinyin
            )
        }
        cityPickerFragment!!.setAllCities(MyAppliaction.mCityList, MyAppliaction.mHotCityList, city)
        supportFragmentManager.beginTransaction().add(R.id.fl_city_container, cityPickerFragment!!)
            .commit()
        cityPickerFragment!!.setOnPickListener(object : OnPickListener {
            override fun onPick(position: Int, data: City) {
                // Picking the city that is already stored (same code) closes the screen without
                // writing to the database or posting an event.
                if (SelectCityDBUtil.getCity() != null && SelectCityDBUtil.getCity()!!.code == data.code) {
                    this@SelectCityActivity.finish()
                    return
                }
                // The save happens before the event is posted, so the new city is already stored
                // by the time SelectCityBus is sent.
                SelectCityDBUtil.setData(SelectCityDb(data.name, data.code, data.pinyin))
                EventBus.getDefault().post(SelectCityBus())
                this@SelectCityActivity.finish()
            }

            override fun onLocate() {
                if (aMap != null) {
                    aMap!!.startGPS()
                }
            }

            override fun onCancel() {

            }
        })

    }

    override fun getLayoutResID(): Int {
        return R.layout.activity_select_city
    }

    override fun initView() {
        aMap = AMapLocation(mActivity, this)
        setTitleToober(findViewById<MyTitleView>(R.id.title_view), R.color.white, true)
        findViewById<MyTitleView>(R.id.title_view).setTitleText("城市选择", R.color.a222222)
        findViewById<MyTitleView>(R.id.title_view).setLeftView(R.mipmap.img_back_black)
        // Skips the network request when an earlier load already filled the shared list.
        if (MyAppliaction.mCityList.size > 0) {
            setCityFragment()
        } else {
            mPresenter!!.city_list()
        }
    }

    override fun clickView() {
        ClickUtil.fastClick(findViewById<MyTitleView>(R.id.title_view).getLeftBtn(), object : ClickUtil.OnFastClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

    }

    override fun onNotNet() {

    }

    /**
     * Flattens the grouped response: each group's char becomes the pinyin of every city in it. For
     * example, a group with char "A" and two cities adds two City entries, both with pinyin "A".
     * The list is cleared first so that repeated responses do not add duplicates.
     */
    override fun onSuccess(data: NetCityList) {
        MyAppliaction.mCityList.clear()
        data.city_list.forEach {
            for (city in it.list) {
                val city = City(city.name, city.code, it.char)
                MyAppliaction.mCityList.add(city)
            }
        }
        MyAppliaction.mHotCityList.clear()
        data.hot_list.forEach {
            // The hot city name is passed as both of the first two arguments.
            val city = HotCity(it.name, it.name, it.code)
            MyAppliaction.mHotCityList.add(city)
        }

        // With an empty city list the picker is never added and the screen stays blank.
        if (MyAppliaction.mCityList.size > 0) {
            setCityFragment()
        }
    }

    override fun onSuccessHot(data: List<SelectCity>) {

    }

    override fun onOutTime(position: Int) {
        showDialogSure(Constant.timeout)
    }

    override fun showLoading(msg: String) {
        showRevolveDialog(msg)
    }

    override fun dismissLoading() {
        dismissRevolveDialog()
    }

    /**
     * The first city in mCityList whose name is a substring of the reported city string wins, so
     * list order decides ties. For example, a reported "Foo City" matches a list entry "Foo".
     */
    override fun onLocationChanged(it: com.amap.api.location.AMapLocation?) {
        if (it != null) {
            // A non-zero errorCode, or no matching city, falls through to the 321 failure report
            // below.
            if (it!!.errorCode == 0) {

                LogUtil.e(it!!.city)
                for (city in MyAppliaction.mCityList) {
                    if (it!!.city.toString().contains(city.name)) {
                        // GPS is stopped only on a match; after a failure report it keeps running
                        // until another match or onDestroy.
                        aMap?.stopGPS()
                        // 132: located successfully
                        cityPickerFragment?.locationChanged(
                            LocatedCity(
                                city.name,
                                "",
                                city.code
                            ), 132
                        )
                        return
                    }
                }
            }
            // 321: location failed
            cityPickerFragment?.locationChanged(
                LocatedCity(
                    "定位失败",
                    "未知",
                    "0"
                ), 321
            )
        } else {
            cityPickerFragment?.locationChanged(
                LocatedCity(
                    "定位失败",
                    "未知",
                    "0"
                ), 321
            )
        }
    }

    /**
     * Stops location updates before the base class tears the activity down.
     */
    override fun onDestroy() {
        if (aMap != null) {
            aMap!!.stopGPS()
        }
        super.onDestroy()
    }
}

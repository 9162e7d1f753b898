package com.sx.bibo.mvp.model

//查询所有的城市
class NetCityList(var hot_list: MutableList<SelectCity>,var city_list: MutableList<SelectCityList>) {
}

/*
 * Stand-in for CityPicker's HotCity (com.zaaach.citypicker.model), which no registry serves: a city shown under
 * "热门城市".
 */
package com.zaaach.citypicker.model;

public class HotCity extends City {
    public HotCity(String name, String province, String code) {
        super(name, code, "热门城市");
    }
}

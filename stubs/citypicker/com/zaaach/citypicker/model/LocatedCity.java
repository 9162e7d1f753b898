/*
 * Stand-in for CityPicker's LocatedCity (com.zaaach.citypicker.model), which no registry serves: the city the
 * device was located in, shown under "定位城市".
 */
package com.zaaach.citypicker.model;

public class LocatedCity extends City {
    public LocatedCity(String name, String province, String code) {
        super(name, code, "定位城市");
    }
}

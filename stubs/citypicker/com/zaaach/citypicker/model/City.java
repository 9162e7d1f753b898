/*
 * Stand-in for CityPicker's City (com.zaaach.citypicker.model), which no registry serves: a city with its code and
 * the pinyin letter it is listed under.
 */
package com.zaaach.citypicker.model;

public class City {
    private final String name;
    private final String code;
    private final String pinyin;

    public City(String name, String code, String pinyin) {
        this.name = name;
        this.code = code;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getPinyin() {
        return pinyin;
    }
}

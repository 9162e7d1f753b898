/*
 * Stand-in for CityPicker's OnPickListener (com.zaaach.citypicker.adapter), which no registry serves: told of the
 * picked city, and asked to locate the device.
 */
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {
    void onPick(int position, City data);

    void onLocate();

    void onCancel();
}

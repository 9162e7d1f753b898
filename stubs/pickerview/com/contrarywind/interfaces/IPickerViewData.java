/*
 * Stand-in for the picker's IPickerViewData (com.contrarywind.interfaces), which no registry serves: an item of an
 * option picker gives the text it shows.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}

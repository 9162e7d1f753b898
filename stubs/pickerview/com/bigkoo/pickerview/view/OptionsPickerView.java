/*
 * Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview.view), which no registry serves: up to
 * three linked wheels (each column lists the items under what is picked in the one before); confirming hands the
 * picked positions to the OnOptionsSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker[] wheels = new NumberPicker[3];
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    public OptionsPickerView(PickerOptions options) {
        super(options);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        Object[] columns = {items1, items2, items3};
        for (int i = 0; i < 3; i++) {
            if (columns[i] == null || wheels[i] != null) continue;
            final int next = i + 1;
            wheels[i] = addWheel();
            wheels[i].setOnValueChangedListener((wheel, oldValue, newValue) -> fill(next));
        }
        fill(0);
    }

    private int picked(int i) {
        return wheels[i] != null ? wheels[i].getValue() : 0;
    }

    private List<T> column(int i) {
        List<T> none = Collections.emptyList();
        if (i == 0) return items1;
        int a = picked(0);
        if (i == 1) return items2 != null && a < items2.size() ? items2.get(a) : none;
        int b = picked(1);
        return items3 != null && a < items3.size() && b < items3.get(a).size() ? items3.get(a).get(b) : none;
    }

    private void fill(int from) {
        for (int i = from; i < 3; i++) {
            if (wheels[i] == null) continue;
            List<T> items = column(i);
            String[] texts = new String[items.size()];
            for (int k = 0; k < texts.length; k++) {
                T item = items.get(k);
                texts[k] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
            setValues(wheels[i], texts, options.cyclic[i]);
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (options.optionsSelectListener != null) options.optionsSelectListener.onOptionsSelect(picked(0), picked(1), picked(2), v);
    }
}

/*
 * Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view), which no registry serves: a wheel
 * for each of year / month / day / hour / minute / second the type asks for, kept within the range; confirming hands
 * the date to the OnTimeSelectListener.
 */
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY,
            Calendar.MINUTE, Calendar.SECOND};
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private final Calendar date;

    public TimePickerView(PickerOptions options) {
        super(options);
        date = (Calendar) (options.date != null ? options.date : Calendar.getInstance()).clone();
        for (int i = 0; i < FIELDS.length; i++) {
            if (!options.type[i]) continue;
            wheels[i] = addWheel();
            wheels[i].setOnValueChangedListener((wheel, oldValue, newValue) -> read());
        }
        clampAndFill();
    }

    /** The smallest value of column i, as shown (months count from 1). */
    private int min(int i) {
        if (i == 0) return options.startDate != null ? options.startDate.get(Calendar.YEAR) : 1900;
        return i == 1 || i == 2 ? 1 : 0;
    }

    private int max(int i) {
        if (i == 0) return options.endDate != null ? options.endDate.get(Calendar.YEAR) : 2100;
        if (i == 1) return 12;
        if (i == 2) return date.getActualMaximum(Calendar.DAY_OF_MONTH);
        return i == 3 ? 23 : 59;
    }

    private void read() {
        int day = wheels[2] != null ? wheels[2].getValue() + 1 : date.get(Calendar.DAY_OF_MONTH);
        date.set(Calendar.DAY_OF_MONTH, 1);
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] != null && i != 2) date.set(FIELDS[i], wheels[i].getValue() + min(i) - (i == 1 ? 1 : 0));
        }
        date.set(Calendar.DAY_OF_MONTH, Math.min(day, date.getActualMaximum(Calendar.DAY_OF_MONTH)));
        clampAndFill();
    }

    private void clampAndFill() {
        if (options.startDate != null && date.before(options.startDate)) date.setTimeInMillis(options.startDate.getTimeInMillis());
        if (options.endDate != null && date.after(options.endDate)) date.setTimeInMillis(options.endDate.getTimeInMillis());
        for (int i = 0; i < FIELDS.length; i++) {
            if (wheels[i] == null) continue;
            // Every year here offers months 1 to 12 and all its days, and a date outside the range
            // is clamped afterwards; Android-PickerView instead narrows these wheels in the first
            // and last year.
            String[] texts = new String[max(i) - min(i) + 1];
            for (int k = 0; k < texts.length; k++) texts[k] = (min(i) + k) + options.label[i];
            setValues(wheels[i], texts, options.cyclic[0]);
            wheels[i].setValue(date.get(FIELDS[i]) + (i == 1 ? 1 : 0) - min(i));
        }
    }

    @Override
    protected void onSubmit(View v) {
        if (options.timeSelectListener != null) options.timeSelectListener.onTimeSelect(date.getTime(), v);
    }
}

/*
 * Stand-in for CalendarLibrary's OnCalendarSelectDayListener (com.sunyuan.calendarlibrary), which no registry
 * serves: told the picked range whenever a day is tapped.
 */
package com.sunyuan.calendarlibrary;

import com.sunyuan.calendarlibrary.model.CalendarSelectDay;

public interface OnCalendarSelectDayListener<T> {
    void onCalendarSelectDay(CalendarSelectDay<T> calendarSelectDay);
}

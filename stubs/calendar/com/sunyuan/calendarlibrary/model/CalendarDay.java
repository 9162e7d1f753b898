/*
 * Stand-in for CalendarLibrary's CalendarDay (com.sunyuan.calendarlibrary.model), which no registry serves: a day as
 * year, month (from 0, as java.util.Calendar counts) and day of month; a year of -1 means no day.
 */
package com.sunyuan.calendarlibrary.model;

import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarDay {
    private final int year;
    private final int month;
    private final int day;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public Date toDate() {
        return new GregorianCalendar(year, month, day).getTime();
    }

    @Override
    public String toString() {
        return year + "-" + (month + 1) + "-" + day;
    }
}

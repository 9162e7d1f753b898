/*
 * Stand-in for CalendarLibrary's CalendarSelectDay (com.sunyuan.calendarlibrary.model), which no registry serves:
 * the first and last day of a picked range.
 */
package com.sunyuan.calendarlibrary.model;

public class CalendarSelectDay<T> {
    private T firstSelectDay;
    private T lastSelectDay;

    public T getFirstSelectDay() {
        return firstSelectDay;
    }

    public void setFirstSelectDay(T firstSelectDay) {
        this.firstSelectDay = firstSelectDay;
    }

    public T getLastSelectDay() {
        return lastSelectDay;
    }

    public void setLastSelectDay(T lastSelectDay) {
        this.lastSelectDay = lastSelectDay;
    }
}

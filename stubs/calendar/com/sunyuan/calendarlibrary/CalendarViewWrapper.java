/*
 * Stand-in for CalendarLibrary's CalendarViewWrapper (com.sunyuan.calendarlibrary), which no registry serves: gathers
 * a CalendarView's settings and shows it with them.
 */
package com.sunyuan.calendarlibrary;

import com.sunyuan.calendarlibrary.model.CalendarDay;

import java.util.Date;

public class CalendarViewWrapper {
    final CalendarView view;
    Date start;
    Date end;
    boolean showMonthTitleView;
    MonthTitleViewCallBack monthTitleViewCallBack;
    OnCalendarSelectDayListener<CalendarDay> listener;

    private CalendarViewWrapper(CalendarView view) {
        this.view = view;
    }

    public static CalendarViewWrapper wrap(CalendarView view) {
        return new CalendarViewWrapper(view);
    }

    /** The first and last day that can be picked; the months between them are shown. */
    public CalendarViewWrapper setDateRange(Date start, Date end) {
        this.start = start;
        this.end = end;
        return this;
    }

    /** A range is always picked here. */
    public CalendarViewWrapper setSelectionMode(SelectionMode mode) {
        return this;
    }

    public CalendarViewWrapper setOnCalendarSelectDayListener(OnCalendarSelectDayListener<CalendarDay> listener) {
        this.listener = listener;
        return this;
    }

    /** Month titles scroll with their months here. */
    public CalendarViewWrapper setStick(boolean stick) {
        return this;
    }

    public CalendarViewWrapper setShowMonthTitleView(boolean show) {
        showMonthTitleView = show;
        return this;
    }

    public CalendarViewWrapper setMonthTitleViewCallBack(MonthTitleViewCallBack callBack) {
        monthTitleViewCallBack = callBack;
        return this;
    }

    public void display() {
        view.display(this);
    }
}

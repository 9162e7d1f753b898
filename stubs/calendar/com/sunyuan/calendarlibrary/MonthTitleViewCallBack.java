/*
 * Stand-in for CalendarLibrary's MonthTitleViewCallBack (com.sunyuan.calendarlibrary), which no registry serves:
 * makes the title view shown above each month.
 */
package com.sunyuan.calendarlibrary;

import android.view.View;

import java.util.Date;

public interface MonthTitleViewCallBack {
    View getMonthTitleView(int position, Date month);
}

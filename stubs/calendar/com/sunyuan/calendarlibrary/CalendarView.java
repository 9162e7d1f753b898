/*
 * Stand-in for CalendarLibrary's CalendarView (com.sunyuan.calendarlibrary), which no registry serves: a platform
 * ListView with a month per row (its title, then a grid of days from Sunday). Tapping a day in range starts a range,
 * or ends it when the day is not before its start; the range is shown highlighted and told to the listener.
 */
package com.sunyuan.calendarlibrary;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sunyuan.calendarlibrary.model.CalendarDay;
import com.sunyuan.calendarlibrary.model.CalendarSelectDay;

import java.util.Calendar;

public class CalendarView extends ListView {
    private CalendarViewWrapper settings;
    private CalendarSelectDay<CalendarDay> selectDay = new CalendarSelectDay<>();
    private final Calendar firstMonth = Calendar.getInstance();
    private int monthCount;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static int key(Calendar c) {
        return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    private static int key(CalendarDay day) {
        if (day == null || day.getYear() < 0) return -1;
        Calendar c = Calendar.getInstance();
        c.setTime(day.toDate());
        return key(c);
    }

    void display(CalendarViewWrapper wrapper) {
        settings = wrapper;
        Calendar last = Calendar.getInstance();
        firstMonth.setTime(wrapper.start);
        last.setTime(wrapper.end);
        monthCount = (last.get(Calendar.YEAR) - firstMonth.get(Calendar.YEAR)) * 12
                + last.get(Calendar.MONTH) - firstMonth.get(Calendar.MONTH) + 1;
        firstMonth.set(Calendar.DAY_OF_MONTH, 1);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return monthCount;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return monthView(position);
            }
        });
    }

    public CalendarSelectDay<CalendarDay> getCalendarSelectDay() {
        return selectDay;
    }

    public void refresh(CalendarSelectDay<CalendarDay> calendarSelectDay) {
        selectDay = calendarSelectDay != null ? calendarSelectDay : new CalendarSelectDay<>();
        invalidateViews();
    }

    /** The row of the day's month, or -1 when it is not shown. */
    public int covertToPosition(CalendarDay day) {
        if (day == null || day.getYear() < 0) return -1;
        Calendar c = Calendar.getInstance();
        c.setTime(day.toDate());
        int position = (c.get(Calendar.YEAR) - firstMonth.get(Calendar.YEAR)) * 12
                + c.get(Calendar.MONTH) - firstMonth.get(Calendar.MONTH);
        return position >= 0 && position < monthCount ? position : -1;
    }

    private void onDayClick(CalendarDay day) {
        int first = key(selectDay.getFirstSelectDay());
        if (first < 0 || key(selectDay.getLastSelectDay()) >= 0 || key(day) < first) {
            selectDay.setFirstSelectDay(day);
            selectDay.setLastSelectDay(null);
        } else {
            selectDay.setLastSelectDay(day);
        }
        invalidateViews();
        if (settings.listener != null) settings.listener.onCalendarSelectDay(selectDay);
    }

    private View monthView(int position) {
        Context context = getContext();
        Calendar day = (Calendar) firstMonth.clone();
        day.add(Calendar.MONTH, position);
        LinearLayout month = new LinearLayout(context);
        month.setOrientation(LinearLayout.VERTICAL);
        if (settings.showMonthTitleView && settings.monthTitleViewCallBack != null) {
            month.addView(settings.monthTitleViewCallBack.getMonthTitleView(position, day.getTime()));
        } else {
            TextView title = new TextView(context);
            title.setText(day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1));
            month.addView(title);
        }
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        start.setTime(settings.start);
        end.setTime(settings.end);
        int first = key(selectDay.getFirstSelectDay());
        int last = key(selectDay.getLastSelectDay());
        int days = day.getActualMaximum(Calendar.DAY_OF_MONTH);
        int blanks = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        LinearLayout week = null;
        for (int cell = 0; cell < blanks + days; cell++) {
            if (cell % 7 == 0) {
                week = new LinearLayout(context);
                week.setWeightSum(7);
                month.addView(week);
            }
            TextView text = new TextView(context);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, pad, 0, pad);
            week.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            if (cell < blanks) continue;
            day.set(Calendar.DAY_OF_MONTH, cell - blanks + 1);
            final CalendarDay calendarDay = new CalendarDay(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                    day.get(Calendar.DAY_OF_MONTH));
            int k = key(day);
            boolean inRange = k >= key(start) && k <= key(end);
            text.setText(String.valueOf(cell - blanks + 1));
            text.setTextColor(!inRange ? Color.LTGRAY : k == first || k == last ? Color.WHITE : Color.BLACK);
            if (k == first || k == last) text.setBackgroundColor(0xFFFF4657);
            else if (k > first && first >= 0 && k < last) text.setBackgroundColor(0xFFFFE3E6);
            if (inRange) text.setOnClickListener(v -> onDayClick(calendarDay));
        }
        return month;
    }
}

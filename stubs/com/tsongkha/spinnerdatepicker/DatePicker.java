// Stand-in for SpinnerDatePicker's DatePicker (com.tsongkha.spinnerdatepicker, JitPack only): a frame
// holding Android's DatePicker in spinner mode; months are 0-based like Android's.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Calendar;

public class DatePicker extends FrameLayout {

    private final android.widget.DatePicker picker;

    public DatePicker(Context context) {
        super(context);
        picker = new android.widget.DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        picker.setCalendarViewShown(false);
        picker.setSpinnersShown(true);
        addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                android.view.Gravity.CENTER_HORIZONTAL));
    }

    /**
     * This stub finds the day spinner by the platform's internal id "day", and where no such view
     * exists the day stays shown, unlike the library's own widget.
     */
    void setDayShown(boolean shown) {
        int id = getResources().getIdentifier("day", "id", "android");
        View day = id != 0 ? picker.findViewById(id) : null;
        if (day != null) {
            day.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    void setMinDate(Calendar minDate) {
        picker.setMinDate(minDate.getTimeInMillis());
    }

    void setMaxDate(Calendar maxDate) {
        picker.setMaxDate(maxDate.getTimeInMillis());
    }

    void init(int year, int monthOfYear, int dayOfMonth,
              android.widget.DatePicker.OnDateChangedListener listener) {
        picker.init(year, monthOfYear, dayOfMonth, listener);
    }

    public int getYear() {
        return picker.getYear();
    }

    public int getMonth() {
        return picker.getMonth();
    }

    public int getDayOfMonth() {
        return picker.getDayOfMonth();
    }
}

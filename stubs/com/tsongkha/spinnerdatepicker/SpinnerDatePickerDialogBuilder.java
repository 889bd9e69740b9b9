// Stand-in for SpinnerDatePicker's builder (com.tsongkha.spinnerdatepicker, JitPack only): collects the
// options and builds a DatePickerDialog; months are 0-based like Android's.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.view.ContextThemeWrapper;

import java.util.Calendar;

public class SpinnerDatePickerDialogBuilder {

    private Context context;
    private DatePickerDialog.OnDateSetListener callback;
    private int spinnerTheme;
    private boolean showTitle = true;
    private boolean showDaySpinner = true;
    private Calendar defaultDate = Calendar.getInstance();
    private Calendar minDate = day(1900, 0, 1);
    private Calendar maxDate = day(2100, 0, 1);

    public SpinnerDatePickerDialogBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public SpinnerDatePickerDialogBuilder callback(DatePickerDialog.OnDateSetListener callback) {
        this.callback = callback;
        return this;
    }

    public SpinnerDatePickerDialogBuilder spinnerTheme(int spinnerTheme) {
        this.spinnerTheme = spinnerTheme;
        return this;
    }

    public SpinnerDatePickerDialogBuilder showTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return this;
    }

    public SpinnerDatePickerDialogBuilder showDaySpinner(boolean showDaySpinner) {
        this.showDaySpinner = showDaySpinner;
        return this;
    }

    public SpinnerDatePickerDialogBuilder defaultDate(int year, int monthIndexedFromZero, int day) {
        defaultDate = day(year, monthIndexedFromZero, day);
        return this;
    }

    public SpinnerDatePickerDialogBuilder minDate(int year, int monthIndexedFromZero, int day) {
        minDate = day(year, monthIndexedFromZero, day);
        return this;
    }

    public SpinnerDatePickerDialogBuilder maxDate(int year, int monthIndexedFromZero, int day) {
        maxDate = day(year, monthIndexedFromZero, day);
        maxDate.add(Calendar.DAY_OF_MONTH, 1);
        maxDate.add(Calendar.MILLISECOND, -1);
        return this;
    }

    public DatePickerDialog build() {
        if (context == null) {
            throw new IllegalArgumentException("Context must not be null");
        }
        Context themed = spinnerTheme != 0 ? new ContextThemeWrapper(context, spinnerTheme) : context;
        Calendar date = defaultDate.before(minDate) ? minDate : defaultDate.after(maxDate) ? maxDate : defaultDate;
        return new DatePickerDialog(context, themed, callback, showTitle, showDaySpinner, date, minDate, maxDate);
    }

    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, dayOfMonth);
        return calendar;
    }
}

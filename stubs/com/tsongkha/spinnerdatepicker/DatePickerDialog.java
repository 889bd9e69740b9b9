// Stand-in for SpinnerDatePicker's DatePickerDialog (com.tsongkha.spinnerdatepicker, JitPack only): an
// AlertDialog with a spinner DatePicker; OK hands (view, year, 0-based month, day) to the listener.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.text.DateFormat;
import java.util.Calendar;

public class DatePickerDialog extends AlertDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker datePicker;
    private final boolean showTitle;

    DatePickerDialog(Context context, Context pickerContext, OnDateSetListener callback, boolean showTitle,
                     boolean showDaySpinner, Calendar defaultDate, Calendar minDate, Calendar maxDate) {
        super(context);
        this.showTitle = showTitle;
        datePicker = new DatePicker(pickerContext);
        datePicker.setMinDate(minDate);
        datePicker.setMaxDate(maxDate);
        datePicker.init(defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH),
                defaultDate.get(Calendar.DAY_OF_MONTH), (view, year, monthOfYear, dayOfMonth) -> updateTitle());
        datePicker.setDayShown(showDaySpinner);
        setView(datePicker);
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(android.R.string.ok), (dialog, which) -> {
            datePicker.clearFocus();
            if (callback != null) {
                callback.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(),
                        datePicker.getDayOfMonth());
            }
        });
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(android.R.string.cancel),
                (dialog, which) -> dialog.cancel());
        updateTitle();
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }

    private void updateTitle() {
        if (!showTitle) {
            return;
        }
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        setTitle(DateFormat.getDateInstance(DateFormat.LONG).format(date.getTime()));
    }
}

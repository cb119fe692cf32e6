/*
 * Opens a date picker dialog that starts at today and writes the chosen date into a TextView.
 */
package cn.com.solvovex.mhsc.widget.picker.helper;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class DatePickerHelper {

    /**
     * Offers today's date to change; the date set goes into the text view as yyyy-MM-dd.
     */
    public static void showDatePicker(Context context, final TextView textView) {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months count from zero, so month 0 is written as 01; Locale.CHINA
                // keeps the digits ASCII, and a day of 5 prints as 05.
                textView.setText(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }
}

/*
 * Date picker dialog that takes and reports the month 0-based, just as DatePickerDialog does.
 */
package totem.widget;

import android.app.DatePickerDialog;
import android.content.Context;

/** Date dialog; month is 0-based, as in DatePickerDialog. */
public class YearMonthPicker extends DatePickerDialog {

    public YearMonthPicker(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
    }
}

/*
 * Wraps the platform DatePickerDialog in a DialogFragment. Callers set calendar and callBack
 * before it is shown. The dialog opens on calendar's day with a day, short month and year title.
 * The picked date is forwarded to callBack with this fragment as its source.
 */
package datepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shows the platform's date picker on calendar's day and hands the picked day to callBack.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    /**
     * The locale is read once when the class loads, so a later change of the device locale does
     * not reach these formats.
     */
    public static final SimpleDateFormat YEAR_FORMAT = new SimpleDateFormat("yyyy", Locale.getDefault());
    public static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("MMM", Locale.getDefault());
    public static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("dd", Locale.getDefault());

    public OnDateSetListener callBack;
    public Calendar calendar;
    /** Null lets the platform lay the picker out. */
    public Integer orientation;
    public TimeZone timeZone;
    public Version version;

    /** The default zone until one is set. */
    public TimeZone getTimeZone() {
        return timeZone == null ? TimeZone.getDefault() : timeZone;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // calendar must be set before the dialog is created; the month is zero-based here, as both
        // Calendar and DatePickerDialog count it.
        DatePickerDialog dialog = new DatePickerDialog(requireContext(), this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The three formats are joined with spaces into a title such as day number, short month
        // name, then four-digit year.
        dialog.setTitle(DAY_FORMAT.format(calendar.getTime()) + " " + MONTH_FORMAT.format(calendar.getTime()) + " " + YEAR_FORMAT.format(calendar.getTime()));
        return dialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // The month is passed on zero-based, exactly as the picker gave it.
        callBack.onDateSet(this, year, month, dayOfMonth);
    }

    public interface OnDateSetListener {
        void onDateSet(DatePickerFragment view, int year, int monthOfYear, int dayOfMonth);
    }

    public enum Version { VERSION_1, VERSION_2 }
}

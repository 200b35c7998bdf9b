/*
 * Clears a Calendar's time fields in place, so two moments on the same day give equal millis.
 */
package datetime;

import java.util.Calendar;

public final class CalendarUtils {
    /** Sets the time of day to midnight, so a date is stored as the start of its day. */
    public static void trimToMidnight(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}

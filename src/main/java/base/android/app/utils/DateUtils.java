/*
 * Computes end-of-day timestamps: both getters go through endOfDay, which shifts the current local
 * time by whole days and then pins the clock fields.
 */
package base.android.app.utils;

import java.util.Calendar;

public class DateUtils {

    /**
     * Today at 23:59.
     */
    public static long getTodayTime() {
        return endOfDay(0);
    }

    /**
     * Tomorrow at 23:59.
     */
    public static long getTomorrowTime() {
        return endOfDay(1);
    }

    private static long endOfDay(int daysFromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, daysFromToday);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        // Seconds and milliseconds are zeroed, so the result is exactly 23:59:00.000 local time,
        // not the last instant of the day.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}

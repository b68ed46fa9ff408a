/*
 * Local-time date helpers: isToday and isTomorrow compare year and day-of-year against now shifted
 * by whole days, format builds a new SimpleDateFormat on each call in the default locale, and
 * getWeekDay maps a timestamp to one of WEEK_DAYS.
 */
package base.lib.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, so the Sunday entry comes first.
     */
    private static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static boolean isToday(long time) {
        return isDaysFromToday(time, 0);
    }

    public static boolean isTomorrow(long time) {
        return isDaysFromToday(time, 1);
    }

    public static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * "周一" … "周日" for the day of time.
     */
    public static String getWeekDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); a Monday gives 2, which is index 1.
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static boolean isDaysFromToday(long time, int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, days);
        Calendar target = Calendar.getInstance();
        target.setTimeInMillis(time);
        // Both fields must match, because day-of-year alone would also match the same date in
        // another year.
        return day.get(Calendar.YEAR) == target.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR);
    }
}

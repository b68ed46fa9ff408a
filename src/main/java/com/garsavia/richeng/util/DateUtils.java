package com.garsavia.richeng.util;

public class DateUtils {
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * Now plus the given number of days, in ms; negative days go back.
     */
    public static long getTimeAfterDays(int days) {
        return System.currentTimeMillis() + days * DAY_MILLIS;
    }
}

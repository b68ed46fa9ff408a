package com.garsavia.richeng.util;

import com.garsavia.richeng.bean.CalendarEventBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ScheduleSorter {

    /**
     * A new list of the unfinished schedules, in their order.
     */
    public static List<CalendarEventBean> filterUnfinished(List<CalendarEventBean> list) {
        List<CalendarEventBean> unfinished = new ArrayList<>();
        for (CalendarEventBean bean : list) {
            if (!bean.isFinish()) {
                unfinished.add(bean);
            }
        }
        return unfinished;
    }

    /**
     * A new list: unfinished before finished; among the unfinished, important (rank 1) first,
     * then the earlier time, with no time (0) last. Ties keep their order.
     */
    public static List<CalendarEventBean> sort(List<CalendarEventBean> list) {
        List<CalendarEventBean> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<CalendarEventBean>() {
            @Override
            public int compare(CalendarEventBean a, CalendarEventBean b) {
                if (a.isFinish() != b.isFinish()) {
                    return a.isFinish() ? 1 : -1;
                }
                if (a.isFinish()) {
                    return 0;
                }
                boolean aImportant = a.getImportantRank() == 1;
                if (aImportant != (b.getImportantRank() == 1)) {
                    return aImportant ? -1 : 1;
                }
                if (a.getTime() == 0 || b.getTime() == 0) {
                    return Boolean.compare(a.getTime() == 0, b.getTime() == 0);
                }
                return Long.compare(a.getTime(), b.getTime());
            }
        });
        return sorted;
    }
}

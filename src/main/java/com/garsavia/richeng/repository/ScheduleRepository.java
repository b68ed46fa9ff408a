package com.garsavia.richeng.repository;

import base.lib.core.storage.SpUtils;

import com.alibaba.fastjson.JSON;
import com.garsavia.richeng.bean.CalendarEventBean;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The schedule list, stored as a JSON array under "scheduleData", the key that the uni-app plugin
 * shareUtil reads and writes too. Changes to a list are saved whole.
 */
public class ScheduleRepository {
    private static final String KEY_SCHEDULES = "scheduleData";

    public static List<CalendarEventBean> getSchedules() {
        String json = SpUtils.getString(KEY_SCHEDULES, "");
        List<CalendarEventBean> list = json.isEmpty() ? null : JSON.parseArray(json, CalendarEventBean.class);
        return list == null ? new ArrayList<>() : list;
    }

    public static void saveSchedules(List<CalendarEventBean> list) {
        SpUtils.putString(KEY_SCHEDULES, JSON.toJSONString(list));
    }

    public static CalendarEventBean createSchedule(String title, long time, boolean finish, int importantRank, int scheduleId, String id) {
        long now = System.currentTimeMillis();
        CalendarEventBean bean = new CalendarEventBean();
        bean.setTitle(title);
        bean.setTime(time);
        bean.setFinish(finish);
        bean.setImportantRank(importantRank);
        bean.setScheduleId(scheduleId);
        bean.setId(id);
        bean.setCreateTime(now);
        if (finish) {
            bean.setFinishTime(now);
        }
        return bean;
    }

    /**
     * Gives the schedule a new id and puts it at the top.
     */
    public static void addSchedule(CalendarEventBean bean, List<CalendarEventBean> events) {
        bean.setId(UUID.randomUUID().toString());
        events.add(0, bean);
        saveSchedules(events);
    }

    /**
     * Replaces the stored schedule that has the same id; nothing changes when none has.
     */
    public static void updateSchedule(CalendarEventBean bean) {
        List<CalendarEventBean> list = getSchedules();
        int index = indexOf(list, bean);
        if (index >= 0) {
            list.set(index, bean);
            saveSchedules(list);
        }
    }

    /**
     * Stamps the finish time and moves the schedule to the end.
     */
    public static void completeSchedule(CalendarEventBean bean, List<CalendarEventBean> events) {
        bean.setFinishTime(System.currentTimeMillis());
        remove(events, bean);
        events.add(bean);
        saveSchedules(events);
    }

    public static void deleteSchedule(CalendarEventBean bean, List<CalendarEventBean> events) {
        remove(events, bean);
        saveSchedules(events);
    }

    /**
     * Moves the schedule to the top.
     */
    public static void moveSchedule(CalendarEventBean bean, List<CalendarEventBean> events) {
        remove(events, bean);
        events.add(0, bean);
        saveSchedules(events);
    }

    private static void remove(List<CalendarEventBean> events, CalendarEventBean bean) {
        int index = indexOf(events, bean);
        if (index >= 0) {
            events.remove(index);
        }
    }

    private static int indexOf(List<CalendarEventBean> list, CalendarEventBean bean) {
        for (int i = 0; i < list.size(); i++) {
            if (bean.getId() != null && bean.getId().equals(list.get(i).getId())) {
                return i;
            }
        }
        return -1;
    }
}

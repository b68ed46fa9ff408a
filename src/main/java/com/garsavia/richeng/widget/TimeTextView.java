/*
 * Shows a millisecond time as a day label: "今天" or "明天" with hours and minutes for today and
 * tomorrow, otherwise month/day and time, always followed by the weekday from DateUtils.
 */
package com.garsavia.richeng.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import base.lib.common.utils.DateUtils;

/**
 * @Description: 自定义时间设置TextView
 **/
public class TimeTextView extends TextView {

    public TimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置时间
     */
    public void setText(long time) {
        // Zero or negative times show empty text instead of a date.
        if (time <= 0) {
            setText("");
            return;
        }
        String text;
        if (DateUtils.isToday(time)) {
            text = "今天 " + DateUtils.format("HH:mm", time);
        } else if (DateUtils.isTomorrow(time)) {
            text = "明天 " + DateUtils.format("HH:mm", time);
        } else {
            text = DateUtils.format("MM/dd HH:mm", time);
        }
        // The weekday is appended in every dated case, e.g. tomorrow at 09:30 reads "明天 09:30"
        // followed by its weekday.
        text += " " + DateUtils.getWeekDay(time);
        setText(text);
    }
}

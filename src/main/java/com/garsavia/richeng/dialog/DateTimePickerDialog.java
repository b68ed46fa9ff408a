/*
 * Wraps a DatePicker and a 24-hour TimePicker in a dialog. setTime loads a timestamp into both
 * pickers, and OK reads them back into one local timestamp at whole-minute precision. Because OK
 * calls dismiss itself, a confirmation reaches the listener as onTimeSet followed by dismiss,
 * while any other way of closing reports only dismiss.
 */
package com.garsavia.richeng.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.garsavia.richeng.R;

import java.util.Calendar;

/**
 * Date and time picker. OK reports the picked time and dismisses; every dismissal is reported.
 */
public class DateTimePickerDialog extends Dialog {
    private final DatePicker datePicker;
    private final TimePicker timePicker;
    /**
     * Optional: when it is null, OK still closes the dialog but reports nothing.
     */
    private TimeSetListener timeSetListener;

    public interface TimeSetListener {
        void onTimeSet(long time);

        void dismiss();
    }

    public DateTimePickerDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_date_time_picker);
        datePicker = findViewById(R.id.date_picker);
        timePicker = findViewById(R.id.time_picker);
        timePicker.setIs24HourView(true);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeSetListener != null) {
                    Calendar calendar = Calendar.getInstance();
                    // Month is zero-based in both DatePicker and Calendar, so it passes straight
                    // through, and seconds are fixed at 0.
                    calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                            timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                    // Calendar.getInstance keeps the current milliseconds, so without this line
                    // the result would carry a leftover sub-second part.
                    calendar.set(Calendar.MILLISECOND, 0);
                    timeSetListener.onTimeSet(calendar.getTimeInMillis());
                }
                dismiss();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (timeSetListener != null) {
                    timeSetListener.dismiss();
                }
            }
        });
    }

    public void setTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // updateDate takes the same zero-based month that Calendar returns.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    }

    public void setTimeSetListener(TimeSetListener listener) {
        this.timeSetListener = listener;
    }
}

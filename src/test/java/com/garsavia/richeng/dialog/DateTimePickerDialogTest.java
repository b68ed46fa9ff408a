/*
 * Drives the main screen under Robolectric to test the date-time picker that the clock button
 * opens from the schedule editor. The picker must start at the edited schedule's time, or at
 * today's time for a new schedule. OK must write the chosen date and hour back so that confirming
 * the editor stores them. The keyboard is checked as well: it hides while the picker is up and
 * shows again after OK or cancel. The nested shadow makes InputMethodManager report an active
 * input method for every test in the class.
 */
package com.garsavia.richeng.dialog;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import base.android.app.utils.DateUtils;

import com.garsavia.richeng.R;
import com.garsavia.richeng.repository.ScheduleRepository;
import com.garsavia.richeng.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;

import java.util.Calendar;

import static com.garsavia.richeng.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Config annotation installs the keyboard shadow in place of Robolectric's own
 * InputMethodManager shadow for both tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DateTimePickerDialogTest.ActiveInputMethodManager.class)
public class DateTimePickerDialogTest {

    /** An input method that is serving the window, as on a phone (Robolectric's never is). */
    @Implements(InputMethodManager.class)
    public static class ActiveInputMethodManager extends ShadowInputMethodManager {
        @Implementation
        @Override
        protected boolean isActive() {
            // Answering true with no condition means each test sees an input method as active,
            // whichever view holds focus.
            return true;
        }
    }

    /**
     * Clicks the clock icon and returns the most recent dialog; the cast throws if that dialog is
     * of another type.
     */
    private static DateTimePickerDialog openPicker(MainActivity activity) {
        activity.findViewById(R.id.im_clock).performClick();
        return (DateTimePickerDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Reads the expected fields in the default time zone and compares them down to the minute, so
     * seconds are not checked. DatePicker months are zero-based like Calendar.MONTH, so they
     * compare directly.
     */
    private static void assertPickerAt(DateTimePickerDialog picker, long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        DatePicker date = picker.findViewById(R.id.date_picker);
        TimePicker clock = picker.findViewById(R.id.time_picker);
        assertEquals(calendar.get(Calendar.YEAR), date.getYear());
        assertEquals(calendar.get(Calendar.MONTH), date.getMonth());
        assertEquals(calendar.get(Calendar.DAY_OF_MONTH), date.getDayOfMonth());
        assertEquals(calendar.get(Calendar.HOUR_OF_DAY), (int) clock.getCurrentHour());
        assertEquals(calendar.get(Calendar.MINUTE), (int) clock.getCurrentMinute());
    }

    @Test
    public void clockOpensPickerAtScheduleTimeAndOkSetsTheTime() {
        // Stores one schedule three days ahead at 10:30, opens it for editing and checks that the
        // keyboard is up before the picker opens.
        grantCalendar();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 3);
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 30);
        // Zeroing seconds and milliseconds lets the final check compare the stored time with this
        // calendar to the millisecond.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        store(bean("A", false, 0, calendar.getTimeInMillis()));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        row(activity, 0).performClick();
        idle(100);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        DateTimePickerDialog picker = openPicker(activity);
        assertPickerAt(picker, calendar.getTimeInMillis());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        // The new target is one day later at 08:30. The minute stays at 30, so only the date and
        // hour wheels change, and the label check looks for 08:30.
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) picker.findViewById(R.id.time_picker)).setCurrentHour(8);
        picker.findViewById(R.id.btn_ok).performClick();
        idle(100);
        assertFalse(picker.isShowing());
        assertTrue(shadowOf(keyboard).isSoftInputVisible());

        View editor = activity.findViewById(R.id.scheduleEdit);
        assertTrue(((TextView) editor.findViewById(R.id.tv_time)).getText().toString().contains("08:30"));
        ((EditText) editor.findViewById(R.id.et_event)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(1000);
        // calendar now holds day +4 at 08:30:00.000, which must equal the saved time exactly.
        assertEquals(calendar.getTimeInMillis(), ScheduleRepository.getSchedules().get(0).getTime());
    }

    @Test
    public void pickerOpensAtTodayForScheduleWithoutTime() {
        // With nothing stored, the add button opens the editor on a schedule that has no time yet.
        store();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1000);
        activity.findViewById(R.id.im_add).performClick();
        DateTimePickerDialog picker = openPicker(activity);
        // assertPickerAt ignores seconds, so only the date, hour and minute of today's time must
        // match.
        assertPickerAt(picker, DateUtils.getTodayTime());
        // Cancel, and not only OK, must bring the keyboard back.
        picker.cancel();
        idle(100);
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(keyboard).isSoftInputVisible());
    }
}

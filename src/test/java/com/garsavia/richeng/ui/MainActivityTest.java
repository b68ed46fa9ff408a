/*
 * Exercises MainActivity's schedule list end to end under Robolectric. It covers the editor for
 * adding and editing, swipes that finish a row or reveal delete, and long-press moving a row to
 * the top. It also covers the eye button that hides finished rows, waiting for calendar
 * permission, shaking to reorder, and the text and colours of time labels. The controller field
 * keeps the current activity so that restart can tear it down and build a new one over the same
 * stored data, which is how persistence is checked.
 */
package com.garsavia.richeng.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import base.android.app.utils.DateUtils;

import com.garsavia.richeng.R;
import com.garsavia.richeng.bean.CalendarEventBean;
import com.garsavia.richeng.repository.ScheduleRepository;
import com.garsavia.richeng.widget.SlideItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.garsavia.richeng.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Set by start and used by restart. It stays null until start runs, so restart must only
     * follow start.
     */
    private ActivityController<MainActivity> controller;

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1000);
        return controller.get();
    }

    private MainActivity restart() {
        controller.pause().stop().destroy();
        return start();
    }

    /**
     * Pressing Done on the title field is how these tests commit the editor; the idle lets the
     * save and list refresh finish.
     */
    private static void done(MainActivity activity) {
        ((EditText) activity.findViewById(R.id.et_event)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(1000);
    }

    /** Text of a view of the editor or its time bar (the rows hold a tv_time too). */
    private static String text(MainActivity activity, int id) {
        // Searches inside the editor first because rows also hold a tv_time. Ids not found there
        // fall back to the first match in the whole activity, which reaches the time bar's views.
        View view = activity.findViewById(R.id.scheduleEdit).findViewById(id);
        return ((TextView) (view != null ? view : activity.findViewById(id))).getText().toString();
    }

    @Test
    public void addOpensEditorAndSavesTitleTimeAndRank() {
        // Adds B next to the stored A, sets tomorrow and the important rank, and checks that the
        // new schedule comes first with all three saved.
        grantCalendar();
        store(bean("A", false, 0, 0));
        MainActivity activity = start();
        activity.findViewById(R.id.im_add).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scheduleEdit).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.scheduleEditTime).getVisibility());

        EditorInfo keyboard = new EditorInfo();
        // Committing text through an input connection types the way a keyboard would. The
        // EditorInfo filled in by that call must declare a plain text input class.
        activity.findViewById(R.id.et_event).onCreateInputConnection(keyboard).commitText("B", 1);
        assertEquals(InputType.TYPE_CLASS_TEXT, keyboard.inputType & InputType.TYPE_MASK_CLASS);
        activity.findViewById(R.id.im_today).performClick();
        // Each date button sets the end of its day, so both labels read 23:59.
        assertTrue(text(activity, R.id.tv_time).startsWith("今天 23:59"));
        activity.findViewById(R.id.im_tmr).performClick();
        assertTrue(text(activity, R.id.tv_time).startsWith("明天 23:59"));
        // One tap on the rank label switches it to important, which is saved as rank 1.
        activity.findViewById(R.id.tv_rank).performClick();
        assertEquals("重要", text(activity, R.id.tv_rank));
        done(activity);

        assertEquals(Arrays.asList("B", "A"), shownTitles(activity));
        CalendarEventBean added = ScheduleRepository.getSchedules().get(0);
        assertEquals(DateUtils.getTomorrowTime(), added.getTime());
        assertEquals(1, added.getImportantRank());
        assertNotNull(added.getId());
        assertEquals(View.GONE, activity.findViewById(R.id.scheduleEdit).getVisibility());
    }

    @Test
    public void emptyTitleSavesNothingAndClosesEditorOnTouchOfTimeBar() {
        grantCalendar();
        store(bean("A", false, 0, 0));
        MainActivity activity = start();
        activity.findViewById(R.id.im_add).performClick();
        View timeBar = activity.findViewById(R.id.scheduleEditTime);
        // With the title still empty, an ACTION_DOWN near the time bar's top-right corner must
        // close the editor, show the add button again and store nothing.
        touch(timeBar, MotionEvent.ACTION_DOWN, timeBar.getWidth() - 2, 2, 0, 0);
        idle(1000);
        assertEquals(Collections.singletonList("A"), storedTitles());
        assertEquals(View.GONE, activity.findViewById(R.id.scheduleEdit).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.im_add).getVisibility());
    }

    @Test
    public void tapOnRowEditsItInPlace() {
        grantCalendar();
        store(bean("A", false, 0, 0), bean("B", false, 1, 0));
        MainActivity activity = start();
        // Row 1 is B with rank 1, so the editor must load both its title and the important label.
        row(activity, 1).performClick();
        EditText edit = activity.findViewById(R.id.et_event);
        assertEquals("B", edit.getText().toString());
        assertEquals("重要", text(activity, R.id.tv_rank));
        edit.setText("B2");
        done(activity);
        assertEquals(Arrays.asList("A", "B2"), shownTitles(activity));
        // The id stays B, so the edit replaced the schedule in place rather than adding a new one.
        assertEquals("B", ScheduleRepository.getSchedules().get(1).getId());
    }

    @Test
    public void swipeRightFinishesAndSinksThenUnfinishes() {
        grantCalendar();
        store(bean("A", false, 0, 0), bean("B", false, 0, 0));
        MainActivity activity = start();
        // The drag from 10 to 210 is the rightward swipe. It finishes A, which then sinks below B
        // with a finish time set and grey title text.
        swipe(activity, 0, 10, 210);
        assertEquals(Arrays.asList("B", "A"), shownTitles(activity));
        CalendarEventBean finished = ScheduleRepository.getSchedules().get(1);
        assertTrue(finished.isFinish());
        assertTrue(finished.getFinishTime() > 0);
        assertEquals(activity.getColor(R.color.color_898989), title(row(activity, 1)).getCurrentTextColor());

        // The same swipe on the finished row, now at index 1, unfinishes it and restores black
        // text.
        swipe(activity, 1, 10, 210);
        assertFalse(ScheduleRepository.getSchedules().get(1).isFinish());
        assertEquals(activity.getColor(R.color.color_black), title(row(activity, 1)).getCurrentTextColor());
    }

    @Test
    public void slideOnRowWithoutDataChangesNothing() {
        // An item inflated directly has no schedule bound. A touch, two moves and a finish on it
        // must still leave it not moving.
        SlideItemView item = (SlideItemView) LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.item_schedule, null);
        item.onTouchDown(0);
        item.onSlideMove(50);
        item.onSlideMove(5);
        item.finishSlide();
        assertFalse(item.isMoving());
    }

    @Test
    public void swipeLeftShowsDeleteThatRemovesTheRow() {
        grantCalendar();
        store(bean("A", false, 0, 0), bean("B", false, 0, 0));
        MainActivity activity = start();
        swipe(activity, 0, 250, 180);
        // A positive scrollX means the row slid left to uncover its delete button.
        assertTrue(row(activity, 0).getScrollX() > 0);
        row(activity, 0).findViewById(R.id.tv_delete).performClick();
        idle(1000);
        assertEquals(Collections.singletonList("B"), shownTitles(activity));
        assertEquals(Collections.singletonList("B"), storedTitles());
    }

    @Test
    public void deleteWhileFinishedHiddenRemovesTheShownRow() {
        grantCalendar();
        // A is finished, so once the eye button hides it, shown row 1 is C. The delete must remove
        // C from storage, not B, which sits at stored index 1.
        store(bean("A", true, 0, 0), bean("B", false, 0, 0), bean("C", false, 0, 0));
        MainActivity activity = start();
        activity.findViewById(R.id.im_see).performClick();
        idle(1000);
        assertEquals(Arrays.asList("B", "C"), shownTitles(activity));
        row(activity, 1).findViewById(R.id.tv_delete).performClick();
        idle(1000);
        assertEquals(Arrays.asList("A", "B"), storedTitles());
    }

    @Test
    public void longPressMovesRowToTop() {
        grantCalendar();
        store(bean("A", false, 0, 0), bean("B", false, 0, 0));
        MainActivity activity = start();
        row(activity, 1).performLongClick();
        idle(1000);
        assertEquals(Arrays.asList("B", "A"), shownTitles(activity));
        assertEquals(Arrays.asList("B", "A"), storedTitles());
    }

    @Test
    public void rowsIgnoreTapsAndLongPressesWhileEditing() {
        grantCalendar();
        store(bean("A", false, 0, 0), bean("B", false, 0, 0));
        MainActivity activity = start();
        activity.findViewById(R.id.im_add).performClick();
        // While the editor is open for a new schedule, a tap and a long-press on row 1 must
        // neither load B into the editor nor move it.
        row(activity, 1).performClick();
        row(activity, 1).performLongClick();
        idle(1000);
        assertEquals("", text(activity, R.id.et_event));
        assertEquals(Arrays.asList("A", "B"), storedTitles());
    }

    @Test
    public void eyeButtonHidesFinishedAndTheChoiceSurvivesRestart() {
        store(bean("A", true, 0, 0));
        MainActivity activity = start();
        assertEquals(Collections.singletonList("A"), shownTitles(activity));
        activity.findViewById(R.id.im_see).performClick();
        idle(1000);
        // Hiding the only schedule, which is finished, brings up the empty label.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());

        // The hidden choice is read back after restart, so the list starts empty until the eye
        // button is pressed again.
        activity = restart();
        assertEquals(Collections.emptyList(), shownTitles(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_empty).getVisibility());
        activity.findViewById(R.id.im_see).performClick();
        idle(1000);
        assertEquals(Collections.singletonList("A"), shownTitles(activity));
    }

    @Test
    public void actionWaitsForCalendarPermissionAndRunsOnceGranted() {
        store(bean("A", false, 0, 0), bean("B", false, 0, 0));
        MainActivity activity = start();
        // No permission is granted yet, so the long-press requests the CALENDAR permissions and
        // the move waits.
        row(activity, 1).performLongClick();
        idle(1000);
        assertArrayEquals(CALENDAR, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // One result is PERMISSION_DENIED (-1), so the waiting move must not run and storage keeps
        // its order.
        activity.onRequestPermissionsResult(1, CALENDAR, new int[]{0, -1});
        idle(1000);
        assertEquals(Arrays.asList("A", "B"), storedTitles());

        // Once the permissions are granted and both results report PERMISSION_GRANTED (0), the
        // waiting move runs and B comes first.
        grantCalendar();
        activity.onRequestPermissionsResult(1, CALENDAR, new int[]{0, 0});
        idle(1000);
        assertEquals(Arrays.asList("B", "A"), shownTitles(activity));
    }

    @Test
    public void shakeVibratesThenMarksSortsAndSaves() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        // The accelerometer is registered with the shadow sensor manager before the activity
        // starts.
        shadowSensors.addSensor(accelerometer);
        long later = System.currentTimeMillis() + 3600_000L;
        store(bean("A", true, 0, 0), bean("B", false, 0, 0), bean("C", false, 0, later), bean("D", false, 1, 0));
        MainActivity activity = start();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);

        // 9.8 on the z axis is the reading of a device at rest and must not vibrate. The 25
        // reading that follows must start a 90 ms vibration.
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 9.8f}).build());
        assertFalse(shadowOf(vibrator).isVibrating());
        shadowSensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0, 0, 25f}).build());
        assertEquals(90L, shadowOf(vibrator).getMilliseconds());
        // Storage is still in its original order after the first idle and reordered after the
        // second, so the sort runs some time after the vibration.
        idle(400);
        assertEquals(Arrays.asList("A", "B", "C", "D"), storedTitles());
        idle(200);
        // D C B A matches the sort rule: D has rank 1, C has a time, B has no time, and A is
        // finished.
        assertEquals(Arrays.asList("D", "C", "B", "A"), storedTitles());
        assertEquals(Arrays.asList("D", "C", "B", "A"), shownTitles(activity));
        // After the shake, every schedule reports isDoudong as true.
        for (CalendarEventBean bean : ScheduleRepository.getSchedules()) {
            assertTrue(bean.isDoudong());
        }
    }

    @Test
    public void timeLabelsShowDayWeekdayAndOverdueInRed() {
        // other is ten days after today, beyond today and tomorrow, so its label uses the MM/dd
        // HH:mm form. overdue lies three days in the past.
        long other = DateUtils.getTodayTime() + 10 * 24 * 3600_000L;
        long overdue = System.currentTimeMillis() - 3 * 24 * 3600_000L;
        store(bean("A", false, 0, DateUtils.getTodayTime()), bean("B", false, 0, DateUtils.getTomorrowTime()),
                bean("C", false, 0, other), bean("D", false, 0, overdue));
        MainActivity activity = start();
        List<String> labels = Arrays.asList("今天 23:59", "明天 23:59",
                new SimpleDateFormat("MM/dd HH:mm", Locale.getDefault()).format(new Date(other)));
        String[] weekDays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        for (int i = 0; i < 3; i++) {
            calendar.setTimeInMillis(ScheduleRepository.getSchedules().get(i).getTime());
            // Each label gets a space and the weekday. The index is DAY_OF_WEEK - 1 because
            // Calendar numbers Sunday as 1.
            String expected = labels.get(i) + " " + weekDays[calendar.get(java.util.Calendar.DAY_OF_WEEK) - 1];
            assertEquals(expected, ((TextView) row(activity, i).findViewById(R.id.tv_time)).getText().toString());
        }
        TextView overdueLabel = (TextView) row(activity, 3).findViewById(R.id.tv_time);
        // The past time is shown in red, while the future time in row 2 stays grey.
        assertEquals(activity.getColor(R.color.color_ff4141), overdueLabel.getCurrentTextColor());
        assertEquals(activity.getColor(R.color.color_898989),
                ((TextView) row(activity, 2).findViewById(R.id.tv_time)).getCurrentTextColor());
    }
}

/*
 * Helpers shared by the screen tests: they seed stored schedules, grant calendar permissions,
 * advance the paused main looper, read titles from storage or from laid-out rows, and drive rows
 * with synthetic touches. Row lookups go through the RecyclerView's layout manager, so they find
 * only positions that are currently laid out.
 */
package com.garsavia.richeng;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.lib.core.storage.SpUtils;

import com.garsavia.richeng.bean.CalendarEventBean;
import com.garsavia.richeng.repository.ScheduleRepository;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the screen tests: stored data, permissions, the main looper and touches. */
public final class TestSupport {
    public static final String[] CALENDAR = {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};

    private TestSupport() {
    }

    /** Stores these schedules as the list and marks the first-use seeding as done. */
    public static void store(CalendarEventBean... beans) {
        SpUtils.putBoolean("frist_use", false);
        // saveSchedules serialises the whole list, replacing anything stored before.
        ScheduleRepository.saveSchedules(new ArrayList<>(Arrays.asList(beans)));
    }

    public static CalendarEventBean bean(String id, boolean finish, int rank, long time) {
        // The first argument becomes both title and id, so tests need distinct titles for the
        // repository's id lookups; scheduleId is always 0.
        return ScheduleRepository.createSchedule(id, time, finish, rank, 0, id);
    }

    public static void grantCalendar() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CALENDAR);
    }

    public static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static List<String> storedTitles() {
        List<String> titles = new ArrayList<>();
        for (CalendarEventBean bean : ScheduleRepository.getSchedules()) {
            titles.add(bean.getTitle());
        }
        return titles;
    }

    public static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rcv);
    }

    public static View row(Activity activity, int position) {
        // Returns null for a position that is not laid out, such as one scrolled off screen.
        return list(activity).getLayoutManager().findViewByPosition(position);
    }

    public static TextView title(View row) {
        return row.findViewById(R.id.tv_scheduleName);
    }

    /** The titles of the rows the list shows, top first. */
    public static List<String> shownTitles(Activity activity) {
        List<String> titles = new ArrayList<>();
        // A hidden list counts as showing nothing, so an empty-state screen yields an empty
        // result.
        if (list(activity).getVisibility() == View.VISIBLE) {
            // Walks every adapter position, so a position that is not laid out gets null from row
            // and title throws.
            for (int i = 0; i < list(activity).getAdapter().getItemCount(); i++) {
                titles.add(title(row(activity, i)).getText().toString());
            }
        }
        return titles;
    }

    /** A finger from fromX to toX across the row, in four moves 100 ms apart. */
    public static void swipe(Activity activity, int position, int fromX, int toX) {
        RecyclerView list = list(activity);
        // Aims at the row's vertical centre in the RecyclerView's coordinates, since getTop is
        // relative to that parent.
        float y = row(activity, position).getTop() + row(activity, position).getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, fromX, y, down, down);
        for (int i = 1; i <= 4; i++) {
            // With fromX 600 and toX 100, the moves land at 475, 350, 225 and 100; integer
            // division truncates any remainder.
            touch(list, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, y, down, down + 100 * i);
        }
        // UP comes 100 ms after the last move, 500 ms after down.
        touch(list, MotionEvent.ACTION_UP, toX, y, down, down + 500);
        idle(1000);
    }

    public static void touch(View view, int action, float x, float y, long down, long time) {
        // The last argument is the meta state; every event shares the same down time, so the view
        // treats them as one gesture.
        MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event is recycled right after dispatch, so the view cannot keep using it.
        event.recycle();
    }
}

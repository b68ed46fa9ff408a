/*
 * Tests schedule storage through ScheduleRepository and the main screen. It covers seeding from a
 * string array on first launch, persistence of add, edit, finish, delete and move across an
 * activity restart, missing or empty stored data, and updates with an unknown id. It also checks
 * ordering and filtering in ScheduleSorter. Most tests store beans with the shared test helpers,
 * start MainActivity, act on its rows and then read back from the repository or the screen.
 */
package com.garsavia.richeng.repository;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import base.lib.core.storage.SpUtils;

import com.garsavia.richeng.R;
import com.garsavia.richeng.bean.CalendarEventBean;
import com.garsavia.richeng.ui.MainActivity;
import com.garsavia.richeng.util.ScheduleSorter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.garsavia.richeng.TestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScheduleRepositoryTest {

    /**
     * Builds and resumes a new MainActivity, then idles before returning so that posted start-up
     * work has run before any assertion.
     */
    private static ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(1000);
        return controller;
    }

    @Test
    public void firstUseSeedsFromArrayOnce() {
        // Nothing is stored beforehand, so the launch seeds one schedule per string in
        // array_schedule, with ids counting from 0 and only the last one finished.
        ActivityController<MainActivity> controller = start();
        String[] hints = controller.get().getResources().getStringArray(R.array.array_schedule);
        List<CalendarEventBean> seeded = ScheduleRepository.getSchedules();
        assertEquals(Arrays.asList(hints), storedTitles());
        for (int i = 0; i < hints.length; i++) {
            assertEquals(String.valueOf(i), seeded.get(i).getId());
            assertEquals(i == hints.length - 1, seeded.get(i).isFinish());
        }

        // A saved empty list still counts as data: after a full restart the seed is not applied
        // again and the list stays empty.
        ScheduleRepository.saveSchedules(new ArrayList<CalendarEventBean>());
        controller.pause().stop().destroy();
        start();
        assertEquals(Collections.emptyList(), storedTitles());
    }

    @Test
    public void addUpdateCompleteDeleteAndMovePersistAcrossRestart() {
        grantCalendar();
        // Calendar permission is granted first because row actions wait for it, as
        // MainActivityTest checks.
        store(bean("A", false, 0, 0), bean("B", false, 0, 0), bean("C", false, 0, 0), bean("D", false, 0, 0));
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        // From A B C D: the long-press moves D to the top (D A B C), the delete at row 1 removes A
        // (D B C), the right swipe finishes B and it sinks (D C B), the edit renames row 1 from C
        // to C2, and add puts E first. The result is E D C2 B, with B finished at index 3.
        row(activity, 3).performLongClick();
        idle(1000);
        row(activity, 1).findViewById(R.id.tv_delete).performClick();
        idle(1000);
        swipe(activity, 1, 10, 210);
        row(activity, 1).performClick();
        EditText edit = activity.findViewById(R.id.et_event);
        edit.setText("C2");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(1000);
        activity.findViewById(R.id.im_add).performClick();
        edit.setText("E");
        edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(1000);

        controller.pause().stop().destroy();
        activity = start().get();
        assertEquals(Arrays.asList("E", "D", "C2", "B"), shownTitles(activity));
        assertTrue(ScheduleRepository.getSchedules().get(3).isFinish());
    }

    @Test
    public void missingOrEmptyStoredValueGivesEmptyList() {
        // Nothing has been stored yet. After that, an empty string under the storage key must also
        // read as an empty list.
        assertTrue(ScheduleRepository.getSchedules().isEmpty());
        SpUtils.putString("scheduleData", "");
        assertTrue(ScheduleRepository.getSchedules().isEmpty());
    }

    @Test
    public void updateOfUnknownIdChangesNothing() {
        store(bean("A", false, 0, 0));
        // The helper's bean id follows its title, as tapOnRowEditsItInPlace relies on, so X
        // matches no stored schedule.
        CalendarEventBean unknown = bean("X", false, 0, 0);
        ScheduleRepository.updateSchedule(unknown);
        assertEquals(Collections.singletonList("A"), storedTitles());
    }

    @Test
    public void sortPutsUnfinishedImportantEarlierTimedFirst() {
        List<CalendarEventBean> list = Arrays.asList(bean("done1", true, 1, 5), bean("none", false, 0, 0),
                bean("late", false, 0, 200), bean("done2", true, 0, 1), bean("early", false, 0, 100),
                bean("important", false, 1, 300));
        List<String> titles = new ArrayList<>();
        for (CalendarEventBean bean : ScheduleSorter.sort(list)) {
            titles.add(bean.getTitle());
        }
        assertEquals(Arrays.asList("important", "early", "late", "none", "done1", "done2"), titles);

        titles.clear();
        // filterUnfinished keeps the input order rather than the sorted order and only drops the
        // finished items.
        for (CalendarEventBean bean : ScheduleSorter.filterUnfinished(list)) {
            titles.add(bean.getTitle());
        }
        assertEquals(Arrays.asList("none", "late", "early", "important"), titles);
    }
}

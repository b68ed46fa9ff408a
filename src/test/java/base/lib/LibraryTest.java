/*
 * Robolectric tests for the core helpers and the base classes. They cover emptiness checks and
 * bounded list access, day comparisons and weekday labels in the default time zone, a BaseFragment
 * subclass inflating its layout once attached, and a BaseViewModel lifecycle observer logging once
 * through ViewModelMonitor on create.
 */
package base.lib;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import base.lib.common.utils.DateUtils;
import base.lib.core.util.CheckUtils;
import base.lib.core.util.ListUtils;
import base.lib.core.util.LogUtils;

import com.garsavia.richeng.R;
import com.quaviren.founction.base.BaseFragment;
import com.quaviren.founction.base.BaseViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Minimal fragment that uses the splash layout; the test expects the layout's root to be a
     * TextView showing the app name.
     */
    public static class Page extends BaseFragment {
        @Override
        protected int getLayoutId() {
            return R.layout.activity_splash;
        }
    }

    @Test
    public void isEmptyOnNullEmptyAndFilledValues() {
        assertTrue(CheckUtils.isEmpty(null));
        assertTrue(CheckUtils.isEmpty(""));
        assertTrue(CheckUtils.isEmpty(new ArrayList<String>()));
        assertTrue(CheckUtils.isEmpty(Collections.emptyMap()));
        assertTrue(CheckUtils.isEmpty(new String[0]));
        assertFalse(CheckUtils.isEmpty("a"));
        assertFalse(CheckUtils.isEmpty(new String[]{"a"}));
        // An object of no recognised kind counts as non-empty.
        assertFalse(CheckUtils.isEmpty(new Object()));
    }

    @Test
    public void listGetIsNullOutOfRange() {
        List<String> list = Arrays.asList("a", "b");
        assertEquals("b", ListUtils.get(list, 1));
        assertNull(ListUtils.get(list, 2));
        assertNull(ListUtils.get(list, -1));
        assertNull(ListUtils.get(null, 0));
    }

    @Test
    public void todayTomorrowAndWeekDay() {
        Calendar day = Calendar.getInstance();
        assertTrue(DateUtils.isToday(day.getTimeInMillis()));
        assertFalse(DateUtils.isTomorrow(day.getTimeInMillis()));
        day.add(Calendar.DAY_OF_YEAR, 1);
        assertTrue(DateUtils.isTomorrow(day.getTimeInMillis()));
        assertFalse(DateUtils.isToday(day.getTimeInMillis()));
        // A date exactly one year after tomorrow matches on day-of-year but not on year, so
        // isTomorrow has to reject it.
        day.add(Calendar.YEAR, 1);
        assertFalse(DateUtils.isTomorrow(day.getTimeInMillis()));

        // set changes only the date fields and keeps the current time of day; these dates are a
        // Monday and the Sunday that follows it.
        day.set(2026, Calendar.DECEMBER, 14);
        assertEquals("周一", DateUtils.getWeekDay(day.getTimeInMillis()));
        day.set(2026, Calendar.DECEMBER, 20);
        assertEquals("周日", DateUtils.getWeekDay(day.getTimeInMillis()));
    }

    @Test
    public void baseFragmentShowsItsLayout() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Page page = new Page();
        // commitNow attaches the fragment synchronously, so its view exists when the asserts run.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertTrue(page.getView().isAttachedToWindow());
        assertEquals(activity.getString(R.string.app_name), ((TextView) page.getView()).getText().toString());
    }

    @Test
    public void baseViewModelReachesMonitorOnCreate() {
        // Debug is forced on because the core LogUtils drops output otherwise, and the test counts
        // log lines.
        LogUtils.setDebug(true);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        controller.get().getLifecycle().addObserver(new BaseViewModel());
        // Adding the observer alone must log nothing before the activity is created.
        assertTrue(ShadowLog.getLogsForTag("ViewModelMonitor").isEmpty());
        controller.create();
        // Exactly one entry after create.
        assertEquals(1, ShadowLog.getLogsForTag("ViewModelMonitor").size());
    }
}

/*
 * Tests the uni-app plugin module against the app's own storage. A schedule stored by the app is
 * read back through getSharePreValue, a list with one more schedule is written through
 * setSharePreValue, and a freshly started MainActivity shows both schedules in order.
 */
package com.galmetra.sharepreplugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garsavia.richeng.bean.CalendarEventBean;
import com.garsavia.richeng.ui.MainActivity;

import io.dcloud.feature.uniapp.common.UniSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;

import static com.garsavia.richeng.TestSupport.*;
import static org.junit.Assert.*;

/**
 * The host's part of the uni-app plugin: the module gets an instance holding the app's Context,
 * and a page's script calls its three methods.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareUtilTest {

    @Test
    public void pluginReadsAndWritesTheAppsSchedules() {
        store(bean("A", false, 0, 0));
        shareUtil plugin = new shareUtil();
        // The module reaches a Context through its mUniSDKInstance field, so the test sets that
        // field by hand with the Robolectric application.
        plugin.mUniSDKInstance = new UniSDKInstance(RuntimeEnvironment.getApplication());
        assertEquals("success", plugin.testSyncFunc().getString("code"));

        JSONObject read = plugin.getSharePreValue();
        assertEquals("success", read.getString("code"));
        // The data field carries the stored list as a JSON string.
        List<CalendarEventBean> schedules = JSON.parseArray(read.getString("data"), CalendarEventBean.class);
        assertEquals("A", schedules.get(0).getTitle());

        schedules.add(bean("B", false, 0, 0));
        JSONObject written = plugin.setSharePreValue(JSON.toJSONString(schedules));
        assertTrue(written.getBoolean("data"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs queued main-looper work for one second so the activity can load and lay out its
        // list.
        idle(1000);
        assertEquals(Arrays.asList("A", "B"), shownTitles(activity));
    }
}

/*
 * Tests SplashActivity's privacy consent flow and its start-up cleanup. Agreeing stores consent in
 * PrivacyPrefs, initialises Bugly, opens MainActivity and finishes the splash. A later launch
 * skips the dialog and opens MainActivity only after a delay. Disagreeing finishes without storing
 * consent, so the dialog comes back on the next launch, and a launch drops schedules created more
 * than 30 days earlier.
 */
package com.garsavia.richeng.ui;

import android.app.Dialog;
import android.content.Intent;

import com.garsavia.richeng.R;
import com.garsavia.richeng.bean.CalendarEventBean;
import com.garsavia.richeng.config.PrivacyPrefs;
import com.tencent.bugly.Bugly;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static com.garsavia.richeng.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static SplashActivity launch() {
        // Builds and resumes a new SplashActivity, then idles briefly so the consent dialog or the
        // first start-up step can appear.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(100);
        return splash;
    }

    /**
     * Returns null when no dialog exists or the latest one has been dismissed, so callers can
     * assert that the consent dialog is absent.
     */
    private static Dialog shownConsent() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void agreeStoresConsentStartsBuglyOpensMainAndIsNotAskedAgain() {
        // Bugly has no application context before consent; agreeing is what sets it.
        assertNull(Bugly.applicationContext);
        SplashActivity splash = launch();
        shownConsent().findViewById(R.id.btn_agree).performClick();
        assertTrue(PrivacyPrefs.isAgreed());
        assertNotNull(Bugly.applicationContext);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // With consent stored, no dialog shows and nothing starts at once. MainActivity starts
        // only after the further idle.
        splash = launch();
        assertNull(shownConsent());
        assertNull(shadowOf(splash).getNextStartedActivity());
        idle(400);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeClosesWithoutStoringAndAsksAgain() {
        SplashActivity splash = launch();
        // Tapping disagree must leave consent unset, finish the splash and start no other
        // activity.
        shownConsent().findViewById(R.id.btn_disagree).performClick();
        assertFalse(PrivacyPrefs.isAgreed());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        launch();
        assertNotNull(shownConsent());
    }

    @Test
    public void dropsSchedulesCreatedMoreThan30DaysAgo() {
        CalendarEventBean old = bean("old", false, 0, 0);
        // At 31 and 29 days old, the two creation times fall on either side of the 30-day limit.
        old.setCreateTime(System.currentTimeMillis() - 31 * 24 * 3600_000L);
        CalendarEventBean recent = bean("recent", false, 0, 0);
        recent.setCreateTime(System.currentTimeMillis() - 29 * 24 * 3600_000L);
        store(old, recent);
        launch();
        assertEquals(Collections.singletonList("recent"), storedTitles());
    }
}

/*
 * Tests that the privacy button on the main screen starts CommonWebViewActivity with the agreement
 * URL. The page's WebView must load that URL, and the URL must name a non-empty file in the app's
 * assets. Without a URL in the intent, the WebView loads nothing.
 */
package com.garsavia.richeng.ui;

import android.content.Intent;
import android.webkit.WebView;

import com.garsavia.richeng.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

import static com.garsavia.richeng.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonWebViewActivityTest {

    @Test
    public void privacyButtonOpensThePolicyPage() throws Exception {
        store();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.im_privacy_policy).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), intent.getComponent().getClassName());

        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class, intent).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(main.getString(R.string.url_agreement), url);
        try (InputStream asset = page.getAssets().open(url.substring("file:///android_asset/".length()))) {
            assertTrue(asset.read() > 0);
        }
    }

    @Test
    public void withoutUrlLoadsNothing() {
        // The activity is built with no intent, so no URL is available to load.
        CommonWebViewActivity page = Robolectric.buildActivity(CommonWebViewActivity.class).setup().get();
        assertNull(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}

/*
 * Runs the app's launch path under Robolectric as a JUnit test, which main also invokes. start
 * resolves the launcher intent to its activity, taps Agree if a consent dialog is showing, lets
 * the main looper run, and then starts whatever activity that first activity asked for. It prints
 * the title, each laid-out row's schedule name and, if visible, the empty text, then renders the
 * decor view into a PNG.
 */
package com.garsavia.richeng;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host: does the phone's part (launcher intent, main looper, a first-time
 * user's Agree), prints the main screen's visible schedules and saves it to target/screen.png.
 * Run: mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) {
        // Running through JUnitCore lets the Robolectric runner set up the Android environment
        // that a plain main method would lack.
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exits with code 1 on any failure, so a build step that runs this fails too.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = start(launch);
        Dialog consent = ShadowDialog.getLatestDialog();
        // Clicks only when a dialog is actually showing, so a run without one carries on.
        if (consent != null && consent.isShowing()) {
            consent.findViewById(R.id.btn_agree).performClick();
        }
        // Advances the paused main looper by one second so work posted or delayed by the first
        // activity runs before its started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Robolectric records started activities instead of launching them, so the next one is
        // built here by hand.
        Activity main = start(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        System.out.println("== " + main.getTitle());
        ViewGroup list = main.findViewById(R.id.rcv);
        // Only rows the RecyclerView has laid out are its children, so this prints the visible
        // rows, not all stored data.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_scheduleName);
            System.out.println("- " + title.getText());
        }
        TextView empty = main.findViewById(R.id.tv_empty);
        if (empty.getVisibility() == View.VISIBLE) {
            System.out.println(empty.getText());
        }
        View root = main.getWindow().getDecorView();
        // The decor view must already be laid out, otherwise its width or height is 0 and
        // createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so a target directory has to exist in the working directory.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Loads the intent's component class by name and checks that it is an Activity; an intent
        // with no component throws here.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}

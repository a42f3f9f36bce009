/*
 * Starts the backend server on a port it chooses, builds the launcher activity, and prints the
 * text of each visible text view. It then clicks both entry buttons on that first screen, builds
 * each activity a click started, and prints that screen the same way. launch turns an intent into
 * its activity class, runs the activity through its lifecycle and drains the main looper. print
 * walks the view tree depth first, adding one space of indent per level.
 */
package com.zalriren.snaphomework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * The app's start on this machine: the backend stand-in on a free port, then Robolectric, the
 * app's host here, launches the manifest's launcher activity with the app's Application class,
 * as the system would. Each screen's visible words are printed, then those of the screens that
 * its two entry buttons open.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server pick any free port; whatever start returns is printed.
        System.out.println("backend stand-in at " + BackendServer.start(0));
        Activity splash = launch(launcherIntent());
        print(splash);
        // Both clicks go to the same splash activity, and each started intent is taken off the
        // queue right after its click, so the second pass sees only its own intent.
        for (int id : new int[]{R.id.newUser, R.id.existingUser}) {
            splash.findViewById(id).performClick();
            // getNextStartedActivity removes the intent it returns and gives null when the click
            // started nothing.
            Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
            print(launch(next));
        }
        BackendServer.stop();
    }

    /**
     * The package manager resolves the manifest's launcher entry into an intent whose component
     * names that activity class.
     */
    private static Intent launcherIntent() {
        Context context = ApplicationProvider.getApplicationContext();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // Loading the class named by the component lets any started screen be built without naming
        // it here; asSubclass throws if that class is not an Activity.
        Class<? extends Activity> screen =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and visible, so its views are
        // attached and laid out before they are read.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Runs main-looper tasks due within three seconds of looper time, such as delayed posts,
        // before the screen is printed.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return activity;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Returning here skips the whole subtree, so text inside a hidden or gone container is
        // never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + " ");
            }
        }
    }
}

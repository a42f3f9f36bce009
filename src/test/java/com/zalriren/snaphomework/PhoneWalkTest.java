/*
 * Walks one teacher through the app on a natively drawn phone screen: splash, login, home, each
 * bottom tab, the side drawer, and finally the settings entry. Each step goes through touch, which
 * asserts the view's size and full visibility before sending a down and an up event at its centre
 * through the root view. checkControls applies the same checks to every clickable control outside
 * scrolling containers, and uses reached to find which view a touch at its centre would hit.
 * throughTours taps through tour overlays, and settle draws frames so animations finish before
 * state is read.
 */
package com.zalriren.snaphomework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.login.Login;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.setting.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

/**
 * The app on a phone of 360 by 740 dp, laid out and drawn as a device does, walked by touch from
 * its start: each control that a user touches has a size, lies whole on the screen and takes the
 * touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneWalkTest {

    @Test
    public void aTeacherSignsInThenOpensEachTabAndTheDrawerByTouch() throws Exception {
        // Drawn natively, this test runs in a Robolectric sandbox of its own, with its own backend
        // stand-in: the app here is pointed at that one (its address and chat port), and the other
        // tests' settings come back after.
        String[] settings = {BackendServer.SETTING, "snap.chat_port"};
        // clearProperty returns the previous value; it is kept here so that walk runs with neither
        // setting set.
        Properties others = new Properties();
        for (String setting : settings) {
            if (System.getProperty(setting) != null) {
                others.setProperty(setting, System.clearProperty(setting));
            }
        }
        try {
            walk();
        } finally {
            // Clearing first drops anything walk set; putAll then restores only settings that had
            // values before, so one that was unset stays unset.
            for (String setting : settings) {
                System.clearProperty(setting);
            }
            System.getProperties().putAll(others);
        }
    }

    private static void walk() throws Exception {
        // A new school, class and teacher (role 3); only the login name is kept, because the walk
        // signs in again through the Login screen.
        String email = SignedIn.newClass().as(3, "Walk Teacher").getLoginUsername();
        // Clears what as stored through signIn, so the app starts without that stored sign-in and
        // the login below goes through the screen.
        UserInfo.getInstance(RuntimeEnvironment.getApplication()).clear();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        checkControls(splash.getWindow().getDecorView());
        touch(splash.findViewById(R.id.existingUser));
        Login login = open(Login.class, SignedIn.nextScreen(splash));
        checkControls(login.getWindow().getDecorView());
        // type touches the field first, so the field must be fully on screen; the text is then set
        // directly rather than keyed in.
        type(login.findViewById(R.id.email), email);
        type(login.findViewById(R.id.password), SignedIn.PASSWORD);
        touch(login.findViewById(R.id.email_sign_in_button));
        HomeScreen home = open(HomeScreen.class, SignedIn.nextScreen(login));

        throughTours(home);
        // waitFor polls for up to 20 seconds until UserInfo's new-navigation flag for this user
        // reads false.
        assertTrue("the tour ended", SignedIn.waitFor(() -> !UserInfo.getInstance(home).isNewUiNavigation(UserInfo.getInstance(home).getUserID())));

        BottomNavigationView navigation = home.findViewById(R.id.nav_view);
        // The home tab comes last, so the loop ends on it; any tour a tab starts is stepped
        // through before that tab's controls are checked.
        for (int tab : new int[]{R.id.navigation_myclasses, R.id.learningCenter, R.id.navigation_others, R.id.navigation_home}) {
            touch(home.findViewById(tab));
            assertEquals(home.getResources().getResourceEntryName(tab), tab, navigation.getSelectedItemId());
            throughTours(home);
            checkControls(home.getWindow().getDecorView());
        }
        touch(home.findViewById(R.id.leftIcon));
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        // The drawer slides in with an animation, so frames are drawn first; isDrawerOpen and the
        // bounds of the panel's controls are then read in their final state.
        settle(drawer.getRootView());
        assertTrue("the drawer opened", drawer.isDrawerOpen(GravityCompat.START));
        checkControls(home.findViewById(R.id.sideLeftLayout));
        touch(home.findViewById(R.id.setting));
        assertEquals(SettingsActivity.class.getName(), SignedIn.nextScreen(home).getComponent().getClassName());
    }

    /**
     * A tab's first visit may start a tour that points at its controls one by one over the screen:
     * a touch on each pointed control goes on.
     */
    private static void throughTours(Activity screen) throws Exception {
        ViewGroup decor = (ViewGroup) screen.getWindow().getDecorView();
        // TapTargetView keeps its target in a private field; reading it gives the rectangle the
        // tour points at, which is where the touch must land.
        Field target = TapTargetView.class.getDeclaredField("target");
        target.setAccessible(true);
        int calm = 0;
        // Ends after five steps in a row with no overlay, or after 20 steps. For example, with
        // overlays at steps 0 and 1 only, calm reaches 5 at step 6.
        for (int step = 0; step < 20 && calm < 5; step++) { // the screen's loads answer meanwhile
            Thread.sleep(200);
            settle(decor);
            // A tour overlay sits as the decor's last child, above the content; any other last
            // child counts as a calm step.
            View tour = decor.getChildAt(decor.getChildCount() - 1);
            if (!(tour instanceof TapTargetView)) {
                calm++;
                continue;
            }
            calm = 0;
            Rect pointed = ((TapTarget) target.get(tour)).bounds();
            press(decor, pointed.exactCenterX(), pointed.exactCenterY());
        }
        // An overlay still present near the end leaves calm below five, so the tour counts as
        // unfinished.
        if (calm < 5) {
            throw new AssertionError("the tour goes on");
        }
    }

    /** Lets a second pass frame by frame, each frame drawn, so that animations run as on a screen. */
    private static void settle(View window) {
        // Drawing into an offscreen bitmap of the window's size calls each view's draw, which is
        // what moves draw-driven animations on.
        Canvas screen = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms advance the looper clock by 960 ms.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            window.draw(screen);
        }
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails before building if the intent names any other screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void type(TextView field, String text) {
        touch(field);
        field.setText(text);
    }

    /**
     * Each shown control of the window (a view that takes clicks) has a size, lies whole on the
     * screen unless a list or scroller holds it, and takes a touch at its centre.
     */
    private static void checkControls(View view) {
        if (!view.isShown()) {
            return;
        }
        // Controls inside a list, pager or scroller may lie partly off screen as they scroll, so
        // their checks are skipped; their children are still visited and skipped by the same test.
        if (view.hasOnClickListeners() && view.isClickable() && !inScroller(view)) {
            String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
            assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
            Rect seen = new Rect();
            View root = view.getRootView();
            // getGlobalVisibleRect gives the part left after clipping, so equal width and height
            // mean no part is cut off, and the right and bottom bounds keep it inside the root.
            assertTrue(name + " lies whole on the screen", view.getGlobalVisibleRect(seen) && seen.width() == view.getWidth()
                    && seen.height() == view.getHeight() && seen.right <= root.getWidth() && seen.bottom <= root.getHeight());
            View reached = reached(root, seen.exactCenterX(), seen.exactCenterY());
            // A clickable view inside the control also counts as a hit; reached is null when
            // nothing clickable lies under the centre.
            assertTrue(name + " takes a touch at its centre, not " + reached, reached == view || isWithin(reached, view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                checkControls(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static boolean inScroller(View view) {
        // The walk stops at the first parent that is not a View, the window's root, so only
        // containers in this window count.
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof ScrollView || parent instanceof NestedScrollView || parent instanceof HorizontalScrollView
                    || parent instanceof RecyclerView || parent instanceof AbsListView || parent instanceof ViewPager) {
                return true;
            }
        }
        return false;
    }

    private static boolean isWithin(View view, View group) {
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent == group) {
                return true;
            }
        }
        return false;
    }

    /** The view that a touch at the point reaches: the topmost clickable one under it. */
    private static View reached(View view, float x, float y) {
        Rect bounds = new Rect();
        // A view that is hidden, fully clipped or not under the point answers null, together with
        // everything inside it.
        if (!view.isShown() || !view.getGlobalVisibleRect(bounds) || !bounds.contains((int) x, (int) y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            // Children are tried from last to first, the order in which later children are drawn
            // on top, and the first clickable hit wins.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View reached = reached(((ViewGroup) view).getChildAt(i), x, y);
                if (reached != null) {
                    return reached;
                }
            }
        }
        // With no clickable child under the point, the view answers for itself if it is clickable;
        // otherwise null lets its parent decide.
        return view.isClickable() ? view : null;
    }

    /** Touches the view's centre through its window, as a finger does, once it is seen whole on the screen. */
    private static void touch(View view) {
        // Runs pending main-thread work first, so the layout and visibility checked below are
        // current.
        ShadowLooper.idleMainLooper();
        // getResourceEntryName throws for a view without an id, so only views with resource ids
        // can be touched.
        String name = view.getResources().getResourceEntryName(view.getId());
        Rect seen = new Rect();
        assertTrue(name + " is shown", view.isShown() && view.getGlobalVisibleRect(seen));
        assertTrue(name + " has a size: " + view.getWidth() + "x" + view.getHeight(), view.getWidth() > 0 && view.getHeight() > 0);
        View root = view.getRootView();
        assertTrue(name + " lies whole on the screen: " + seen, seen.width() == view.getWidth() && seen.height() == view.getHeight()
                && seen.right <= root.getWidth() && seen.bottom <= root.getHeight());
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre is computed from the view's window location and size; once the view is
        // unclipped, this matches the centre of seen.
        press(root, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    private static void press(View window, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Both events share one down time, and the up is stamped 50 ms later, a short tap. The
        // idle that follows runs the click work the up posts.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }
}

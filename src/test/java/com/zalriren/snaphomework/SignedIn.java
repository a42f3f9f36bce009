package com.zalriren.snaphomework;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalriren.snaphomework.database.SnapDatabaseHelper;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.networkoperations.ApiRequest;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.user_activity.ActivityDetailsScreen;
import com.zalriren.snaphomework.utils.MD5;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Test helper: a school with one class in the backend stand-in, and accounts in it signed in as
 * Login signs in: the backend's login answer stored in UserInfo by the same calls Login makes.
 * Roles: 3 teacher, 4 parent, 5 student (2 principal, 9 coordinator).
 */
public final class SignedIn {
    public static final String PASSWORD = "secret1";
    public final int schoolId;
    public final int gradeId;

    private SignedIn(int schoolId, int gradeId) {
        this.schoolId = schoolId;
        this.gradeId = gradeId;
    }

    /**
     * Starts the backend (once) and adds a school with one class, "Class 3". The school's row
     * takes the names and values given (its features, e.g. "sw_storage", 1), which sign-in gives
     * its staff.
     */
    public static SignedIn newClass(Object... schoolFields) throws Exception {
        BackendServer.start(0);
        SnapDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).close(); // see signIn
        Map<String, Object> fields = new HashMap<>(Map.of("school_name", "Green Valley School", "city", "Pune",
                "school_activation", 1, "school_pay_status", 1));
        for (int i = 0; i + 1 < schoolFields.length; i += 2) {
            fields.put((String) schoolFields[i], schoolFields[i + 1]);
        }
        int school = BackendServer.add("schools", fields);
        int grade = BackendServer.add("grades", Map.of("name", "Class 3", "school_id", school,
                "pin", "PIN" + school, "custom_flag", 1));
        return new SignedIn(school, grade);
    }

    /**
     * Registers an account of the role in this class (a teacher teaching it, a parent's or
     * student's child sitting in it), signs it in and returns the app's UserInfo.
     */
    public UserInfo as(int roleId, String name) throws Exception {
        String email = name.toLowerCase().replace(' ', '.') + System.nanoTime() + "@example.com";
        String md5 = new MD5().convertPassMd5(PASSWORD);
        List<Integer> grades = new ArrayList<>(List.of(gradeId));
        boolean family = roleId == 4 || roleId == 5;
        int user = BackendServer.add("users", Map.of("name", name, "email_address", email, "phone_no", "",
                "role_id", roleId, "avatar", "", "school_id", family ? 0 : schoolId, "status", 200,
                "_password", md5, "_grades", family ? new ArrayList<>() : grades));
        if (family) {
            BackendServer.add("children", Map.of("user_id", user, "parent_student_name", roleId == 5 ? name : "Riya",
                    "avatar", "", "enrollment_no", "", "user_status", 1, "notes_status", 1, "_grades", grades));
        }
        return signIn(email);
    }

    /** Signs the account in again as Login does (its answer stored in UserInfo) and returns UserInfo. */
    public static UserInfo signIn(String email) throws Exception {
        JSONObject answer = ask(ServerConfig.Companion.getLOGIN(), "email_address", email, "password", new MD5().convertPassMd5(PASSWORD));
        if (answer.optInt("error_code") != 200) {
            throw new IllegalStateException("login: " + answer);
        }
        // Login.parseResponse, then launchHomeScreen
        UserInfo userInfo = UserInfo.getInstance(RuntimeEnvironment.getApplication());
        userInfo.clear();
        ApiRequest.parseProfileResponse(userInfo, answer, success -> { });
        userInfo.setNewLogin(true);
        userInfo.setLoginUsername(email);
        userInfo.setUserPassword(PASSWORD);
        // the helper outlives a test; closed, it opens this test's own database, which no work
        // left running by an earlier test still holds
        SnapDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).close();
        SnapDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).insertUserAccount(userInfo);
        return userInfo;
    }

    /**
     * Adds an educator's online workshop (activity type 18) at the price, with one Zoom session
     * tomorrow from 10:00 to 11:00 AM, as the backend holds one; returns its id. Workshops show at
     * the top of every user's home feed: the test deletes it when done (v3/activity/delete_activity
     * as the educator), so that later tests' feeds stay as they were.
     */
    public static int workshop(int educator, String title, int amount) {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Map<String, Object> session = Map.of("id", 1, "date", new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(tomorrow.getTime()),
                "course_description", "Getting started", "session_name", "Session 1", "start_time", "10:00 AM",
                "end_time", "11:00 AM", "source_stream", 2, "meeting_number", "81234567890", "zoom_pwd", "4321");
        return BackendServer.add("activities", Map.of("user_id", educator, "activity_type", 18, "title", title,
                "description", "An online course", "created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()),
                "status", 1, "amount", amount, "course_type", 1, "due_date", "",
                "workshops", Map.of("amount", amount, "datetimes", List.of(session))));
    }

    /** Posts a form to the backend stand-in as the app does (data[name] = value), returns its answer. */
    public static JSONObject ask(String endpoint, String... namesAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            form.add("data[" + namesAndValues[i] + "]", namesAndValues[i + 1]);
        }
        Request post = new Request.Builder().url(ServerConfig.Companion.getBASE_URL() + endpoint).post(form.build()).build();
        try (Response r = new OkHttpClient().newCall(post).execute()) {
            return new JSONObject(r.body().string());
        }
    }

    /** Idles the main looper while the app's network thread answers, until the condition holds (20 s at most). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return condition.getAsBoolean();
    }

    /**
     * The next of the app's screens that the activity starts, once the app's network thread has
     * answered (null if none); the system's own requests (permissions) are passed over.
     */
    public static Intent nextScreen(Activity activity) throws InterruptedException {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent[] next = new Intent[1];
        waitFor(() -> {
            while (next[0] == null && shadow.peekNextStartedActivity() != null) {
                Intent started = shadow.getNextStartedActivity();
                next[0] = started.getComponent() != null ? started : null;
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** Signs in as home does, taps the activity in the feed and opens the details screen it starts. */
    public static ActivityDetailsScreen openDetails(String title) throws Exception {
        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
        if (!waitFor(() -> shows(home, title))) {
            throw new AssertionError("the feed shows no \"" + title + "\"");
        }
        tap(home, title);
        Intent opened = nextScreen(home);
        if (!ActivityDetailsScreen.class.getName().equals(opened.getComponent().getClassName())) {
            throw new AssertionError("opened " + opened.getComponent().getClassName());
        }
        return Robolectric.buildActivity(ActivityDetailsScreen.class, opened).setup().get();
    }

    /** The list row that shows the name: the nearest view around it that holds the view of the id. */
    public static View row(Activity screen, String name, int idInRow) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        View row = found.stream().filter(View::isShown).findFirst().orElseThrow();
        while (row.findViewById(idInRow) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Whether home's feed has ended its load (no refresh spinner, no loader under the list). */
    public static boolean feedLoaded(Activity home) {
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = home.findViewById(R.id.mSwipeLayout);
        View loader = home.findViewById(R.id.downLoader);
        return swipe != null && !swipe.isRefreshing() && loader != null && loader.getVisibility() != View.VISIBLE;
    }

    /** Whether a shown text view of the activity's window holds the text. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * Taps the text as a user does, a moment after it shows (lists ignore taps in their first
     * second): the nearest view around it that takes clicks.
     */
    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text in a window's views (a dialog's), as {@link #tap(Activity, String)} does. */
    public static void tap(View window, String text) {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        View view = find(window, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("nothing to tap at \"" + text + "\"");
        }
        view.performClick();
    }

    /** Whether a shown text view in the view holds the text. */
    public static boolean shows(View view, String text) {
        return find(view, text) != null;
    }

    /** The first shown text view in the view that holds the text (null if none). */
    public static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The intent as another screen gets it: its extras copied across, as between processes. */
    public static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}

package com.zalriren.snaphomework.create_activtiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.camera.CameraActivity;
import com.zalriren.snaphomework.galleryutils.FilePickerActivity;
import com.zalriren.snaphomework.scanlibrary.ScanActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/**
 * Test helper: a teacher's class update made with the camera, as the app makes it. The create
 * screen (the home screen's "class updates") opens the scanner once its zoom ends, the scanner
 * opens the camera screen; a picker that the camera screen opens hands its files back the same
 * way, then the text is written, the class chosen and the update posted.
 */
public final class ClassUpdate {
    public final CameraActivity camera;
    private final CreateActivity create;
    private final ScanActivity scan;
    private final Intent toScan;
    private final Intent toCamera;
    private Intent toPicker;

    private ClassUpdate(CreateActivity create, Intent toScan, ScanActivity scan, Intent toCamera, CameraActivity camera) {
        this.create = create;
        this.toScan = toScan;
        this.scan = scan;
        this.toCamera = toCamera;
        this.camera = camera;
    }

    /** Opens the create screen with camera, microphone and media allowed (as the user allows them). */
    public static ClassUpdate open() {
        Application app = RuntimeEnvironment.getApplication();
        CreateActivityTest.postingWorks();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.ACCESS_MEDIA_LOCATION);
        CreateActivity create = Robolectric.buildActivity(CreateActivity.class, new Intent(app, CreateActivity.class)).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent toScan = Shadows.shadowOf(create).getNextStartedActivityForResult().intent;
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, toScan).setup().get();
        Intent toCamera = Shadows.shadowOf(scan).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), toCamera.getComponent().getClassName());
        // the camera screen gets its own copy of the intent, as from the system (it returns a video in it)
        return new ClassUpdate(create, toScan, scan, toCamera, Robolectric.buildActivity(CameraActivity.class, new Intent(toCamera)).setup().get());
    }

    /** Taps one of the camera screen's pickers and opens the screen it starts. */
    public <T extends Activity> ActivityController<T> pick(int button, Class<T> picker) {
        camera.findViewById(button).performClick();
        toPicker = Shadows.shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), toPicker.getComponent().getClassName());
        return Robolectric.buildActivity(picker, toPicker).setup();
    }

    /**
     * Opens the in-app document picker as the camera screen's file button does on Android 10 and
     * older: from Android 11 on (the host's Android 15) the button opens the system's document
     * picker, which the host lacks.
     */
    public ActivityController<FilePickerActivity> pickDocument() {
        camera.launchActivityForResult(new Intent(camera, FilePickerActivity.class),
                ReflectionHelpers.<Integer>getStaticField(CameraActivity.class, "REQUEST_SELECT_LOCAL_FILE"));
        toPicker = Shadows.shadowOf(camera).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(FilePickerActivity.class, toPicker).setup();
    }

    /**
     * Hands the finished picker's result (or the camera screen's own) back through the camera
     * screen and the scanner, writes the message in the text screen the create screen then opens,
     * chooses the class and posts.
     */
    public void post(Activity picker, String message, String grade) throws InterruptedException {
        assertTrue(picker.isFinishing());
        if (picker != camera) {
            back(picker, camera, toPicker);
        }
        back(camera, scan, toCamera);
        back(scan, create, toScan);
        // the text screen opens a moment later
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowActivity shadow = Shadows.shadowOf(create);
        Intent textEditor = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AddNewTag.class.getName(), textEditor.getComponent().getClassName());
        shadow.receiveResult(textEditor, Activity.RESULT_OK, new Intent().putExtra("tag_name", message));
        chip(create.findViewById(R.id.gradeContainer), grade).performClick();
        create.findViewById(R.id.done).performClick();
    }

    private static void back(Activity from, Activity to, Intent started) {
        assertTrue(from.isFinishing());
        ShadowActivity result = Shadows.shadowOf(from);
        Shadows.shadowOf(to).receiveResult(started, result.getResultCode(), result.getResultIntent());
    }

    private static View chip(View group, String text) {
        if (group instanceof TextView && text.contentEquals(((TextView) group).getText())) {
            return group;
        }
        if (group instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) group).getChildCount(); i++) {
                View found = chip(((ViewGroup) group).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Drives an avatar change end to end for a teacher's account. Permissions are granted, a 300 by
 * 200 JPEG is written into the device's Pictures folder, and EditProfileActivity's gallery choice
 * opens GalleryActivity. Picking the photo's tile returns a result that the test hands back to the
 * profile screen, which then shows the crop fragment in R.id.content. Its Done button removes the
 * fragment and uploads the crop. The backend's account details then give the avatar URL, whose
 * image is read with ImageIO and compared with the user's stored profile picture.
 */
package com.zalriren.snaphomework.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalriren.snaphomework.DeviceMedia;
import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.galleryutils.GalleryActivity;
import com.zalriren.snaphomework.preferences.UserInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AvatarCropTest {

    @Test
    public void aPhotoPickedFromTheGalleryIsCroppedAndBecomesTheTeachersAvatar() throws Exception {
        UserInfo teacher = SignedIn.newClass().as(3, "Asha Teacher");
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so that no permission prompt stands between the clicks and the screens
        // they are meant to open.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.ACCESS_MEDIA_LOCATION);
        // a photo in the device's pictures, which its media store lists
        DeviceMedia.install();
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        // Passes whether the folder already exists or is created here.
        assertTrue(pictures.isDirectory() || pictures.mkdirs());
        // A blank 300 by 200 image whose shape differs from the square 640 by 640 crop checked
        // later.
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", new File(pictures, "holiday.jpg"));

        EditProfileActivity screen = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(screen);
        screen.findViewById(R.id.editpicture).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1); // "Choose from gallery"
        // Started for result, so the gallery's answer has to be handed back below with
        // receiveResult.
        Intent toGallery = shadow.getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.class.getName(), toGallery.getComponent().getClassName());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery).setup().get();
        // The album named after the folder appears once the media store lists the written file.
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(gallery, "Pictures")));
        SignedIn.tap(gallery, "Pictures");
        // the photo's tile, once it shows the photo, picks it and hands it back at once
        RecyclerView tiles = gallery.findViewById(R.id.recycler_view);
        // Exactly one tile is expected because only one image was written.
        assertTrue(SignedIn.waitFor(() -> tiles.getChildCount() == 1
                && ((ImageView) tiles.getChildAt(0).findViewById(R.id.thumbImage)).getDrawable() != null));
        tiles.getChildAt(0).performClick();
        assertTrue(gallery.isFinishing());
        // Passes the gallery's own result code and intent to the profile screen, which opens the
        // crop fragment from them.
        shadow.receiveResult(toGallery, Shadows.shadowOf(gallery).getResultCode(), Shadows.shadowOf(gallery).getResultIntent());

        // the crop screen opens on the photo; its Done crops, saves and uploads
        assertTrue(SignedIn.waitFor(() -> cropped(screen) != null
                && ((ImageView) cropped(screen).requireView().findViewById(R.id.cropImageView)).getDrawable() != null));
        // Fetched once after the wait, so the same fragment instance is watched for removal below.
        Fragment crop = cropped(screen);
        crop.requireView().findViewById(R.id.done).performClick();
        // Either state means Done has taken the fragment out.
        assertTrue(SignedIn.waitFor(() -> crop.isRemoving() || !crop.isAdded()));
        // Lets main-thread work posted after Done run before the backend is polled.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The avatar is read from the backend on every check, and counts only once it sits under
        // the storage URL's avatars/user_ path.
        assertTrue(SignedIn.waitFor(() -> avatar(teacher).startsWith(ServerConfig.Companion.getSTORAGE_URL() + "avatars/user_")));

        // the backend keeps the 640 x 640 crop at the avatar's address, and the device has it too
        try (InputStream in = new URL(avatar(teacher)).openStream()) {
            BufferedImage stored = ImageIO.read(in);
            assertEquals(640, stored.getWidth());
            assertEquals(640, stored.getHeight());
        }
        // The device's copy is the user's profile picture, which must end up equal to the
        // backend's URL.
        assertTrue(SignedIn.waitFor(() -> avatar(teacher).equals(teacher.getProfilePic())));
    }

    /**
     * Whatever fragment sits in R.id.content is taken as the crop screen; it is null until that
     * screen is shown.
     */
    private static Fragment cropped(EditProfileActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    private static String avatar(UserInfo user) {
        try {
            JSONObject account = SignedIn.ask(ServerConfig.Companion.getACCOUNT_DETAILS(), "user_id", "" + user.getUserID());
            return account.getJSONObject("result").optString("avatar");
        } catch (Exception e) {
            // Wraps any failure of the request in an AssertionError so that callers, including the
            // waiting lambdas, need not handle checked exceptions.
            throw new AssertionError(e);
        }
    }
}

package com.zalriren.snaphomework.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.ServerConfig;
import com.zalriren.snaphomework.SignedIn;
import com.zalriren.snaphomework.clapnew.MyClapProfileActivity;
import com.zalriren.snaphomework.home.HomeScreen;
import com.zalriren.snaphomework.user_activity.SocialCampaignDetailScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SocialCampaignTest {

    private int organiser;
    private int campaign;

    /** Campaigns show on every parent's home: the organiser withdraws this one for the tests that follow. */
    @After
    public void withdrawTheCampaign() throws Exception {
        SignedIn.ask("v3/activity/delete_activity", "user_id", "" + organiser, "activity_id", "" + campaign);
    }

    /**
     * A parent takes a campaign's challenge from its card on home: the camera's picture is posted
     * with a location, and the campaign, opened again from its card, shows the post.
     */
    @Test
    public void aParentPostsAChallengesPhotoAndTheCampaignShowsIt() throws Exception {
        HomeScreen home = parentsHomeWithACampaign("Plant a tree", 1);
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Plant a tree")));
        SignedIn.tap(home, "Take This Challenge");
        SocialCampaignDetailScreen details = Robolectric.buildActivity(SocialCampaignDetailScreen.class, SignedIn.nextScreen(home)).setup().get();
        Intent toChallenge = SignedIn.nextScreen(details);
        assertEquals(CreateSocialChallange.class.getName(), toChallenge.getComponent().getClassName());

        // the parent allows the location; no fix comes, and after a while the form asks for it
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        CreateSocialChallange challenge = Robolectric.buildActivity(CreateSocialChallange.class, toChallenge).setup().get();
        View capture = challenge.findViewById(R.id.ivCapture);
        assertTrue(SignedIn.waitFor(capture::isClickable));
        capture.performClick();
        assertTrue(SignedIn.waitFor(() -> challenge.findViewById(R.id.locEdt) != null));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        ((EditText) challenge.findViewById(R.id.locEdt)).setText("Lake Road, Pune");
        SignedIn.tap(challenge, challenge.getString(R.string.post));
        assertTrue("the post is sent and the challenge closes", SignedIn.waitFor(challenge::isFinishing));

        View card = SignedIn.row(home, "Plant a tree", R.id.ivThumb);
        SocialCampaignDetailScreen again = Robolectric.buildActivity(SocialCampaignDetailScreen.class, tapPicture(home, card)).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(again, "Lake Road, Pune")));
    }

    /** A parent on the challenge's location step turns the phone: the photo and the step stay. */
    @Test
    public void aParentTurnsThePhoneOnTheChallengesLocationStep() throws Exception {
        HomeScreen home = parentsHomeWithACampaign("Plant a tree", 1);
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Plant a tree")));
        SignedIn.tap(home, "Take This Challenge");
        SocialCampaignDetailScreen details = Robolectric.buildActivity(SocialCampaignDetailScreen.class, SignedIn.nextScreen(home)).setup().get();
        ActivityController<CreateSocialChallange> challenge = Robolectric.buildActivity(CreateSocialChallange.class, SignedIn.nextScreen(details)).setup();
        View capture = challenge.get().findViewById(R.id.ivCapture);
        assertTrue(SignedIn.waitFor(capture::isClickable));
        capture.performClick();
        assertTrue(SignedIn.waitFor(() -> challenge.get().findViewById(R.id.locEdt) != null));
        challenge.recreate();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(challenge.get().findViewById(R.id.locEdt) != null);
    }

    /**
     * A parent who signed up by email (no phone number) sees a campaign without a challenge as its
     * picture alone on home, opens it and registers with the email the form offers.
     */
    @Test
    public void aParentWithoutAPhoneRegistersForACampaign() throws Exception {
        HomeScreen home = parentsHomeWithACampaign("Reading week", 0);
        assertTrue(SignedIn.waitFor(() -> home.findViewById(R.id.rlChallenge) != null));
        View card = (View) home.findViewById(R.id.rlChallenge).getParent();
        assertTrue(card.isShown());
        assertFalse("the card shows no challenge", SignedIn.shows(card, "Take This Challenge") || SignedIn.shows(card, "Reading week"));
        SocialCampaignDetailScreen details = Robolectric.buildActivity(SocialCampaignDetailScreen.class, tapPicture(home, card)).setup().get();
        details.findViewById(R.id.preview).performClick();
        SignedIn.tap(details.getMDialog().getWindow().getDecorView(), details.getString(R.string.start));
        Checkable thanks = details.getMDialog().findViewById(R.id.checkBox);
        assertTrue("registered, the form ticks its box", SignedIn.waitFor(thanks::isChecked));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue("then the screen closes", details.isFinishing());
    }

    /** A parent touches the picture of the organiser's comment on a campaign: the organiser's profile opens. */
    @Test
    public void aParentOpensACommentersProfile() throws Exception {
        HomeScreen home = parentsHomeWithACampaign("Plant a tree", 1);
        SignedIn.ask("v4/comment/add", "user_id", "" + organiser, "activity_id", "" + campaign, "comment", "Well done, all");
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(home, "Plant a tree")));
        View card = SignedIn.row(home, "Plant a tree", R.id.ivThumb);
        SocialCampaignDetailScreen details = Robolectric.buildActivity(SocialCampaignDetailScreen.class, tapPicture(home, card)).setup().get();
        assertTrue(SignedIn.waitFor(() -> SignedIn.shows(details, "Well done, all")));

        View comments = details.findViewById(R.id.mCommentListView);
        View picture = SignedIn.row(details, "Well done, all", R.id.circularImageView).findViewById(R.id.circularImageView);
        int[] at = new int[2];
        int[] list = new int[2];
        picture.getLocationInWindow(at);
        comments.getLocationInWindow(list);
        float x = at[0] - list[0] + picture.getWidth() / 2f;
        float y = at[1] - list[1] + picture.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        comments.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        comments.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyClapProfileActivity.class.getName(), SignedIn.nextScreen(details).getComponent().getClassName());
    }

    /** A class's organiser posts a campaign (see campaign); a parent of the class, signed in, opens home. */
    private HomeScreen parentsHomeWithACampaign(String title, int challenge) throws Exception {
        SignedIn cls = SignedIn.newClass();
        organiser = cls.as(3, "Meena Iyer").getUserID();
        campaign = campaign(organiser, title, challenge);
        cls.as(4, "Asha Rao");
        return home();
    }

    /**
     * Taps the card's picture as a user does, a moment after it shows (home takes no tap in its
     * first second, as SignedIn.tap waits), and gives the screen home opens.
     */
    private static Intent tapPicture(HomeScreen home, View card) throws InterruptedException {
        Thread.sleep(1000);
        card.findViewById(R.id.ivThumb).performClick();
        return SignedIn.nextScreen(home);
    }

    private static HomeScreen home() {
        Intent signedIn = new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class).putExtra("login", true);
        return Robolectric.buildActivity(HomeScreen.class, signedIn).setup().get();
    }

    /** A social campaign (activity type 19) with its picture, with a challenge (1) or without (0); returns its id. */
    private static int campaign(int organiser, String title, int challenge) {
        Map<String, Object> picture = Map.of("id", 1, "media_name", ServerConfig.Companion.getBASE_URL() + "files/campaigns/poster.jpg",
                "file_name", "poster.jpg", "thumbnail", "", "media_type", 1, "ext", "jpg", "source_type", "aws");
        return BackendServer.add("activities", Map.of("user_id", organiser, "activity_type", 19, "title", title,
                "description", "Join in with your family", "status", 1, "social_camp_challange_status", challenge,
                "created", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()),
                "LogMedia", List.of(picture)));
    }
}

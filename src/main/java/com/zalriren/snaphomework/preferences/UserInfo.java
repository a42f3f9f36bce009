/*
 * Keeps the signed-in user's profile, settings, counters and cached server data in one private
 * SharedPreferences file, behind a single process-wide instance that getInstance builds from the
 * application context. Most members are getter and setter pairs over one key, each with a default
 * for when nothing is stored. Many keys have the stored user ID prefixed or appended, so they read
 * and write whichever user ID is stored at the moment of the call. A few setters do more: setJSON
 * and setNotesGrades move topic subscriptions through FireBaseSubscriberUnSubscriberProcessing,
 * setJSON can queue TimeTablePosting work, setUserName notifies observers through mUserUpdate, and
 * clear writes defaults back over the account keys. Writes use apply(), which updates the
 * in-memory values at once and saves to disk in the background; updateOtpSentCount is the
 * exception and uses commit().
 */
package com.zalriren.snaphomework.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.lifecycle.MutableLiveData;

import com.zalriren.snaphomework.R;
import com.zalriren.snaphomework.constants.FireBaseSubscriberUnSubscriberProcessing;
import com.zalriren.snaphomework.uploading.TimeTablePosting;
import com.zalriren.snaphomework.utils.SnapLog;
import com.zalriren.snaphomework.utils.StudentParentMapping;

import java.lang.ref.WeakReference;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

public class UserInfo {

    /**
     * The shared instance. After the first getInstance call, every call returns it whatever
     * context is passed, and the methods below reach it again through getInstance(...) to read the
     * stored user ID.
     */
    private static UserInfo userInfo;
    /**
     * Returned by getDeviceToken while no token is stored. Because it is private, outside code
     * sees only the string value itself.
     */
    private static final String NOT_HAVE_DEVICE_TOKEN = "can_not_device_token";
    /**
     * Every read and write in this class goes to the file named USERINFO of the application
     * context, opened in MODE_PRIVATE.
     */
    private SharedPreferences preferences;
    /**
     * Always holds the application context, never the caller's Activity, so the singleton does not
     * keep a screen alive. It supplies string resources, Intent targets and the argument to the
     * getInstance calls.
     */
    private WeakReference<Context> mContextWeakReference;

    /**
     * Identity table: positions[i] equals i for 0 through 9, so the lookup in
     * getTopContributorPosition returns the random index itself.
     */
    private int []positions ={0,1,2,3,4,5,6,7,8,9};

    /**
     * Observed for profile changes. setUserName posts the value 1 here.
     */
    public MutableLiveData<Integer> mUserUpdate = new MutableLiveData<>();


    /**
     * Only getInstance calls this, because the constructor is private. Fields are set only while
     * no instance has been published. The application context is used both for the weak reference
     * and for opening the preferences, so an Activity passed in is not retained.
     */
    private UserInfo(Context context) {
        if (userInfo == null) {
            mContextWeakReference = new WeakReference<>(context.getApplicationContext());
            preferences = context.getApplicationContext().getSharedPreferences("USERINFO", Context.MODE_PRIVATE);
        }
    }

    /**
     * Creates the instance lazily on first use. Only the first call's context matters; later calls
     * ignore the argument and return the same object.
     */
    public static UserInfo getInstance(Context context) {
        if (userInfo == null) {
            synchronized (UserInfo.class) {
                userInfo = new UserInfo(context);
            }
        }
        return userInfo;
    }

    /**
     * Per-user key with the stored user ID prefixed. User 42 reads "42ratingAndroidApp"; before
     * any ID is stored, user 0 reads "0ratingAndroidApp". Returns 0 when the key was never set.
     */
    public long getRatingCount() {
        return preferences.getLong(getInstance(mContextWeakReference.get()).getUserID() + "ratingAndroidApp", 0l);
    }

    /**
     * Writes under the same user-prefixed key that getRatingCount reads, so the count follows
     * whichever user ID is stored at call time. clear does not touch these keys.
     */
    public void setRatingAppCount(long ratingCount) {
        preferences.edit().putLong(getInstance(mContextWeakReference.get()).getUserID() + "ratingAndroidApp", ratingCount).apply();
    }

    /**
     * Stored as an int, and only the exact value 1 counts as enabled when it is read back.
     */
    public void setShareProgramStatus(int shareProgramStatus) {
        preferences.edit().putInt("ShareProgramStatus", shareProgramStatus).apply();
    }

    /**
     * True only when the stored int is exactly 1. The default 0, and any other value such as 2,
     * read as disabled.
     */
    public Boolean isShareProgramEnabled() {
        return preferences.getInt("ShareProgramStatus", 0) == 1;
    }

    /**
     * Returns the NOT_HAVE_DEVICE_TOKEN string until setDeviceToken stores a value. clear leaves
     * the token in place, so it survives a reset of the account keys.
     */
    public String getDeviceToken() {
        return preferences.getString("DeviceToken", NOT_HAVE_DEVICE_TOKEN);
    }

    public void setDeviceToken(String token) {
        preferences.edit().putString("DeviceToken", token).apply();
    }

    public void setLastUpdated(String time) {
        preferences.edit().putString("profileskipdate", time).apply();
    }

    /**
     * With nothing stored, the default is the current time in the pattern yyyy-MM-dd HH:mm:ss with
     * English digits, so a missing value reads as "now" rather than as empty. clear also writes
     * the current time here.
     */
    public String getLastUpdated() {
        return preferences.getString("profileskipdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(System.currentTimeMillis()));
    }

    /**
     * Takes no argument: it always stamps the current time in the same 24-hour pattern that
     * getLastUpdated uses.
     */
    public void setSyncDate() {
        preferences.edit().putString("sync_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(System.currentTimeMillis())).apply();
    }

    /**
     * Empty string until set. clear does not reset the device ID.
     */
    public String getDeviceID() {
        return preferences.getString("DeviceID", "");
    }

    public void setDeviceID(String device_ID) {
        preferences.edit().putString("DeviceID", device_ID).apply();
    }

    /**
     * With nothing stored, the default is built from the current time on every call, so it changes
     * from one call to the next.
     */
    public String getSyncDate() {
        return preferences.getString("sync_date", "" + new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.ENGLISH).format(System.currentTimeMillis()));
    }

    /**
     * Defaults to 3 when nothing has been stored. What each level means is left to the callers.
     */
    public int getImageQuality() {
        return preferences.getInt("image_quality", 3);
    }

    public void setImageQuality(int value) {
        preferences.edit().putInt("image_quality", value).apply();
    }

    /**
     * Defaults to true, so a fresh install counts as active until setActiveUser(false) is stored.
     */
    public boolean getActiveUser() {
        return preferences.getBoolean("NotificationActiveUser", true);
    }

    public void setActiveUser(boolean value) {
        preferences.edit().putBoolean("NotificationActiveUser", value).apply();

    }

    /**
     * A global long with no unit conversion, read back with 0 as its default.
     */
    public void setActiveTime(long value) {
        preferences.edit().putLong("NotificationActiveUsertime", value).apply();
    }

    public long getActiveTime() {
        return preferences.getLong("NotificationActiveUsertime", 0);
    }

    /**
     * Global flag, true when unset, so sound is on until setNotificationSound(false) is stored.
     */
    public boolean hasNotificationSound() {
        return preferences.getBoolean("NotificationSound", true);
    }

    /**
     * Per-user key with the user ID appended, for example "AutoDeleteNotification42". It defaults
     * to true, so auto-delete is on for each user until switched off.
     */
    public boolean isAutoDeleteNotification() {
        return preferences.getBoolean("AutoDeleteNotification" + getInstance(mContextWeakReference.get()).getUserID(), true);
    }

    public void autoDeleteNotification(boolean auto_delete) {
        preferences.edit().putBoolean("AutoDeleteNotification" + getInstance(mContextWeakReference.get()).getUserID(), auto_delete).apply();
    }

    public void setNotificationSound(boolean sound) {
        preferences.edit().putBoolean("NotificationSound", sound).apply();
    }

    /**
     * Returns an int flag rather than a boolean, with 1 as the default when the key was never set.
     */
    public int hasActiveNotes() {
        return preferences.getInt("NotesStatus", 1);
    }

    public void setActiveNotes(int activeNotes) {
        preferences.edit().putInt("NotesStatus", activeNotes).apply();
    }

    /**
     * Stored as plain text under "password". clear leaves it in place; clearCredential blanks it.
     */
    public void setUserPassword(String password) {
        preferences.edit().putString("password", password).apply();
    }

    public String getPassword() {
        return preferences.getString("password", "");
    }

    /**
     * Defaults to 0, and clear writes 0 back.
     */
    public int getArchivePref() {
        return preferences.getInt("Archive", 0);
    }

    public void setArchivePref(int archive) {
        preferences.edit().putInt("Archive", archive).apply();
    }

    /**
     * Stores the JSON array string and keeps topic subscriptions in step with it, choosing a path
     * by the stored role ID. Role 14 stores the string and returns with no subscription change.
     * Roles 4 and 5 first queue TimeTablePosting work with the previous array, then carry on. Role
     * 3 with account status 117 stores the string and returns. Every other case, including roles 4
     * and 5, unsubscribes from the old array's topics, stores the new array and subscribes to it.
     */
    public void setJSON(String array) {

        if (getInstance(mContextWeakReference.get()).getRoleID() == 14) {
            preferences.edit().putString("JSON", array).apply();
            return;
        }
        // getJSON still returns the value from before this call, so the time-table work receives
        // the old array. startTimeTableService skips strings shorter than six characters, such as
        // the default "[]".
        if (getInstance(mContextWeakReference.get()).getRoleID() == 4 || getInstance(mContextWeakReference.get()).getRoleID() == 5) {
            startTimeTableService(getInstance(mContextWeakReference.get()).getJSON());
        }

        if (getInstance(mContextWeakReference.get()).getRoleID() == 3) {
            if ((getInstance(mContextWeakReference.get()).getAccountStatus() == 117)) {
                preferences.edit().putString("JSON", array).apply();
                return;
            }
        }

        // Reached by every role except 14, and by role 3 only when its account status is not 117.
        // The subscriber singleton is given the application context before it is used.
        FireBaseSubscriberUnSubscriberProcessing firebaseSubscriberUnSubscriber =
                FireBaseSubscriberUnSubscriberProcessing.getInstance();

        firebaseSubscriberUnSubscriber.setContext(mContextWeakReference.get());

        // Order matters. Unsubscribing must read the old array before the next line overwrites it,
        // and subscribing then uses the new array. Swapping the two would unsubscribe from the new
        // topics instead of the old ones.
        firebaseSubscriberUnSubscriber.unSubscribe(getInstance(mContextWeakReference.get()), getInstance(mContextWeakReference.get()).getJSON());
        preferences.edit().putString("JSON", array).apply();
        firebaseSubscriberUnSubscriber.subscribe(getInstance(mContextWeakReference.get()), array);

    }

    /**
     * Writes the same key as setJSON but skips the role checks, the topic changes and the
     * time-table work.
     */
    public void setJSONWithoutTopicSuscription(String array) {
        preferences.edit().putString("JSON", array).apply();
    }

    /**
     * Defaults to the empty JSON array "[]", and clear writes "[]" back.
     */
    public String getJSON() {
        return preferences.getString("JSON", "[]");
    }

    /**
     * Private overload, called only from setJSON. It sends just the array under parent_student_id,
     * with no role, user ID or logout flag.
     */
    private void startTimeTableService(String parentStudentIds) {

        // Strings shorter than six characters are skipped, so the empty array "[]" (two
        // characters) never queues any work.
        if (parentStudentIds.length() < 6) {
            return;
        }

        final Intent intent = new Intent(mContextWeakReference.get(), TimeTablePosting.class)
                .putExtra("parent_student_id", parentStudentIds);

        TimeTablePosting.enqueueWork(mContextWeakReference.get(), intent);

    }

    /**
     * Public overload. Every extra is read from the given user rather than from this instance, and
     * there is no length check, so even "[]" is sent, along with the role, the user ID and the
     * is_logout flag.
     */
    public void startTimeTableService(UserInfo user, boolean isLogout) {

        final Intent intent = new Intent(mContextWeakReference.get(), TimeTablePosting.class)
                .putExtra("parent_student_id", user.getJSON())
                .putExtra("role_id", user.getRoleID())
                .putExtra("user_id", user.getUserID())
                .putExtra("is_logout", isLogout);

        TimeTablePosting.enqueueWork(mContextWeakReference.get(), intent);

    }

    /**
     * Key is "JSONLavel". clear writes "" to it, so after clear getLevelJSONArray returns ""
     * rather than its "[]" default.
     */
    public void setLevelJSON(String array) {
        preferences.edit().putString("JSONLavel", array).apply();
    }

    public String getLevelJSONArray() {
        return preferences.getString("JSONLavel", "[]");
    }

    /**
     * Per-user: the key is "setTimeTable" followed by the user ID, for example "setTimeTable42".
     * The getter defaults to "[]", and clear does not reset these keys.
     */
    public void setTimeTableArray(String array) {
        preferences.edit().putString("setTimeTable" + getInstance(mContextWeakReference.get()).getUserID(), array).apply();
    }

    public String getTimeTableArray() {
        return preferences.getString("setTimeTable" + getInstance(mContextWeakReference.get()).getUserID(), "[]");
    }

    /**
     * Global key. clear writes "[]" back, the same value as the getter's default.
     */
    public void setNotesTags(String tags) {
        preferences.edit().putString("notes_tags", tags).apply();
    }

    public String getNotesTags() {
        return preferences.getString("notes_tags", "[]");
    }

    /**
     * For role 14 only, the master-list subscription is dropped and the given grades are
     * subscribed before anything is stored. Every other role only stores the string. Here the
     * store comes after subscribing, unlike setJSON, where it sits between unsubscribe and
     * subscribe.
     */
    public void setNotesGrades(String grades) {
        if (getInstance(mContextWeakReference.get()).getRoleID() == 14) {
            FireBaseSubscriberUnSubscriberProcessing firebaseSubscriberUnSubscriber =
                    FireBaseSubscriberUnSubscriberProcessing.getInstance();

            firebaseSubscriberUnSubscriber.setContext(mContextWeakReference.get());
            firebaseSubscriberUnSubscriber.unSubscribeMasterList();

            firebaseSubscriberUnSubscriber.subscribe(getInstance(mContextWeakReference.get()), grades);
        }

        preferences.edit().putString("notes_grades", grades).apply();
    }

    /**
     * Defaults to "[]", and clear writes "[]" back.
     */
    public String getNotesGrades() {
        return preferences.getString("notes_grades", "[]");
    }

    /** Flash mode of the capture screens (0 off, 1 on, 2 auto); logout resets it to 0. */
    public int getFlashMode() {
        return preferences.getInt("flash_mode", 0);
    }

    public void setFlashMode(int flashMode) {
        preferences.edit().putInt("flash_mode", flashMode).apply();
    }

    /** Token pair of the older Dropbox picker (create_activtiy.DropboxFileSelection). */
    public String getDropboxTokenKey() {
        return preferences.getString("dropbox_token_key", "");
    }

    /**
     * Global key, empty until set. clear does not blank it.
     */
    public void setDropboxTokenKey(String key) {
        preferences.edit().putString("dropbox_token_key", key).apply();
    }

    public String getDropboxTokenSecret() {
        return preferences.getString("dropbox_token_secret", "");
    }

    public void setDropboxTokenSecret(String secret) {
        preferences.edit().putString("dropbox_token_secret", secret).apply();
    }

    public void setGrades(String grades) {
        preferences.edit().putString("grades", grades).apply();
    }

    public String getGrades() {
        return preferences.getString("grades", "[]");
    }

    /**
     * Global string, defaulting to "[]". clear writes "[]" back.
     */
    public void setTeacherTagJson(String tagData) {
        preferences.edit().putString("teacher_tags", tagData).apply();
    }

    public String getTeacherTagJson() {
        return preferences.getString("teacher_tags", "[]");
    }


    /**
     * Per-user flag with the user ID prefixed, for example "42teacher_tag_ask". It stays false
     * until updateTeacherTagJson(true) is called.
     */
    public boolean isUpdatedTeacherTagJson() {
        return preferences.getBoolean(getInstance(mContextWeakReference.get()).getUserID() + "teacher_tag_ask", false);
    }


    public void updateTeacherTagJson(boolean tagUpdate) {
        preferences.edit().putBoolean(getInstance(mContextWeakReference.get()).getUserID() + "teacher_tag_ask", tagUpdate).apply();
    }

    /**
     * Defaults to 0, and clear writes 0.
     */
    public int getStatus() {
        return preferences.getInt("status", 0);
    }

    public void setStatus(int status) {
        preferences.edit().putInt("status", status).apply();
    }

    /**
     * Per-user value with the user ID appended, 0 when unset. The setter only ever writes -1, so
     * this reads either 0 or -1.
     */
    public int getDisclaimerDialogCount() {
        return preferences.getInt("DisclaimerDialogCount" + getInstance(mContextWeakReference.get()).getUserID(), 0);

    }

    /**
     * Only true does anything: it writes -1. Passing false leaves the stored value as it is.
     */
    public void setDisclaimerDialogCount(boolean countUpDown) {
        if (countUpDown)
            preferences.edit().putInt("DisclaimerDialogCount" + getInstance(mContextWeakReference.get()).getUserID(), -1).apply();

    }

    public int getLikeToastCount() {
        return preferences.getInt("LikeToastCount" + getInstance(mContextWeakReference.get()).getUserID(), 0);

    }

    /**
     * Read, increment and write under the user-suffixed key. A stored 2 becomes 3, and the first
     * call for a fresh user writes 1.
     */
    public void setLikeToastCount() {
        int count = getLikeToastCount();
        preferences.edit().putInt("LikeToastCount" + getInstance(mContextWeakReference.get()).getUserID(), ++count).apply();

    }

    public int getSaveToastCount() {
        return preferences.getInt("SaveToastCount" + getInstance(mContextWeakReference.get()).getUserID(), 0);

    }

    /**
     * Same read, increment and write as setLikeToastCount, on its own per-user key.
     */
    public void setSaveToastCount() {
        int count = getSaveToastCount();
        preferences.edit().putInt("SaveToastCount" + getInstance(mContextWeakReference.get()).getUserID(), ++count).apply();

    }

    /**
     * Stays false until setHelpAnimationDisable runs. The setter can only write true, so once
     * disabled it stays disabled for that user ID.
     */
    public boolean getHelpAnimationDisable() {
        return preferences.getBoolean("setHelpAnimationDisable" + getInstance(mContextWeakReference.get()).getUserID(), false);

    }

    public void setHelpAnimationDisable() {
        preferences.edit().putBoolean("setHelpAnimationDisable" + getInstance(mContextWeakReference.get()).getUserID(), true).apply();

    }

    /**
     * The key is "profileudated", shared with setProfileUpdated. It is global rather than per
     * user, and clear resets it to false.
     */
    public boolean isProfileUpdated() {
        return preferences.getBoolean("profileudated", false);
    }

    /**
     * Per-user, with the user ID appended; false until set.
     */
    public boolean isPhotoSave() {
        return preferences.getBoolean("photo_save" + getInstance(mContextWeakReference.get()).getUserID(), false);
    }

    public void setPhotoSave(boolean b) {
        preferences.edit().putBoolean("photo_save" + getInstance(mContextWeakReference.get()).getUserID(), b).apply();
    }

    public void setProfileUpdated(boolean profileupdate) {
        preferences.edit().putBoolean("profileudated", profileupdate).apply();
    }

    public void setPinScreenShown(boolean shown) {
        preferences.edit().putBoolean("pin_screen_shown", shown).apply();
    }

    /** The largest amount a SnapPay may ask for; no cap until one is stored. */
    public int getMaxAmount() {
        return preferences.getInt("snappay_max_amount", Integer.MAX_VALUE);
    }

    /**
     * Per-user rank, 0 when unset.
     */
    public int getRank() {
        return preferences.getInt("rank_count_" + getInstance(mContextWeakReference.get()).getUserID(), 0);
    }

    public void setRank(int rank) {
        preferences.edit().putInt("rank_count_" + getInstance(mContextWeakReference.get()).getUserID(), rank).apply();
    }

    /**
     * Defaults to -1, so a user with no stored clap count reads differently from one whose count
     * is 0.
     */
    public int getClapCount() {
        return preferences.getInt("clap_count_" + getInstance(mContextWeakReference.get()).getUserID(), -1);
    }

    public void setClapCount(int clap_count) {
        preferences.edit().putInt("clap_count_" + getInstance(mContextWeakReference.get()).getUserID(), clap_count).apply();
    }

    /**
     * Per-user flag, false until setLevelUp(true) is stored.
     */
    public boolean isClapLevelUp() {
        return preferences.getBoolean("isLevelUp" + getInstance(mContextWeakReference.get()).getUserID(), false);
    }

    public void setLevelUp(boolean hasLevelUp) {
        preferences.edit().putBoolean("isLevelUp" + getInstance(mContextWeakReference.get()).getUserID(), hasLevelUp).apply();
    }

    /**
     * Levels start at 1 when nothing is stored for the current user.
     */
    public int getCurrentLevel() {
        return preferences.getInt("levelid" + getInstance(mContextWeakReference.get()).getUserID(), 1);
    }

    public void setCurrentLevel(int currentLevel) {
        preferences.edit().putInt("levelid" + getInstance(mContextWeakReference.get()).getUserID(), currentLevel).apply();
    }

    /**
     * Blanks the saved login username and password by writing empty strings rather than removing
     * the keys, so both getters then return "".
     */
    public void clearCredential() {
        preferences.edit().putString("LoginUsername", "").apply();
        preferences.edit().putString("password", "").apply();
    }

    /**
     * Global key. clear does not blank it; only clearCredential does.
     */
    public void setLoginUsername(String username) {
        preferences.edit().putString("LoginUsername", username).apply();
    }

    public String getLoginUsername() {
        return preferences.getString("LoginUsername", "");
    }

    /**
     * The per-user hint flags here default to true, meaning the hint is shown, and the matching
     * disable methods can only write false.
     */
    public boolean isMyClassesHint() {
        return preferences.getBoolean("ui_myclasses" + getInstance(mContextWeakReference.get()).getUserID(), true);
    }

    public void disableMyClassesHint() {
        preferences.edit().putBoolean("ui_myclasses" + getInstance(mContextWeakReference.get()).getUserID(), false).apply();

    }

    public boolean isQAHint() {
        return preferences.getBoolean("ui_qa" + getInstance(mContextWeakReference.get()).getUserID(), true);
    }

    public void disableQAHint() {
        preferences.edit().putBoolean("ui_qa" + getInstance(mContextWeakReference.get()).getUserID(), false).apply();
    }

    /**
     * Global flag rather than per user; clear resets it to false.
     */
    public boolean isUserCommentBlock() {
        return preferences.getBoolean("isUserCommentBlock", false);
    }

    public void setUserCommentBlock(boolean commentBlock) {
        preferences.edit().putBoolean("isUserCommentBlock", commentBlock).apply();
    }

    /**
     * Global int, 0 when unset; clear does not reset it.
     */
    public int getUserBlockVisible() {
        return preferences.getInt("setUserBlockVisible", 0);
    }

    /**
     * Until setBlockMessages stores other text, the default is a fixed English message.
     */
    public String getBlockMessages() {
        return preferences.getString("getBlockMessages", "Your comment feature has been temporarily disabled due to excessive reporting. Contact World Library Admin at support@helpdesk.example");
    }

    public void setUserBlockVisible(int userBlock) {
        preferences.edit().putInt("setUserBlockVisible", userBlock).apply();
    }

    public void setBlockMessages(String message) {
        preferences.edit().putString("getBlockMessages", message).apply();
    }

    /**
     * Global string, empty until set.
     */
    public String getCommonMessages() {
        return preferences.getString("common_messages", "");
    }

    public void setCommonMessages(String message) {
        preferences.edit().putString("common_messages", message).apply();
    }

    /**
     * Counts every call, not only views. The first three calls (counts 1, 2 and 3) return true,
     * and from the fourth call on it returns false. The counter is not per user and clear does not
     * reset it.
     */
    public boolean isDownloadAssignmentHint() {
        int count = preferences.getInt("isDownloadAssignmentHelp", 0);
        ++count;
        preferences.edit().putInt("isDownloadAssignmentHelp", count).apply();
        return (count < 4);
    }

    /**
     * Per-user, defaulting to true until setNewLogin(false) is stored for that user.
     */
    public boolean isNewLogin() {
        return preferences.getBoolean("isNewLogin" + getInstance(mContextWeakReference.get()).getUserID(), true);
    }

    public void setNewLogin(boolean newLogin) {
        preferences.edit().putBoolean("isNewLogin" + getInstance(mContextWeakReference.get()).getUserID(), newLogin).apply();
    }

    /**
     * Global flags that default to true; the disable methods can only write false.
     */
    public boolean isLCFilterHint() {
        return preferences.getBoolean("isLCFilterHint", true);
    }

    public void disableLCFilterHint() {
        preferences.edit().putBoolean("isLCFilterHint", false).apply();
    }

    public boolean isRemarkHelpText() {
        return preferences.getBoolean("isRemarkHelpText", true);
    }

    public void disableRemarkHelpHint() {
        preferences.edit().putBoolean("isRemarkHelpText", false).apply();
    }

    /**
     * Both accessors use the key isChannelReCreated. It reads true until setChannelReCreated
     * stores false.
     */
    public boolean isChannelCreated() {
        return preferences.getBoolean("isChannelReCreated", true);
    }

    public void setChannelReCreated() {
        preferences.edit().putBoolean("isChannelReCreated", false).apply();
    }

    /**
     * Reads the key shouldRefresh, which stays true until disableLogout writes false.
     */
    public boolean shouldLogout() {
        return preferences.getBoolean("shouldRefresh", true);
    }

    public void disableLogout() {
        preferences.edit().putBoolean("shouldRefresh", false).apply();
    }

    /**
     * When the per-user value is missing or empty, falls back to the device's default zone ID.
     * Otherwise it reads the stored string a second time and returns it. The case-insensitive
     * compare with "" is only an emptiness check.
     */
    public String getTimeZone() {
        String timezone = preferences.getString(getInstance(mContextWeakReference.get()).getUserID() + "TimeZone", "");
        if (timezone.equalsIgnoreCase("")) {
            timezone = TimeZone.getDefault().getID();
            return timezone;
        } else {
            return preferences.getString(getInstance(mContextWeakReference.get()).getUserID() + "TimeZone", "");
        }
    }

    public void setTimeZone(String timezone) {
        preferences.edit().putString(getInstance(mContextWeakReference.get()).getUserID() + "TimeZone", timezone).apply();
    }

    /**
     * Writes default values back over the account keys instead of calling the editor's clear(), so
     * keys it does not name keep their values: DeviceToken, DeviceID, LoginUsername, password,
     * rating counts and most per-user hint flags. Each line opens its own editor and applies
     * separately.
     */
    public void clear() {
        // Title and subtitle get the resource texts, which are the same values their getters
        // return when nothing is stored.
        preferences.edit().putString("sub_title", mContextWeakReference.get().getString(R.string.approval_content_teacher)).apply();
        preferences.edit().putString("title", mContextWeakReference.get().getString(R.string.approval_header)).apply();
        preferences.edit().putInt("snappay_active", 0).apply();
        preferences.edit().putString("snappay_msg", "").apply();
        // Writes 0, not the getter's default of 200, so after clear getRegistationStatus returns
        // 0.
        preferences.edit().putInt("RegistationStatus", 0).apply();
        preferences.edit().putInt("role_id", 0).apply();
        preferences.edit().putString("phone_number", "").apply();
        preferences.edit().putString("email", "").apply();
        preferences.edit().putString("name", "").apply();
        preferences.edit().putBoolean("schoolactivation", false).apply();
        preferences.edit().putBoolean("isRegisterfirst", false).apply();
        preferences.edit().putInt("accountstatus", 0).apply();
        preferences.edit().putInt("school_id", 0).apply();
        preferences.edit().putString("school_name", "").apply();
        preferences.edit().putString("schoollogo", "").apply();
        preferences.edit().putString("notice_label", "").apply();
        preferences.edit().putString("city_name", "").apply();
        preferences.edit().putString("school_country", "").apply();
        preferences.edit().putInt("Noti_prf", 0).apply();
        preferences.edit().putInt("Archive", 0).apply();
        preferences.edit().putString("profilePic", "").apply();
        preferences.edit().putBoolean("commonname", false).apply();
        preferences.edit().putString("JSON", "[]").apply();
        preferences.edit().putString("profilePicThumb", "").apply();
        preferences.edit().putBoolean("schoolactivation", false).apply();
        preferences.edit().putBoolean("profileudated", false).apply();
        preferences.edit().putString("profileskipdate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(System.currentTimeMillis())).apply();
        preferences.edit().putString("tags", "[]").apply();
        preferences.edit().putString("JSONLavel", "").apply();
        preferences.edit().putBoolean("isreseted", false).apply();
        preferences.edit().putInt("EmailSubscription", 2).apply();
        preferences.edit().putString("associateaccountpassword", "").apply();
        preferences.edit().putString("associateaccountemail", "").apply();
        preferences.edit().putString("associateaccountphone", "").apply();
        preferences.edit().putInt("associateaccount_roleid", 0).apply();
        // Sets the tag-list date to the current time rather than to zero.
        preferences.edit().putLong("taglistlastdate", System.currentTimeMillis()).apply();
        preferences.edit().putBoolean("ischange", false).apply();
        preferences.edit().putBoolean("teacher_tag_ask", false).apply();
        preferences.edit().putString("getAddresscodeparentName", "").apply();
        preferences.edit().putString("getZipcodeparentName", "").apply();
        preferences.edit().putString("getStateparentName", "").apply();
        preferences.edit().putString("getCityparentName", "").apply();
        preferences.edit().putString("getPhoneparentNumber", "").apply();
        preferences.edit().putString("getparentEmail", "").apply();
        // These three per-user keys must be written before user_id is reset below. For user 42
        // they target "42getSnaPayCount" and its siblings; after the reset they would hit
        // "0getSnaPayCount" instead.
        preferences.edit().putInt(getInstance(mContextWeakReference.get()).getUserID() + "getSnaPayCount", 0).apply();
        preferences.edit().putInt(getInstance(mContextWeakReference.get()).getUserID() + "setSnapShopCount", 0).apply();
        preferences.edit().putString(getInstance(mContextWeakReference.get()).getUserID() + "setUnPaidSnapPayJSON", "").apply();
        // From here on getUserID returns 0, so any per-user key built later in this method would
        // carry the prefix 0.
        preferences.edit().putInt("user_id", 0).apply();
        preferences.edit().putInt("flash_mode", 0).apply();
        preferences.edit().putString("notes_tags", "[]").apply();
        preferences.edit().putString("notes_grades", "[]").apply();
        preferences.edit().putString("grades", "[]").apply();
        preferences.edit().putString("teacher_tags", "[]").apply();
        preferences.edit().putInt("status", 0).apply();
        preferences.edit().putInt("getEmailPermissionPreferences", 2).apply();
        preferences.edit().putInt("LocalNotificationSecond", -1).apply();
        preferences.edit().putInt("selected_position", 0).apply();
        preferences.edit().putBoolean("subscribed", false).apply();
        preferences.edit().putBoolean("isUserCommentBlock", false).apply();

        preferences.edit().putString("authToken", "").apply();
        preferences.edit().putInt("cc_id", 0).apply();
        preferences.edit().putString("ccLogin", "").apply();
        preferences.edit().putString("cc_password", "").apply();


        // Putting null through SharedPreferences.Editor removes the key, so driveAccount() falls
        // back to its null default.
        preferences.edit().putString("drive_account", null).apply();
        preferences.edit().putString("drive_folder_id", "").apply();
        preferences.edit().putInt("swStorage", 0).apply();
        // last_active is set to the current time rather than cleared.
        preferences.edit().putLong("last_active", System.currentTimeMillis()).apply();
        preferences.edit().putInt("school_terminal", 0).apply();
        setAssignmentStatusFlag(0);
         StudentParentMapping.clear();

    }

    /**
     * Leaves role 6 untouched. For any other stored role, the school manager id is reset to 0 and
     * the schools list is set to "", not to the getter's "[]" default.
     */
    public void clearSchoolManager() {
        if (getInstance(mContextWeakReference.get()).getRoleID() != 6) {
            schoolManagerId(0);
            setSchools("");
        }
    }

    /**
     * The default comes from a string resource, so a context is needed; the weak reference
     * supplies the application context.
     */
    public String getTitle() {
        return preferences.getString("title", mContextWeakReference.get().getString(R.string.approval_header));
    }

    public void setTitle(String title) {
        preferences.edit().putString("title", title).apply();
    }

    public String getSubTitle() {

        return preferences.getString("sub_title", mContextWeakReference.get().getString(R.string.approval_content_teacher));
    }

    public void setSubTitle(String subTitle) {
        preferences.edit().putString("sub_title", subTitle).apply();
    }

    /**
     * Global int; clear writes 0 back, the same as the default in isSnappayActive.
     */
    public void setSnappayActive(int snappayactive) {
        preferences.edit().putInt("snappay_active", snappayactive).apply();
    }

    public void setSnappayAlertMessage(String snappayalert) {
        preferences.edit().putString("snappay_msg", snappayalert).apply();
    }

    public int isSnappayActive() {
        return preferences.getInt("snappay_active", 0);
    }

    public String getSnappayAlertMessage() {
        return preferences.getString("snappay_msg", "");
    }

    /**
     * Defaults to 200 when the key is absent, although clear writes 0.
     */
    public int getRegistationStatus() {
        return preferences.getInt("RegistationStatus", 200);
    }

    public void setRegistationStatus(int RegisterStatus) {
        preferences.edit().putInt("RegistationStatus", RegisterStatus).apply();
    }

    /**
     * Read by setJSON, setNotesGrades and clearSchoolManager to choose their paths. It is 0 when
     * unset and after clear.
     */
    public int getRoleID() {

        return preferences.getInt("role_id", 0);
    }

    public void setRoleID(int role_ID) {

        preferences.edit().putInt("role_id", role_ID).apply();

    }

    /**
     * Global index, 0 when unset; clear writes 0.
     */
    public int getPosition() {
        return preferences.getInt("selected_position", 0);
    }

    public void setPosition(int pos) {
        preferences.edit().putInt("selected_position", pos).apply();
    }


    public String getPhoneNumber() {

        return preferences.getString("phone_number", "");
    }

    public void setPhoneNumber(String phone_number) {

        preferences.edit().putString("phone_number", phone_number).apply();
    }

    public String getEmail() {

        return preferences.getString("email", "");
    }

    public void setEmail(String email) {

        preferences.edit().putString("email", email).apply();
    }

    public String getUserName() {

        return preferences.getString("name", "");
    }

    /**
     * postValue is called before the write, but when this runs on the main thread the posted value
     * reaches observers only after the method returns, by which time apply has updated the
     * in-memory value, so they read the new name. When called from another thread, the observers
     * may run first.
     */
    public void setUserName(String user_name) {
        mUserUpdate.postValue(1);
        preferences.edit().putString("name", user_name).apply();
    }


    public boolean getSchoolActivation() {
        return preferences.getBoolean("schoolactivation", false);
    }

    public void setSchoolActivation(boolean schoolactivation) {
        preferences.edit().putBoolean("schoolactivation", schoolactivation).apply();
    }

    public void setRegisteration(boolean Register) {

        preferences.edit().putBoolean("isRegisterfirst", Register).apply();
    }

    /**
     * Compared with 117 in setJSON when the role is 3. Defaults to 0, and clear writes 0.
     */
    public int getAccountStatus() {
        return preferences.getInt("accountstatus", 0);
    }

    public void setAccountStatus(int accountStatus) {
        preferences.edit().putInt("accountstatus", accountStatus).apply();
    }

    /**
     * False when unset; clear resets it to false.
     */
    public boolean isSubscribed() {

        return preferences.getBoolean("subscribed", false);
    }

    public void setSubscribedStatus(boolean subscribed) {

        preferences.edit().putBoolean("subscribed", subscribed).apply();
    }

    /**
     * Source of every per-user key in this class. It is 0 before any ID is stored and again after
     * clear.
     */
    public int getUserID() {
        return preferences.getInt("user_id", 0);
    }

    public void setUserID(int user_id) {
        preferences.edit().putInt("user_id", user_id).apply();
    }

    /**
     * School values default to 0 or "", and clear writes those same defaults back.
     */
    public int getSchoolID() {
        return preferences.getInt("school_id", 0);
    }

    public void setSchoolID(int schoolid) {
        preferences.edit().putInt("school_id", schoolid).apply();
    }

    public String getSchoolName() {
        return preferences.getString("school_name", "");
    }

    public void setSchoolName(String schoolname) {
        preferences.edit().putString("school_name", schoolname).apply();
    }

    public String getSchoolLogo() {
        return preferences.getString("schoollogo", "");
    }

    public void setSchoolLogo(String schoolLogo) {
        preferences.edit().putString("schoollogo", schoolLogo).apply();
    }

    public String getCityName() {
        return preferences.getString("city_name", "");
    }

    public void setCityName(String cityName) {
        preferences.edit().putString("city_name", cityName).apply();
    }

    public String getSchoolCountryName() {
        return preferences.getString("school_country", "");
    }

    public void setSchoolCountryName(String countryName) {
        preferences.edit().putString("school_country", countryName).apply();
    }

    /**
     * Defaults to -1 and is not reset by clear.
     */
    public int getSchoolAcademicId() {
        return preferences.getInt("school_academic_year_id", -1);
    }

    public void setSchoolAcademicId(int schoolAcademicId) {
        preferences.edit().putInt("school_academic_year_id", schoolAcademicId).apply();
    }

    /**
     * Both picture keys default to "", and clear writes "" to each.
     */
    public String getProfilePic() {
        return preferences.getString("profilePic", "");
    }

    public void setProfilePic(String profilePic) {
        preferences.edit().putString("profilePic", profilePic).apply();
    }

    public String getProfilePicThumb() {
        return preferences.getString("profilePicThumb", "");
    }

    public void setProfilePicThumb(String profilePic) {
        preferences.edit().putString("profilePicThumb", profilePic).apply();
    }

    /**
     * Key is "tags", defaulting to "[]"; clear writes "[]".
     */
    public String getTagJSON() {
        return preferences.getString("tags", "[]");
    }

    public void setTagJSON(String tag_json) {
        preferences.edit().putString("tags", tag_json).apply();
    }

    /**
     * Key is "isreseted", false by default; clear writes false.
     */
    public boolean isGradeReset() {
        return preferences.getBoolean("isreseted", false);
    }

    public void setGradeReset(boolean reset) {
        preferences.edit().putBoolean("isreseted", reset).apply();
    }

    /**
     * Defaults to 2, the same value that clear writes.
     */
    public int getEmailSubscription() {
        return preferences.getInt("EmailSubscription", 2);
    }

    public void setEmailSubscription(int emailSubscription) {
        preferences.edit().putInt("EmailSubscription", emailSubscription).apply();
    }

    /**
     * The associate account values default to "" or 0, and clear writes those same values back.
     */
    public String getAssociateAccountPassword() {
        return preferences.getString("associateaccountpassword", "");
    }

    public void setAssociateAccountPassword(String AssociateAccountPassword) {
        preferences.edit().putString("associateaccountpassword", AssociateAccountPassword).apply();
    }

    public String getAssociateAccountEmail() {
        return preferences.getString("associateaccountemail", "");
    }

    public void setAssociateAccountEmail(String AssociateAccountEmail) {
        preferences.edit().putString("associateaccountemail", AssociateAccountEmail).apply();
    }

    public String getAssociateAccountPhone() {
        return preferences.getString("associateaccountphone", "");
    }

    public void setAssociateAccountPhone(String AssociateAccountPhone) {
        preferences.edit().putString("associateaccountphone", AssociateAccountPhone).apply();
    }

    public int getAssociateAccountRole() {
        return preferences.getInt("associateaccount_roleid", 0);
    }

    public void setAssociateAccountRole(int AssociateAccountRoleId) {
        preferences.edit().putInt("associateaccount_roleid", AssociateAccountRoleId).apply();
    }

    /**
     * Defaults to the current time when unset, so it never reads as 0 unless 0 is stored.
     */
    public long getTagListLastDate() {
        return preferences.getLong("taglistlastdate", System.currentTimeMillis());
    }

    public void setTagListLastDate(long taglistlastdate) {
        preferences.edit().putLong("taglistlastdate", taglistlastdate).apply();
    }

    /**
     * Key is "ischange", false by default; clear resets it to false.
     */
    public boolean isUserDataChange() {
        return preferences.getBoolean("ischange", false);
    }

    public void setUserDataChange(boolean user_data_change) {
        preferences.edit().putBoolean("ischange", user_data_change).apply();
    }

    /**
     * The parent address and contact fields are global strings, each defaulting to "", and clear
     * blanks every one of them.
     */
    public void setAddresscodeparentName(String addressall) {
        preferences.edit().putString("getAddresscodeparentName", addressall).apply();
    }

    public String getAddresscodeparentName() {
        return preferences.getString("getAddresscodeparentName", "");
    }

    public void setZipcodeparentName(String zipcodeName) {
        preferences.edit().putString("getZipcodeparentName", zipcodeName).apply();
    }

    public String getZipcodeparentName() {
        return preferences.getString("getZipcodeparentName", "");
    }

    public void setStateparentName(String stateName) {
        preferences.edit().putString("getStateparentName", stateName).apply();
    }

    public String getStateparentName() {
        return preferences.getString("getStateparentName", "");
    }

    public void setCityparentName(String cityName) {
        preferences.edit().putString("getCityparentName", cityName).apply();
    }

    public String getCityparentName() {
        return preferences.getString("getCityparentName", "");
    }

    public void setPhoneparentNumber(String Phone) {
        preferences.edit().putString("getPhoneparentNumber", Phone).apply();
    }

    public String getPhoneparentNumber() {
        return preferences.getString("getPhoneparentNumber", "");
    }

    public void setparentEmail(String parentEmail) {
        preferences.edit().putString("getparentEmail", parentEmail).apply();
    }

    public String getparentEmail() {
        return preferences.getString("getparentEmail", "");
    }

    /** AddShippingDetails saves the shipping details with the parent's email first: empty until then. */
    public String getShippingDetails() {
        return getparentEmail();
    }

    /**
     * Key is "getCelebrity_video", empty by default; clear leaves it alone.
     */
    public void setCelebrity_video(String celebrity_video) {
        preferences.edit().putString("getCelebrity_video", celebrity_video).apply();
    }

    public String getCelebrity_video() {
        return preferences.getString("getCelebrity_video", "");
    }

    /**
     * Defaults to "[]", but clearSchoolManager writes "" instead.
     */
    public void setSchools(String schools_data) {
        preferences.edit().putString("schools", schools_data).apply();
    }

    public String getSchools() {
        return preferences.getString("schools", "[]");
    }

    /**
     * Defaults to 2, matching what clear writes.
     */
    public int getEmailPermissionPreferences() {
        return preferences.getInt("getEmailPermissionPreferences", 2);
    }

    public void setEmailPermissionPreferences(int getEmailPermissionPreference) {
        preferences.edit().putInt("getEmailPermissionPreferences", getEmailPermissionPreference).apply();
    }

    /**
     * Per-user long with the user ID prefixed, 0 when unset.
     */
    public long getTimeTableAnimationPlay() {
        return preferences.getLong(getInstance(mContextWeakReference.get()).getUserID() + "TimeTableAnimationPlay",
                0);
    }

    public void setTimeTableAnimationPlay(long millis) {
        preferences.edit().putLong(getInstance(mContextWeakReference.get()).getUserID() + "TimeTableAnimationPlay",
                millis).apply();
    }

    /**
     * Per-user key with the user ID prefixed. clear blanks it to "" for the user signed in at that
     * moment.
     */
    public void setUnPaidSnapPayJSON(String json) {
        preferences.edit().putString(getInstance(mContextWeakReference.get()).getUserID() + "setUnPaidSnapPayJSON", json).apply();
    }

    public String getUnPaidSnapPayJSON() {
        return preferences.getString(getInstance(mContextWeakReference.get()).getUserID() + "setUnPaidSnapPayJSON", "");
    }

    /**
     * Global index, 0 when unset.
     */
    public int getActiveMessageIndex() {
        return preferences.getInt("setActiveMessageIndex", 0);
    }

    public void setActiveMessageIndex(int value) {
        preferences.edit().putInt("setActiveMessageIndex", value).apply();
    }

    /**
     * The int flags here are global and default to 0 when unset.
     */
    public void setWLFlag(int flag) {
        preferences.edit().putInt("setWLFlag", flag).apply();

    }

    public int getWLFlag() {
        return preferences.getInt("setWLFlag", 0);
    }

    public void setSnapSignFlag(int flag) {
        preferences.edit().putInt("getSnapSignFlag", flag).apply();

    }

    public int getSnapSignFlag() {
        return preferences.getInt("getSnapSignFlag", 0);
    }

    /**
     * The charges strings are global, empty by default, and clear does not reset them.
     */
    public void setSnapPayCharges(String snap_pay_charges) {
        preferences.edit().putString("snap_pay_charges", snap_pay_charges).apply();

    }

    public void setSchoolFeeCharges(String school_fee_charges) {
        preferences.edit().putString("school_fee_charges", school_fee_charges).apply();

    }

    public String getSnapPayCharges() {

        return preferences.getString("snap_pay_charges", "");
    }

    /**
     * Global int, 0 when unset.
     */
    public void setConvenienceFee(int convinience_fee) {
        preferences.edit().putInt("convenience_fee", convinience_fee).apply();

    }

    public int getConvenienceFee() {
        return preferences.getInt("convenience_fee", 0);
    }

    /**
     * The double this value is read back as comes from this float, so only float precision is
     * kept.
     */
    public void setConvenienceGST(float gst) {
        preferences.edit().putFloat("convenience_gst", gst).apply();

    }

    /**
     * Converts the stored float to double through its decimal string. 0.1f comes back as 0.1,
     * whereas a plain cast would give 0.10000000149011612; whole values such as 18.0f come back as
     * 18.0.
     */
    public double getConvenienceGST() {
        return Double.parseDouble("" + preferences.getFloat("convenience_gst", 0));
    }

    public String getSchoolFeeCharges() {

        return preferences.getString("school_fee_charges", "");
    }

    /**
     * clear calls this with 0.
     */
    public void setAssignmentStatusFlag(int flag) {

        preferences.edit().putInt("setAssignmentStatusFlag", flag).apply();

    }

    public int getAssignmentFlag() {
        return preferences.getInt("setAssignmentStatusFlag", 0);
    }

    /**
     * Global flag, 0 when unset; clear does not reset it.
     */
    public int getVCStatusFlag() {
        return preferences.getInt("getVCStatusFlag", 0);
    }

    public void setVCStatusFlag(int flag) {
        preferences.edit().putInt("getVCStatusFlag", flag).apply();

    }

    public void setMeetStatusFlag(int flag) {
        preferences.edit().putInt("getMeetStatusFlag", flag).apply();

    }

    public int getMeetStatusFlag() {
        return preferences.getInt("getMeetStatusFlag", 0);
    }

    /**
     * Per-user value with the user ID appended, defaulting to 1.
     */
    public void setVirtualClassSource(int source) {
        preferences.edit().putInt("setVirtualClassSource" + getInstance(mContextWeakReference.get()).getUserID(), source).apply();
    }

    public int getVirtualClassSource() {
        return preferences.getInt("setVirtualClassSource" + getInstance(mContextWeakReference.get()).getUserID(), 1);
    }

    /**
     * One-way flags: only true can be written, and clear touches neither of them.
     */
    public void setDayIntervalAlarm() {
        preferences.edit().putBoolean("isDayIntervalAlarm", true).apply();
    }

    public boolean isDayIntervalAlarm() {
        return preferences.getBoolean("isDayIntervalAlarm", false);
    }

    public void setUserActiveAlarm() {
        preferences.edit().putBoolean("setUserActiveAlarm", true).apply();
    }

    public boolean isUserActiveAlarm() {
        return preferences.getBoolean("setUserActiveAlarm", false);
    }

    /**
     * Global string, empty until set.
     */
    public void setAppUpdateDate(String date) {
        preferences.edit().putString("app_update_date", date).apply();
    }

    public String getAppUpdateDate() {
        return preferences.getString("app_update_date", "");
    }

    /**
     * Per-user count with the user ID appended, 0 when unset.
     */
    public int getMyNotesAlertCount() {
        return preferences.getInt("my_notes_alert" + getInstance(mContextWeakReference.get()).getUserID(), 0);
    }

    public void setMyNotesAlertCount(int count) {
        preferences.edit().putInt("my_notes_alert" + getInstance(mContextWeakReference.get()).getUserID(), count).apply();
    }

    /**
     * The default tag ID is 3.
     */
    public int getMyClassesTagId() {
        return preferences.getInt("my_classes_tagid", 3);
    }

    public void setMyClassesTagId(int tag_id) {
        preferences.edit().putInt("my_classes_tagid", tag_id).apply();
    }

    /**
     * Per-user count with the user ID prefixed; clear resets the current user's count to 0.
     */
    public int getSnaPayCountForUnpaid() {
        return preferences.getInt(getInstance(mContextWeakReference.get()).getUserID() + "getSnaPayCount", 0);
    }

    public void setSnaPayCountForUnpaid(int count) {
        preferences.edit().putInt(getInstance(mContextWeakReference.get()).getUserID() + "getSnaPayCount", count).apply();
    }

    /**
     * Global flag, false until set.
     */
    public void askForAdmissionNoConfirmation(boolean isStatus) {
        preferences.edit().putBoolean("askForAdmissionNoConfirmation", isStatus).apply();
    }

    public boolean IsAskForAdmissionNoConfirmation() {
        return preferences.getBoolean("askForAdmissionNoConfirmation", false);
    }

    /**
     * True while the count stored under "ui_navigation" plus the position is below 1, that is,
     * until a value of 1 or more is stored for that position.
     */
    public boolean isNewUiNavigation(int fragmentPosition) {
        return preferences.getInt("ui_navigation" + fragmentPosition, 0) < 1;
    }

    public void disableNewUiNavigation(int fragmentPosition) {
        int shownCount = preferences.getInt("ui_navigation" + getUserID(), 0);
        ++shownCount;
        preferences.edit().putInt("ui_navigation" + fragmentPosition, shownCount).apply();
    }

    /**
     * Defaults to the current time, so an unset value reads as if no time has passed; clear also
     * sets it to now.
     */
    public long lastActiveTime() {
        return preferences.getLong("last_active", System.currentTimeMillis());
    }

    public void updateLastActiveTime() {
        preferences.edit().putLong("last_active", System.currentTimeMillis()).apply();
    }

    /**
     * Overloaded: with no argument it reads the value (default 1), and with an int argument it
     * writes it. Both use the per-user key.
     */
    public int bounceAnimCount() {
        return preferences.getInt("bounceAnimCount" + getInstance(mContextWeakReference.get()).getUserID(), 1);
    }

    public void bounceAnimCount(int count) {
        preferences.edit().putInt("bounceAnimCount" + getInstance(mContextWeakReference.get()).getUserID(), count).apply();
    }


    /**
     * Stamps the current time; the getter returns 0 until this first runs.
     */
    public void updateFiredNotificationTime() {
        preferences.edit().putLong("FiredNotificationTime", System.currentTimeMillis()).apply();
    }

    public long getFiredNotificationTime() {
        return preferences.getLong("FiredNotificationTime", 0);
    }

    /** Seconds after 15:00 at which the daily local notification is set; -1 until one is chosen. */
    public int getLocalNotificationSecond() {
        return preferences.getInt("LocalNotificationSecond", -1);
    }

    public void setLocalNotificationSecond(int second) {
        preferences.edit().putInt("LocalNotificationSecond", second).apply();
    }

    /**
     * Defaults to 50 when the key was never written.
     */
    public int getShouldUpgradeCount() {
        return preferences.getInt("shoud_upgrade_count", 50);
    }

    public void setShouldUpgradeCount(int count) {
        preferences.edit().putInt("shoud_upgrade_count", count).apply();
    }

    /**
     * Writes drive_folder_name, a different key from drive_folder_id, which the accessors further
     * down use.
     */
    public void driveFolder(String driveFolder) {
        preferences.edit().putString("drive_folder_name", driveFolder).apply();
    }

    /**
     * Stored as an int, so values top out at 2,147,483,647; clear resets it to 0.
     */
    public void swStorage(int bytes) {
        preferences.edit().putInt("swStorage", bytes).apply();
    }

    public int swStorage() {
        return preferences.getInt("swStorage", 0);
    }

    /**
     * Global counts, 0 when unset.
     */
    public int getSnapPayApprovalPendingCount() {
        return preferences.getInt("setSnapPayApprovalPendingCount", 0);
    }

    public void setSnapPayApprovalPendingCount(int count) {
        preferences.edit().putInt("setSnapPayApprovalPendingCount", count).apply();
    }

    /**
     * Per-user count with the user ID prefixed; clear resets the current user's count to 0.
     */
    public int getSnapShopCount() {
        return preferences.getInt(getInstance(mContextWeakReference.get()).getUserID() + "setSnapShopCount", 0);
    }

    public void setSnapShopCount(int count) {
        preferences.edit().putInt(getInstance(mContextWeakReference.get()).getUserID() + "setSnapShopCount", count).apply();
    }

    public int getPendingTeacherCount() {
        return preferences.getInt("setPendingTeacherCount", 0);
    }

    public void setPendingTeacherCount(int count) {
        preferences.edit().putInt("setPendingTeacherCount", count).apply();
    }

    /**
     * Per-user string with the user ID appended, defaulting to "[]".
     */
    public void setWorkShopJson(String workshop) {
        preferences.edit().putString("workshopJson" + getInstance(mContextWeakReference.get()).getUserID(), workshop).apply();
    }

    public String getWorkShopJson() {
        return preferences.getString("workshopJson" + getInstance(mContextWeakReference.get()).getUserID(), "[]");
    }

    /**
     * Overloaded accessor over one global int: the argument form writes it, and the no-argument
     * form reads it with 0 as the default.
     */
    public void premiumStatus(int status) {
        preferences.edit().putInt("premiumStatus", status).apply();

    }

    public int premiumStatus() {
        return preferences.getInt("premiumStatus", 0);
    }

    /**
     * Reads the ID through the static instance directly. That instance already exists here,
     * because only getInstance can construct this class. This is a one-way switch to false for
     * each user.
     */
    public void disableSelectRoleScreen() {
        preferences.edit().putBoolean("select_role_" + userInfo.getUserID(), false).apply();

    }

    public boolean isSelectRoleScreen() {
        return preferences.getBoolean("select_role_" + userInfo.getUserID(), true);

    }

    /**
     * Global string, defaulting to "[]".
     */
    public void setMasterGradeJSON(String arrayString) {
        preferences.edit().putString("setMasterGradeJSON", arrayString).apply();

    }

    public String getMasterGradeJSON() {
        return preferences.getString("setMasterGradeJSON", "[]");

    }

    /**
     * Per-user flag with the user ID prefixed, read back with -1 as the default.
     */
    public void setEducatorFlag(int flag) {
        preferences.edit().putInt(getInstance(mContextWeakReference.get()).getUserID() + "setEducator", flag).apply();

    }

    public int getIsEducator() {
        return preferences.getInt(getInstance(mContextWeakReference.get()).getUserID() + "setEducator", -1);
    }

    /**
     * True while the per-user value is 0, which is also the default; any other stored number turns
     * it off.
     */
    public boolean isDriveConfirmation() {

        int driveConfirmation = preferences.getInt("drive_confirmation" + getUserID(), 0);

        return driveConfirmation == 0;

    }

    public void driveConfirmation(int driveConfirmation) {

        preferences.edit().putInt("drive_confirmation" + getUserID(), driveConfirmation).apply();

    }

    /**
     * The key joins the prefix, the user ID and the section string with no separator, so user 42
     * with "5A" gives "class_section_425A". It defaults to enabled.
     */
    public boolean isChangeClassSectionEnabled(String classSection) {
        return preferences.getBoolean("class_section_" + getUserID() + classSection, true);
    }

    public void setChangeClassSectionStatus(String classSection, boolean enabled) {
        preferences.edit().putBoolean("class_section_" + getUserID() + classSection, enabled).apply();
    }

    /**
     * Key is "challenge_start_date" with the user ID prefixed. With nothing stored it returns the
     * current epoch milliseconds as a decimal string, so the default changes on every call.
     */
    public String getChallengeEndDate() {
        return preferences.getString(getInstance(mContextWeakReference.get()).getUserID() + "challenge_start_date", "" + System.currentTimeMillis());
    }

    public void setChallengeEndDate(String date) {
        preferences.edit().putString(getInstance(mContextWeakReference.get()).getUserID() + "challenge_start_date", date).apply();
    }

    /** The celebrity profile's questions, a JSON array of strings, answered with the profile video. */
    public String getQuestions() {
        return preferences.getString("celeb_questions", "[]");
    }

    public void setQuestions(String questions) {
        preferences.edit().putString("celeb_questions", questions).apply();
    }

    /** The last uploaded profile video, its thumbnail and how many there are. */
    public String getProfileVideoUrl() {
        return preferences.getString("profile_video_url", "");
    }

    public void setProfileVideoUrl(String url) {
        preferences.edit().putString("profile_video_url", url).apply();
    }

    public String getProfileVideoThumb() {
        return preferences.getString("profile_video_thumb", "");
    }

    public void setProfileVideoThumb(String url) {
        preferences.edit().putString("profile_video_thumb", url).apply();
    }

    public int getVideoCount() {
        return preferences.getInt("profile_video_count", 0);
    }

    public void setVideoCount(int count) {
        preferences.edit().putInt("profile_video_count", count).apply();
    }

    /**
     * Both accessors use the key "getZoomtatusFlag", with a default of 0.
     */
    public void setZoomStatusFlag(int flag) {
        preferences.edit().putInt("getZoomtatusFlag", flag).apply();

    }

    public int getZoomStatusFlag() {
        return preferences.getInt("getZoomtatusFlag", 0);
    }

    /**
     * The auth and refresh tokens are global, while the email and password below are per user with
     * the ID prefixed. clear touches none of them.
     */
    public void setZoomAuthToken(String authToken) {
        preferences.edit().putString("zoom_auth_token", authToken).apply();

    }

    public String getZoomAuthToken() {
        return preferences.getString("zoom_auth_token", "");
    }

    public void setZoomRefreshToken(String refreshToken) {
        preferences.edit().putString("zoom_refresh_token", refreshToken).apply();
    }

    public String getZoomRefreshToken() {
        return preferences.getString("zoom_refresh_token", "");
    }

    public void setZoomEmail(String zoomEmail) {
        preferences.edit().putString(getInstance(mContextWeakReference.get()).getUserID() + "setZoomEmail", zoomEmail).apply();
    }

    public String getZoomEmail() {
        return preferences.getString(getInstance(mContextWeakReference.get()).getUserID() + "setZoomEmail", "");
    }

    public void setZoomEmailPassword(String zoomPassword) {
        preferences.edit().putString(getInstance(mContextWeakReference.get()).getUserID() + "getZoomEmailPassword", zoomPassword).apply();
    }

    public String getZoomEmailPassword() {
        return preferences.getString(getInstance(mContextWeakReference.get()).getUserID() + "getZoomEmailPassword", "");
    }

    // Moves to the next position (0-9) once per day, starting from a random one.
    public int getTopContributorPosition() {
        // Only day and month are compared, so the position advances at most once per calendar day
        // and only when this is called. Days without a call are not counted: a position of 4
        // becomes 5 on the next call on a later day, whenever that is.
        Format formatter = new SimpleDateFormat("dd-MM", Locale.ENGLISH);
        String dateIndex = preferences.getString("topContributorPositionDate",
                formatter.format(System.currentTimeMillis()));
        int index = preferences.getInt("topContributorDayPosition", -1);

        // Runs on a new day or when no position was ever stored. The default date equals today, so
        // a first call gets in only through index == -1.
        if (!formatter.format(System.currentTimeMillis()).equals(dateIndex) || index == -1) {
            preferences.edit().putString("topContributorPositionDate",
                    formatter.format(System.currentTimeMillis())).apply();
            if (index == -1) {
                // nextInt(9) yields 0 to 8, so the first position is one of those nine values.
                index = positions[new Random().nextInt(9)];
            } else {
                // Advances with wrap-around, so 9 becomes 0.
                ++index;
                if (index > 9) {
                    index = 0;
                }
            }
            preferences.edit().putInt("topContributorDayPosition", index).apply();
        }
        SnapLog.print("topContributorDayPosition " + index);
        return index;
    }

    /**
     * The stored value has the form "<epoch millis>_<count>". The count is returned only when the
     * stored millis fall on today's date (yyyy-MM-dd in the default time zone). An earlier day,
     * the default "now_0" or any parse error gives 0; for example, a value stored yesterday with
     * count 5 returns 0.
     */
    public int otpSentCount() {
        try {
            String[] otp = preferences.getString("otp_count", System.currentTimeMillis() + "_0").split("_");
            Format format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String timeStamp = format.format(Long.parseLong(otp[0]));
            String todayStamp = format.format(System.currentTimeMillis());
            if (timeStamp.equals(todayStamp)) {
                return Integer.parseInt(otp[1]);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Always returns 0; the new count is not handed back. It stores the current time with the
     * count plus one, so yesterday's count of 5 becomes today's count of 1. It uses commit(), so
     * the write reaches disk before returning, and any exception is swallowed.
     */
    public int updateOtpSentCount() {
        try {
            int count = otpSentCount();
            ++count;
            preferences.edit().putString("otp_count", System.currentTimeMillis() + "_" + count).commit();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Global string, empty until set; clear blanks it.
     */
    public String authToken() {
        return preferences.getString("authToken", "");
    }

    public void authToken(String authToken) {
        preferences.edit().putString("authToken", authToken).apply();

    }

    /**
     * The cc values default to 0 or "", and clear writes those same values back.
     */
    public int ccId() {
        return preferences.getInt("cc_id", 0);
    }

    public void setCcID(int cc_id) {
        preferences.edit().putInt("cc_id", cc_id).apply();

    }

    public String ccLogin() {
        return preferences.getString("ccLogin", "");
    }

    public void setCcLogin(String ccLogin) {
        preferences.edit().putString("ccLogin", ccLogin).apply();
    }

    public String cc_password() {
        return preferences.getString("cc_password", "");
    }

    public void setCcPassword(String cc_password) {
        preferences.edit().putString("cc_password", cc_password).apply();
    }

    /**
     * Returns null when unset; clear removes the key by writing null.
     */
    public String driveAccount() {
        return preferences.getString("drive_account", null);
    }

    public void driveAccount(String driveAccount) {
        preferences.edit().putString("drive_account", driveAccount).apply();
    }

    /**
     * Global id, 0 when unset. clear does not reset it; clearSchoolManager does, for every role
     * except 6.
     */
    public int schoolManagerId() {
        return preferences.getInt("schoolManagerId", 0);
    }

    public void schoolManagerId(int schoolManagerId) {
        preferences.edit().putInt("schoolManagerId", schoolManagerId).apply();
    }

    /**
     * Per-user string with the user ID prefixed, null when unset.
     */
    public String driveAccountDate() {
        return preferences.getString(getUserID() + "driveAccountDate", null);
    }

    public void driveAccountDate(String date) {
        preferences.edit().putString(getUserID() + "driveAccountDate", date).apply();
    }

    /**
     * Global string, empty by default; clear writes "".
     */
    public String driveFolderId() {
        return preferences.getString("drive_folder_id", "");
    }

    public void driveFolderId(String driveFolderId) {
        preferences.edit().putString("drive_folder_id", driveFolderId).apply();
    }

    /**
     * Global int, 0 when unset; clear writes 0.
     */
    public void schoolTerminal(int terminal) {
        preferences.edit().putInt("school_terminal", terminal).apply();
    }

    public int schoolTerminal() {
        return preferences.getInt("school_terminal", 0);
    }

    /**
     * Defaults to 1 when unset; clear does not reset it.
     */
    public int getOnineClassFlag() {
        return preferences.getInt("getOnineClassFlag", 1);
    }

    public void setOnineClassFlag(int flag) {
        preferences.edit().putInt("getOnineClassFlag", flag).apply();
    }

    /**
     * Per-user link with the user ID prefixed, null when unset.
     */
    public String getMeetLink() {
        return preferences.getString(getUserID() + "getMeetLink", null);
    }

    public void setMeetLink(String meet_link) {
        preferences.edit().putString(getUserID() + "getMeetLink", meet_link).apply();
    }

    /**
     * Stored as a float, so coordinates keep roughly seven significant digits: the double argument
     * is narrowed on write and widened again on read. Both default to 0.0, and clear does not
     * reset them.
     */
    public double latitude() {
        return preferences.getFloat("lat", 0.0F);
    }

    public void latitude(double latitude) {
        preferences.edit().putFloat("lat", (float) latitude).apply();
    }

    public double longitude() {
        return preferences.getFloat("lng", 0.0F);
    }

    public void longitude(double longitude) {
        preferences.edit().putFloat("lng", (float) longitude).apply();
    }

    /**
     * The key uses the ID of the UserInfo passed in, not necessarily this instance's.
     * getHelpScreenCount takes a raw ID, so both sides must use the same number to meet, as in
     * "getHelpScreenCount42".
     */
    public void setHelpScreenCount(UserInfo userInfo, int screenCount) {
        preferences.edit().putInt("getHelpScreenCount" + userInfo.getUserID(), screenCount).apply();
    }

    public int getHelpScreenCount(int id) {
        return preferences.getInt("getHelpScreenCount" + id, 0);
    }
}

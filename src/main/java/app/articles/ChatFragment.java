/*
 * Runs the visitor's chat screen. It loads one conversation by the chat id in its arguments, shows
 * its messages in a reversed RecyclerView, and turns typed text, card replies, suggestions, voice
 * notes, photos and files into local message rows plus background send or upload tasks, picked by
 * the chat's numeric status. A local broadcast receiver, registered in onResume and removed in
 * onPause, keeps the list, title, input box and end-chat countdown in step with "receivelivechat"
 * events, including refresh events this class posts itself after writing rows. Most methods share
 * the mutable chat field, which broadcasts, temp-chat creation, transfers and openChatById can
 * replace, so methods read it at call time. The input controls are recomputed by updateInputState,
 * updateSendButton and updateAttachButton from the chat status, the network state and the newest
 * message's metadata.
 */
package app.articles;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zoho.livechat.android.ViewBotCardImageActivity;
import com.zoho.livechat.android.ViewChatImagesActivity;
import com.zoho.livechat.android.comm.LiveChatAdapter;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.provider.CursorUtility;
import com.zoho.livechat.android.provider.ZohoLDContract;
import com.zoho.livechat.android.utils.CustomTypefaceSpan;
import com.zoho.livechat.android.utils.ImageUtils;
import com.zoho.livechat.android.utils.WavAudioRecorder;

import app.drawable.AppContextHolder;
import app.drawable.ColorRes2;
import app.drawable.DrawableIds;
import app.drawable.LayoutRes;
import app.drawable.NotificationHelper;
import app.drawable.StringRes2;
import app.drawable.ViewIds;

import app.dorveno.CloseChatTask;
import app.dorveno.EndChatTask;
import app.dorveno.MessageSender;
import app.dorveno.ProactiveRequestTask;
import app.dorveno.SendFeedbackTask;

import app.chat.adapters.AttachmentAdapter;
import app.chat.adapters.ChatMessageAdapter2;
import app.chat.adapters.DepartmentListAdapter;

import app.chat.state.ChatRuntime;
import app.chat.state.UiUtils;

import app.articles2.AudioPlayer2;
import app.articles2.ChatMailTask;
import app.articles2.ChatMessageSender;
import app.articles2.ChatUtils;
import app.articles2.DepartmentUtils;
import app.articles2.FileUploadManager;
import app.articles2.ImageDownloadManager;
import app.articles2.LogcatUploader;
import app.articles2.PermissionHelper;
import app.articles2.SessionState;
import app.articles2.ThemeUtils;
import app.articles2.VisitorTranscriptFetcher;

import chat.form.FormMessageSender;
import chat.form.PollTask;

import app.screenshot.ScreenshotState;
import app.json.JsonUtils;
import app.models.AttachOption;
import app.models.AttachmentInfo;
import app.models.CardPayload;
import app.models.ChatEventListener;
import app.models.ChatMessage;
import app.models.ChatMessage2;
import app.models.Department;
import app.models.FormConfig;
import app.emoji.EmojiManager;
import app.chat.ui.ChatBinding;
import app.chat.ui.OptionDialog;
import app.chat.ui.ReplyCountdownTimer;
import app.chat.listeners.CalendarListener;
import app.chat.listeners.CardClickListener;
import app.chat.listeners.ChatListener;
import app.chat.listeners.ChatSendListener;

import java.util.TimeZone;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The fragment is its own click, touch and text-watch listener for the attach button, send button
 * and input box. It is also handed as the listener to the message adapter, the form message
 * senders and the reply countdown timer, so callbacks such as sendCardReply, onDepartmentSelected,
 * onTick and onFinish arrive here and act on the same chat field.
 */
public class ChatFragment extends ArticleBaseFragment implements View.OnClickListener, TextWatcher, CardClickListener, ChatSendListener, View.OnTouchListener, CalendarListener, ChatListener {
// Stores last text from text box
    private String lastTypedText = "";
    /**
     * Non-null only between startRecording and stopRecording. stopRecording sets it back to null,
     * so the ACTION_MOVE branch of onTouch skips its recorder calls once a recording has been
     * cancelled.
     */
    private WavAudioRecorder audioRecorder;
    /**
     * The conversation on screen, or null before the visitor has any chat. Status 2 is Chatting, 4
     * is Finished and 5 is Hold, as the inline labels show. Statuses 1, 3, 6 and 7 each select
     * their own send path in the methods below. Broadcasts, temp-chat creation, openChatById,
     * requestTransfer and onResume can replace this object.
     */
    private SalesIQChat chat;
    /**
     * File URI of the voice note being recorded. startRecording sets it, and ACTION_UP in onTouch
     * reads it to scan, type and upload the file.
     */
    private Uri uri_ = null;
    /**
     * Raw screen X of the finger at ACTION_DOWN on the send button. ACTION_MOVE subtracts the
     * current raw X from it to measure how far the finger has slid left.
     */
    private int touchedX = 0;
    /**
     * True while a voice note is being captured. updateInputState leaves the record layout in
     * place while it is set, and ACTION_UP copies it before stopRecording clears it, so only a
     * real recording gets uploaded.
     */
    private boolean recording = false;
    /**
     * Slide distance in pixels that cancels a recording. It is a quarter of the send button's
     * right edge, taken at touch-down. Example: button X 800 and width 160 give (800 + 160) / 4 =
     * 240.
     */
    private int limitXValue = 0;
    /**
     * Wall-clock milliseconds when the current recording began. The timer subtracts it from the
     * current time to show the elapsed time. stopRecordTimer and resetRecordTimer set it to 0.
     */
    private long startTime_ = 0;
    /**
     * Counts timer ticks of 100 ms, not seconds. getRecordSeconds divides it by 10, so 25 ticks
     * report 2 seconds.
     */
    private int seconds_ = 0;
    /**
     * Tick cap for a recording. At 100 ms per tick, 3600 ticks is about 360 seconds. When the cap
     * is reached, the timer handler sends a synthetic touch-up that ends and uploads the
     * recording.
     */
    private int maxSeconds_ = 3600;
    /**
     * Gate for the recording timer loop. stopRecordTimer clears it, so a tick that is already
     * being handled does not post another.
     */
    private boolean keepRunning_ = false;
    /**
     * Support action bar of the host activity, set in onActivityCreated. Title and subtitle
     * changes from the receiver, updateTitle and the reopen button all go through it.
     */
    private ActionBar actionBar;
    /**
     * Attachment chooser built in onClick. It is a field because the option click listener is
     * created before the dialog exists and must dismiss it after handling a choice.
     */
    private AlertDialog attachDialog = null;
    /**
     * View lookups for the inflated chat layout. onCreateView creates it, and nearly every other
     * method reads views through it.
     */
    private ChatBinding binding;
    /**
     * Cursor-backed message adapter created in initChat. refreshMessages swaps its cursor instead
     * of building a new adapter, and it stays null if initChat never ran.
     */
    private ChatMessageAdapter2 messageAdapter;
    /**
     * Vertical layout manager with reverse layout on, so position 0 sits at the bottom of the
     * list. refreshMessages and isWaitingForUserInput pass its reverse flag to their cursor
     * queries, and the end-chat broadcast and status 3/4 initChat path replace it with a fresh
     * one.
     */
    private LinearLayoutManager layoutManager;
// Drives the recording stopwatch
    private RecordTimerHandler timerHandler;
// Sends typing status while the visitor types
    public Handler typingHandler;
    /**
     * Handler whose message re-runs updateInputState. isWaitingForUserInput arms it so the input
     * unlocks once a pending bot action's three-minute wait has passed.
     */
    private Handler refreshHandler;

    /**
     * Handles every "receivelivechat" broadcast while the fragment is resumed. The "message" extra
     * selects the branch, and a "chid" extra ties refresh events to one conversation.
     */
    private BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg = intent.getStringExtra("message");
            // Runs before any branch, so every broadcast, even one ignored below, updates the
            // action bar title.
            updateTitle();

            // Refresh path. Intents without a chid stop at once, and intents for a chat other than
            // the one shown stop after the id check below.
            if (msg != null && msg.equalsIgnoreCase("refreshchat")) {
                String chid = intent.getStringExtra("chid");
                if (chid == null) return;

                // Adopts the broadcast's chat when the screen has no chat, a chat with no chid, or
                // a temp chat while no form is running. && binds tighter than ||, so the form test
                // applies only to the two temp ids. The whole test is skipped for mail results, so
                // a transcript mail answer does not swap the open chat.
                if ((chat == null || chat.getChid() == null ||
                        (chat.getChid().equalsIgnoreCase("temp_chid") ||
                        chat.getChid().equalsIgnoreCase("trigger_temp_chid")) && !ChatUtils.isFormActive())
                        && !intent.hasExtra("sentmail")) {
                    chat = ChatUtils.getChat(chid);
                }

                // After any swap, a chid that still differs from the shown chat is dropped, so
                // events for other conversations do not redraw this one.
                if (chat == null || !chid.equalsIgnoreCase(chat.getChid()))
                    return;

                // The row is read again even when the ids already matched, so status, attender and
                // timer fields written by the sender of the broadcast are picked up before
                // redrawing.
                chat = ChatUtils.getChat(chid);

                // An end-chat event hides the countdown bar, cancels the timer and closes the
                // keyboard. It then installs a fresh reversed layout manager, refreshes everything
                // and scrolls to position 0, the bottom of the reversed list.
                if (intent.hasExtra("endchat")) {
                    binding.getEndTimerLayout().setVisibility(View.GONE);
                    if (replyCountdownTimer != null)
                        replyCountdownTimer.cancel();

                    ChatUtils.hideKeyboard(binding.getInput());
                    layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
                    binding.getRecyclerView().setLayoutManager(layoutManager);
                    refreshAll();
                    if (messageAdapter != null)
                        layoutManager.scrollToPosition(0);
                } else if (intent.hasExtra("sentmail")) {
                    // sentmail carries the transcript mail outcome as a boolean. A matching toast
                    // is shown and only the message list is refreshed; the title, input and banner
                    // are not recomputed on this path.
                    if (intent.getBooleanExtra("sentmail", false))
                        Toast.makeText(getContext(), StringRes2.livechat_messages_email_success, Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(getContext(), StringRes2.livechat_messages_email_failure, Toast.LENGTH_SHORT).show();
                    refreshMessages();
                } else {
                    refreshAll();
                }

                // The translation notice appears once. translate_consent is written before the
                // dialog is built, so later translated messages return here even if the visitor
                // dismisses the dialog without pressing OK.
                if (intent.getBooleanExtra("istranslated", false)) {
                    if(UiUtils.getPreferences().
                            getBoolean("translate_consent", false))
                        return;

                    SharedPreferences.Editor editor = UiUtils.getPreferences().edit();
                    editor.putBoolean("translate_consent", true);
                    editor.apply();
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // The notice names the attender of the chat just re-read above, so it reflects
                    // the chat that carried the translated message.
                    builder.setMessage(getString(StringRes2.livechat_gdpr_googletranslate, chat.getAttenderName()));
                    builder.setPositiveButton(StringRes2.livechat_common_ok, null);
                    final AlertDialog alert = builder.create();
                    alert.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            // getButton returns the dialog's buttons only after it is shown, so
                            // the accent colour is applied in the show listener.
                            alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeUtils.getColorAccent(getActivity()));
                        }
                    });
                    alert.show();
                }


            } else if (msg.equalsIgnoreCase("refreshchatlist")) {
                // Reached for every message other than refreshchat. A list refresh also recomputes
                // the input controls and stops here, before the finished-chat check below.
                refreshMessages();
                updateInputState();
                return;
            } else if (null != chat && chat.getStatus() == 4 /*Finished*/) {
                // Any other message for a finished chat (status 4) stops here, so close,
                // screenshot, title, timer, typing and connection events are ignored for it.
                // Refresh intents skip this check and reach the chain below, where they match
                // nothing.
                return;
            }

            if (msg.equalsIgnoreCase("closeui")) {
                // Any exception while finishing the host activity is logged and swallowed, so a
                // close request never crashes the receiver.
                try {
                    if (getActivity() != null)
                        getActivity().finish();
                } catch (Exception e) {
                    ChatUtils.log(e);
                }
            } else if (msg.equalsIgnoreCase("checkandshareScreenshot")) {
                // A screenshot taken while the chat was away is uploaded now. The method returns
                // because nothing else needs redrawing.
                sharePendingScreenshot();
                return;
            } else if (msg.equalsIgnoreCase("setTitle")) {
                updateTitle();
                return;
            } else if (msg.equalsIgnoreCase("chattimerstart")) {
                // Both timer values arrive as strings and are parsed here. startEndChatTimer does
                // nothing when no time remains, so a stale start time leaves any running countdown
                // alone.
                long timerStart = ChatUtils.parseLong(intent.getStringExtra("endtimerstart"));
                int timerTime = ChatUtils.parseInt(intent.getStringExtra("endtimertime"));
                String chid = intent.getStringExtra("chid");


                startEndChatTimer(timerStart, timerTime);

                // Posts a refreshchat for the same chid, so this receiver redraws the conversation
                // on its next delivery with the timer fields now set.
                Intent refreshintent = new Intent("receivelivechat");
                refreshintent.putExtra("message", "refreshchat");
                refreshintent.putExtra("chid", chid);
                LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getAppContext()).sendBroadcast(refreshintent);

            } else if (msg.equalsIgnoreCase("endchattimer")) {
                // The server-side timer ended. The bar is hidden, the local countdown cancelled
                // and the list refreshed so the closing messages appear.
                binding.getEndTimerLayout().setVisibility(View.GONE);
                if (replyCountdownTimer != null)
                    replyCountdownTimer.cancel();
                refreshMessages();
            } else if (msg.equalsIgnoreCase("ontyping")) {
                // Typing events match on the chat's rchatid, not its chid. The operator-typing
                // subtitle shows only while the chat is neither status 3 nor 4; any other typing
                // event clears it.
                String chidt = intent.getStringExtra("chid");
                boolean type = intent.getBooleanExtra("typing", false);
                if (chidt != null && chat != null && chidt.equalsIgnoreCase(chat.getRchatid()) && type && chat.getStatus() != 4 && chat.getStatus() != 3)
                    actionBar.setSubtitle(StringRes2.livechat_messages_operator_typing);
                else
                    actionBar.setSubtitle(null);
            } else if (msg.equalsIgnoreCase("onInvalidOperation")) {
                // Uses the application context, so the toast still shows if the fragment is
                // detaching.
                Toast.makeText(AppContextHolder.getInstance().getAppContext(), StringRes2.livechat_messages_alert_chatreqfailure, Toast.LENGTH_SHORT).show();
            } else if (msg.equalsIgnoreCase("wmsconnect")) {
                // On reconnect the send button is recomputed with waiting false, the attach state
                // is rechecked and any stale typing subtitle is cleared before the list redraws.
                updateSendButton(false);
                updateAttachButton();
                actionBar.setSubtitle(null);
                refreshMessages();
            } else if (msg.equalsIgnoreCase("networkstatus")) {
                // A network change only needs the input controls recomputed; canAttach and
                // canSendText both start with a network check.
                updateInputState();
            }
        }

    };

    /**
     * Resets the tick count and the label, arms keepRunning_ and posts the first tick at once.
     * Each tick then reschedules itself 100 ms later.
     */
    private void startRecordTimer() {
        startTime_ = System.currentTimeMillis();
        seconds_ = 0;
        keepRunning_ = true;
        binding.getRecordTimerView().setText("");
        timerHandler.sendEmptyMessage(0);
    }

    /**
     * Starts the stopwatch before creating the file and recorder, so the displayed time covers the
     * whole capture. Requires initChat to have created timerHandler.
     */
    private void startRecording() {
        recording = true;
        startRecordTimer();

        long time = ChatRuntime.getLastSyncTime();
        // Default name is the last sync time in milliseconds plus .mp3; for time 1234 the file is
        // 1234.mp3.
        String filename = time + ".mp3";
        // With a known attender the name becomes Voice_message- followed by the pattern
        // yyyyMMdd-hh_mm_ssaaa and a literal .mp3. hh is the 12-hour clock with an AM or PM
        // marker, and the default time zone is used.
        if (null != chat && null != chat.getAttenderName()) {
            DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-hh_mm_ssaaa'.mp3'");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            filename = "Voice_message-" + dateFormat.format(calendar.getTime());
        }
        // The file lives in the directory returned by the image cache's fileCache.a(), the same
        // store that getFileFromDisk and putFileinCache draw on.
        File newFile = new File(ImageUtils.INSTANCE.fileCache.a(), filename);
        // An existing file with the same name is reused as is. A creation failure is only logged,
        // and recording still goes ahead on that path.
        if (!newFile.exists()) {
            try {
                newFile.createNewFile();
            } catch (IOException e) {
                ChatUtils.log(e);
            }
        }
        // Saved so ACTION_UP in onTouch can find, scan and upload this exact file after the
        // recorder stops.
        uri_ = Uri.fromFile(newFile);
        audioRecorder = WavAudioRecorder.q(binding.getVolumeView(), getActivity());
        audioRecorder.v(newFile.getAbsolutePath());
        audioRecorder.s();
        audioRecorder.u(true);
        audioRecorder.w();
    }

    /**
     * Clears keepRunning_ and removes any queued tick, so the stopwatch freezes at its last shown
     * value until resetRecordTimer clears the label.
     */
    private void stopRecordTimer() {
        startTime_ = 0;
        keepRunning_ = false;
        timerHandler.removeMessages(0);
    }

    /**
     * Can run when nothing is recording: the recorder calls are skipped when it is null, and the
     * field is nulled after release so a second call does nothing.
     */
    private void stopRecording() {
        stopRecordTimer();
        recording = false;
        if (audioRecorder != null) {
            audioRecorder.x();
            audioRecorder.t();
            audioRecorder = null;
        }
    }

    /**
     * Decides whether the attach button responds. It needs network, and either the always-enabled
     * session flag or a chat whose status is not 3, 4, 6 or 7. Precedence makes the session flag
     * enough even with no chat. A waiting bot prompt, an active form or a last message of type 23
     * then turns it off.
     */
    private boolean canAttach() {
        if(!UiUtils.isNetworkAvailable()){
            return false;
        }
        boolean enabled = SessionState.isAttachAlwaysEnabled() || chat != null && chat.getStatus() != 7 && chat.getStatus() != 6 && chat.getStatus() != 3 && chat.getStatus() != 4;
        if (enabled)
            enabled = !isWaitingForUserInput();
        if (enabled) {
            // The form check is stored first, but the type 23 check returns false on its own
            // regardless of the form state.
            enabled = !ChatUtils.isFormActive();
            ChatMessage m = chat != null ? ChatUtils.getLastMessage(chat.getChid()) : null;
            if (m != null && m.getMessageType() == 23)
                return false;
        }

        return enabled;
    }

    /**
     * Feature-level switch from chat settings. updateAttachButton uses it to decide whether the
     * button is shown at all, while canAttach decides whether a shown button reacts.
     */
    private boolean canChatEnabledAttach() {
        return ChatUtils.isAttachmentEnabled();
    }

    /**
     * Alias of canAttach used by updateSendButton when deciding whether to offer voice recording.
     */
    private boolean canAttachNow() {
        return canAttach();
    }

    /**
     * Decides whether the send button takes clicks. With no chat, any non-blank text counts once a
     * sender id exists. With a chat, the rules below apply. Offline always yields false.
     */
    private boolean canSendText() {
        if(!UiUtils.isNetworkAvailable()){
            return false;
        }
        if (chat != null) {
            // The ternary binds looser than ||. With a form active or status 6, non-blank text is
            // enough. Otherwise the adapter status must also be CONNECTED; for example, a live
            // chat with text typed while offline yields false.
            boolean hasText = ChatUtils.isFormActive() || chat.getStatus() == 6 ? binding.getInput().getText().toString().trim().length() > 0 :
                    LiveChatAdapter.w() == LiveChatAdapter.Status.CONNECTED && binding.getInput().getText().toString().trim().length() > 0;
            // A bot prompt waiting for a widget answer blocks free text even when the box has
            // content.
            if (hasText)
                hasText = !isWaitingForUserInput();
            if (hasText) {
                ChatMessage m = ChatUtils.getLastMessage(chat.getChid());
                // && binds tighter than ||. Sending is blocked when a form is active and the last
                // message is the visitor's own, which stops a second answer before the form
                // replies, or when the last message has type 23.
                if (m != null && (ChatUtils.isFormActive() &&
                        ChatUtils.getSenderId().equalsIgnoreCase(m.getSender()) || m.getMessageType() == 23))
                    return false;
            }
            return hasText;
        } else if (ChatUtils.getSenderId() != null && binding.getInput().getText().toString().trim().length() > 0)
            return true;
        return false;
    }

    /**
     * The mic replaces the send icon only when attachments are enabled, the input is blank and the
     * voice_message preference is on.
     */
    private boolean canRecordVoice() {
        return canChatEnabledAttach() && isInputEmpty() && isVoiceMessageEnabled();
    }

    /**
     * Countdown for the end-chat timer. startEndChatTimer creates it; onPause, end-chat events and
     * a replacement countdown cancel it.
     */
    private ReplyCountdownTimer replyCountdownTimer;

    /**
     * Shows the consent dialog only when the compliance flag is 1 and no chat_consent is stored;
     * otherwise it does nothing. Accepting stores consent and sends the proactive request.
     * Declining turns the chat back to status 7 with an empty question and writes it.
     */
    private void showChatConsentDialog(final SalesIQChat chat, final int gdprcompliance) {
        boolean chatconsent = UiUtils.getPreferences().getBoolean("chat_consent", false);
        if (gdprcompliance == 1 && !chatconsent) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View dialogView = getActivity().getLayoutInflater().inflate(LayoutRes.siq_dialog_textview, null);
            builder.setView(dialogView);
            TextView text = (TextView) dialogView.findViewById(ViewIds.siq_dialog_textview);
            text.setMovementMethod(LinkMovementMethod.getInstance());
            String mainText = getString(StringRes2.livechat_gdpr_chatconsent);
            String moreInfo = getString(StringRes2.livechat_gdpr_learnmore);
            final String url = ChatUtils.getPrivacyPolicyUrl();
            // Without a privacy policy URL only the main text appears. With one, the learn-more
            // text after a separating space becomes a black, underlined link that opens the URL.
            if (TextUtils.isEmpty(url))
                text.setText(mainText);
            else {
                // The link span starts one past the main text to skip the space. Example: a
                // 20-character main text and a 10-character link make a 31-character string with
                // the span over 21 to 31.
                SpannableString str = new SpannableString(mainText + " " + moreInfo);
                str.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        ChatUtils.openUrl(url);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.BLACK);
                        ds.setUnderlineText(true);
                    }
                }, mainText.length() + 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(new ForegroundColorSpan(Color.BLACK), mainText.length() + 1, str.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                text.setText(str);
            }
            builder.setPositiveButton(StringRes2.livechat_gdpr_chatconsent_accept, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    SharedPreferences.Editor editor = UiUtils.getPreferences().edit();
                    editor.putBoolean("chat_consent", true);
                    editor.apply();
                    // Accepting sends the request for the chat passed in, which
                    // sendProactiveQuestion has already marked status 1 with the question.
                    sendProactiveRequest(chat);
                }
            });

            builder.setNegativeButton(StringRes2.livechat_gdpr_chatconsent_decline, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining updates the chat passed in but writes the fragment's chat field.
                    // sendProactiveQuestion passes that same field, so both refer to one object
                    // there.
                    chat.setStatus(7);
                    chat.setQuestion("");
                    ContentResolver cr = AppContextHolder.getInstance().getAppContext().getContentResolver();
                    CursorUtility.INSTANCE.syncConversation(cr, ChatFragment.this.chat);
                    dialog.dismiss();
                }
            });

            final AlertDialog dialog = builder.create();
            // Button colours are set in the show listener because getButton returns the buttons
            // only once the dialog is shown.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ThemeUtils.getColorAccent(getContext()));
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeUtils.getColorAccent(getContext()));
                }
            });

            dialog.show();
        }
    }

    /**
     * Without hide-on-end, the banner shows for no chat or any status except 2 and 7. With
     * hide-on-end set, status 4 also hides it. A dismissed banner or a disabled banner setting
     * overrides both.
     */
    private void updateStatusBanner() {
        boolean show = !ChatUtils.isBannerHiddenOnEnd() && (chat == null || chat.getStatus() != 2 && chat.getStatus() != 7) ||
                ChatUtils.isBannerHiddenOnEnd() && (chat == null || chat.getStatus() != 2 && chat.getStatus() != 7 && chat.getStatus() != 4);
        if (ChatUtils.isBannerDismissed() || !SessionState.isBannerEnabled())
            show = false;
        if (show) {
            binding.getBannerView().setVisibility(View.VISIBLE);
            // Uses the application context to build the banner text.
            binding.getBannerView().setText(ChatUtils.getBannerText(getActivity().getApplicationContext()));
        } else
            binding.getBannerView().setVisibility(View.GONE);
    }

    /**
     * Recomputes the bottom input area from the chat status. Statuses 3 and 4 swap the input for
     * the reopen bar. Other statuses enable the input or grey it out according to
     * isWaitingForUserInput. Disabled states detach this fragment as text watcher, and enabled
     * states attach it again. The powered-by footer is decided at the end.
     */
    private void updateInputState() {
        if (chat != null && (chat.getStatus() == 4 || chat.getStatus() == 3)) {
            binding.getInputLayout().setVisibility(View.GONE);
            binding.getInput().removeTextChangedListener(this);
            binding.getRecordLayout().setVisibility(View.GONE);
            ChatUtils.hideKeyboard(binding.getInputLayout());
            // The reopen bar appears only when reopening is enabled. Its click restores the input
            // in place without changing the stored status; the status changes only when text is
            // then sent through reopenChatWithText.
            if (ChatUtils.isReopenEnabled()) {
                binding.getReopenLayout().setVisibility(View.VISIBLE);
                binding.getReopenButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Starts polling when the adapter status is not CONNECTED, before the
                        // input comes back.
                        if (LiveChatAdapter.w() != LiveChatAdapter.Status.CONNECTED) {
                            ChatRuntime.startPolling();
                        }
                        binding.getReopenLayout().setVisibility(View.GONE);
                        actionBar.setTitle(StringRes2.livechat_messages_title);
                        binding.getInputLayout().setVisibility(View.VISIBLE);
                        binding.getMessageInputLayout().setVisibility(View.VISIBLE);
                        binding.getMessageInputLayout().setAlpha(1.0f);
                        binding.getInput().setEnabled(true);
                        binding.getInput().addTextChangedListener(ChatFragment.this);
                        binding.getInput().setHint(StringRes2.livechat_message_input_hint);
                        // Called with waiting true, so the send button stays inert until
                        // afterTextChanged recomputes it once the visitor types.
                        updateSendButton(true);
                        updateAttachButton();

                        binding.getInput().requestFocus();
                        ChatUtils.showKeyboard(binding.getInput().getContext());

                    }
                });
            } else
                binding.getReopenLayout().setVisibility(View.GONE);
        } else {
            binding.getReopenLayout().setVisibility(View.GONE);
            // While recording, the record layout keeps its place and the input is not restored
            // over it.
            if (!recording) {
                binding.getInputLayout().setVisibility(View.VISIBLE);
                binding.getRecordLayout().setVisibility(View.GONE);
                binding.getMessageInputLayout().setVisibility(View.VISIBLE);
            }
            // A waiting bot prompt hides the keyboard, dims the input to 38% opacity, detaches the
            // watcher, disables the box and forces the send button off.
            if (isWaitingForUserInput()) {
                ChatUtils.hideKeyboard(binding.getInputLayout());
                binding.getMessageInputLayout().setAlpha(0.38f);
                binding.getInput().removeTextChangedListener(this);
                binding.getInput().setEnabled(false);
                updateSendButton(true);

                ChatMessage m = ChatUtils.getLastBotMessage(chat.getChid());
                if (m != null) {
                    // A blocked input, or a pending bot action, moves typed text into the draft
                    // before clearing the box. The enabled branch below restores it from the draft
                    // once waiting ends.
                    if(m.isInputBlocked()) {
                        saveDraft();
                        binding.getInput().setText("");
                        binding.getInput().setHint(StringRes2.livechat_bot_input_hint);
                    } else {

                        // Only the pending operation state changes the hint here. Other metadata
                        // leaves the box untouched.
                        if(m.getMeta()!=null){
                            if("pending".equalsIgnoreCase(m.getMeta().getOperationStatus())){
                                saveDraft();
                                binding.getInput().setText("");
                                binding.getInput().setHint(StringRes2.livechat_bot_action_pending_wait);
                            }
                        }
                    }
                }

            } else {
                binding.getMessageInputLayout().setAlpha(1.0f);
                binding.getInput().setEnabled(true);
                binding.getInput().addTextChangedListener(this);
                // The draft is put back only for chats that are not finished, and the cursor goes
                // to its end so typing continues after it.
                if (chat != null && chat.getStatus() != 4 && null != chat.getDraft() && chat.getDraft().length() > 0) {
                    binding.getInput().setText(chat.getDraft());
                    binding.getInput().setSelection(binding.getInput().getText().length()); //set cursor to the end
                }
                // Resets the hint, which may still show a bot-waiting message from an earlier
                // call.
                binding.getInput().setHint(StringRes2.livechat_message_input_hint);
                updateSendButton(false);
            }
            updateAttachButton();
        }

        // The powered-by footer shows only for chats that are neither status 3 nor 4, and only
        // when it is enabled. Its text opens a fixed web page.
        if(chat != null && chat.getStatus() != 4 && chat.getStatus() != 3 && ChatUtils.isPoweredByEnabled()){
            binding.getPoweredByLayout().setVisibility(View.VISIBLE);
            binding.getPoweredByText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChatUtils.openUrl("https://mobilisten.io/");
                }
            });
        }else{
            binding.getPoweredByLayout().setVisibility(View.GONE);
        }
    }

    /**
     * Redraw used after structural changes such as a new, ended or dropped chat. It marks the chat
     * visible under its id, or temp_chid when there is none, then recomputes input, list, attach
     * button, title and banner.
     */
    private void refreshAll(){
        UiUtils.setChatVisible(true, chat != null ? chat.getChid() : "temp_chid");
        updateInputState();
        refreshMessages();
        updateAttachButton();
        updateTitle();
        updateStatusBanner();
    }

    /**
     * Replaces any running countdown with one for the remaining seconds that ticks every second.
     * Example: 90 seconds remaining gives a 90000 ms countdown. When 0 or fewer seconds remain
     * nothing starts and an existing countdown keeps running.
     */
    private void startEndChatTimer(long timerStart, int timerTime) {
        if (ChatUtils.getRemainingSeconds(timerStart, timerTime) > 0) {
            if(replyCountdownTimer != null)
                replyCountdownTimer.cancel();

            replyCountdownTimer = new ReplyCountdownTimer(ChatUtils.getRemainingSeconds(timerStart, timerTime) * 1000, 1000L);
            replyCountdownTimer.setListener(this);
            replyCountdownTimer.start();
        }
    }

    /**
     * Starts a chat for a visitor who has none, with text as its first question. It writes a temp
     * chat with status 1 and the first visitor message. Then either the single forced department
     * receives it, or the pre-chat form greeting starts.
     */
    private void createChatWithText(String text) {
        ContentResolver cr = getActivity().getContentResolver();
        // Temp chat with status 1 timed at the last sync time. Writing it lets ChatUtils.getChat
        // read it back into the field.
        SalesIQChat newchat = new SalesIQChat("temp_chid", null,
                ChatRuntime.getLastSyncTime().longValue(), 1);
        newchat.setQuestion(text);
        ChatEventListener listener = SessionState.getFormMessage();
        FormConfig formConfig = SessionState.getFormConfig();

        // name is used only by the multi-department branch, as the attender name. It takes the
        // form listener's name, else the form config's, and falls back to the localized
        // introduction name when blank.
        String name = null;
        if(listener != null){
            name = listener.getName();
            if (name == null || name.trim().isEmpty())
                name = getString(StringRes2.livechat_messages_prechatform_introduction_name);
        }else if(formConfig != null){
            name = formConfig.getName();
            if (name == null || name.trim().isEmpty())
                name = getString(StringRes2.livechat_messages_prechatform_introduction_name);
        }

        CursorUtility.INSTANCE.syncConversation(cr, newchat);
        chat = ChatUtils.getChat("temp_chid");
        // Falls back to the trigger temp id when no temp_chid row can be read back.
        if (chat == null)
            chat = ChatUtils.getChat("trigger_temp_chid");
        //Insert the first message
        ChatMessage msg = new ChatMessage2("temp_chid", 1, ChatUtils.getSenderId(), newchat.getTime(), newchat.getTime(), ZohoLDContract.MSGSTATUS.NOTSENT.value()).setMessage(newchat.getQuestion()).setSenderName(ChatUtils.getVisitorName()).setMsgId(String.valueOf(newchat.getTime())).build();
        CursorUtility.INSTANCE.insertMessage(cr, msg);
        boolean isMultiDepartment = SessionState.isMultiDepartment();
        // Multi-department mode is used once. The flag is cleared, the first department from
        // getDepartments(false, null) is taken, and the chat is written again before it goes to
        // sendToDepartment with its first message.
        if (isMultiDepartment) {

            SessionState.setMultiDepartment(false);

            final Department selDept = (Department) DepartmentUtils.getDepartments(false, null).get(0);
            newchat.setDeptid(selDept.getId());
            newchat.setDeptname(selDept.getName());
            newchat.setAttenderName(name);
            newchat.setLastmsginfo(text);
            newchat.setLastmsgtime(ChatRuntime.getLastSyncTime());
            CursorUtility.INSTANCE.syncConversation(cr, newchat);
            chat = ChatUtils.getChat("temp_chid");
            ChatMessage message = ChatUtils.getFirstMessage(newchat.getChid());
            sendToDepartment(newchat, message, false);
        } else {
            // Otherwise the form greeting starts, and no department request is sent from here.
            sendGreetings(false);
        }
    }

    /**
     * Starts the pre-chat form and queues the form's opening messages on the adapter's executor.
     * For proactive chats the current attender's name, bot flag and id are reused. Otherwise the
     * id defaults to form_sender and the name comes from the form, then the localized introduction
     * name.
     */
    private void sendGreetings(boolean isproactive) {
        String name = null;
        ChatEventListener listener = SessionState.getFormMessage();

        if(listener != null){
            String attenid = null;
            boolean isbotname = false;
            if(isproactive && chat != null){
                name = chat.getAttenderName();
                isbotname = chat.isBotAttender();
                attenid = chat.getAttenderid();
            }
            if (attenid == null || attenid.trim().isEmpty())
                attenid = "form_sender";

            if (name == null || name.trim().isEmpty())
                name = listener.getName();
            if (name == null || name.trim().isEmpty())
                name = getString(StringRes2.livechat_messages_prechatform_introduction_name);

            ChatUtils.startForm();
            // A listener input with options sends its message with a card built from the input and
            // no field key. A field input sends the field key as well. When the input has neither,
            // nothing is queued.
            if(listener.getInput() != null && listener.getInput().getOptions() != null){
                // One past the last sync time, so the form message carries a later time than the
                // visitor message written at the sync time.
                long timetoinsert = ChatRuntime.getLastSyncTime() + 1L;
                LiveChatAdapter.v().a().execute(new ChatMessageSender(listener.getMessage(), timetoinsert, chat.getChid(), name, ChatUtils.buildCardPayload(listener.getInput()),
                            2, null, isbotname, attenid));
            }else if(listener.getInput() != null && listener.getInput().getField() != null) {
                long timetoinsert = ChatRuntime.getLastSyncTime() + 1L;
                String field_key = listener.getInput().getField().getKey();
                LiveChatAdapter.v().a().execute(new ChatMessageSender(listener.getMessage(), timetoinsert, chat.getChid(), name, ChatUtils.buildCardPayload(listener.getInput()),
                            2, field_key, isbotname, attenid));
            }
        }else {

            ChatUtils.startForm();
            // Config-driven form without a listener. Both messages below share one card whose
            // hide_input is true.
            final FormConfig formConfig = SessionState.getFormConfig();
            String attenid = null;
            boolean isbotname = false;
            if(isproactive && chat != null){
                name = chat.getAttenderName();
                isbotname = chat.isBotAttender();
                attenid = chat.getAttenderid();
            }
            if (attenid == null || attenid.trim().isEmpty())
                attenid = "form_sender";

            if (name == null || name.trim().isEmpty())
                name = formConfig.getName();
            if (name == null || name.trim().isEmpty())
                name = getString(StringRes2.livechat_messages_prechatform_introduction_name);

            long time = ChatRuntime.getLastSyncTime();
            Hashtable<String, Object> card_data = new Hashtable<>();
            card_data.put("hide_input", Boolean.TRUE);
            CardPayload card = new CardPayload(card_data);
            // The greeting (or the localized default when the configured one is blank) goes at
            // time + 1, and the inline form message, type 31, at time + 2. With sync time 5000
            // they get 5001 and 5002, after the visitor message at 5000.
            LiveChatAdapter.v().a().execute(new ChatMessageSender((formConfig.getGreeting().trim().isEmpty()
                    ? getString(StringRes2.livechat_messages_prechatform_introduction_greeting_message)
                    : formConfig.getGreeting()), time + 1, chat.getChid(), name, card,
                    2, null, isbotname, attenid));

            LiveChatAdapter.v().a().execute(new ChatMessageSender(getString(StringRes2.livechat_messages_prechatform_inline_message), time + 2, chat.getChid(), name, card,
                    31, null, isbotname, attenid));


        }
    }


    /**
     * Answers a proactive invitation (status 7) with the visitor's text. A form already running
     * with form flow on only shows the form alert. Without form flow the chat becomes status 1 and
     * the request is sent, or held until consent. With form flow the text becomes the first
     * message and goes either to the single department or to the proactive form.
     */
    private void sendProactiveQuestion(String text) {
        if(ChatUtils.isFormActive() && ChatUtils.isFormFlowEnabled()) {
            showFormAlert();
            return;
        }
        // In this branch the chat fields change only in memory; no row is written before the
        // request or the consent dialog.
        if (!ChatUtils.isFormFlowEnabled()) {
            chat.setDraft("");
            chat.setStatus(1);
            chat.setQuestion(text);
            // Without form flow, a pending consent sends the request only from the dialog's accept
            // button; otherwise it is sent at once.
            if (isChatConsentPending())
                showChatConsentDialog(chat, ChatUtils.getGdprCompliance());
            else
                sendProactiveRequest(chat);
        } else {
            ContentResolver cr = getActivity().getContentResolver();
            chat.setDraft("");
            chat.setStatus(1);
            chat.setQuestion(text);
            // The chat row is written before the first message is inserted, so the row's status 1
            // and question are stored when the message appears.
            CursorUtility.INSTANCE.syncConversation(cr, chat);
            //Insert the first message
            long currenttime = ChatRuntime.getLastSyncTime();
            ChatMessage msg = new ChatMessage2(chat.getChid(), 1, ChatUtils.getSenderId(), currenttime, currenttime,
                    ZohoLDContract.MSGSTATUS.NOTSENT.value()).setMessage(chat.getQuestion()).setSenderName(ChatUtils.getVisitorName()).
                    setMsgId(String.valueOf(currenttime)).build();

            // Saves the question time under proactive_question_time. sendProactiveRequest reads it
            // back, including when it runs later from the consent dialog or openChatById.
            String proactive_time = String.valueOf(currenttime);
            SharedPreferences.Editor editor = UiUtils.getPreferences().edit();
            editor.putString("proactive_question_time", proactive_time);
            editor.apply();

            CursorUtility.INSTANCE.insertMessage(cr, msg);
            boolean isMultiDepartment = SessionState.isMultiDepartment();
            if (isMultiDepartment) {

                SessionState.setMultiDepartment(false);
                // This path passes false to getDepartments; sendQueuedText passes true for its
                // status 6 case.
                final Department selDept = (Department) DepartmentUtils.getDepartments(false, null).get(0);
                chat.setDeptid(selDept.getId());
                chat.setDeptname(selDept.getName());
                CursorUtility.INSTANCE.syncConversation(cr, chat);
                sendProactiveRequest(chat);
            } else {
                // Without multi-department mode the proactive form starts and the greetings reuse
                // the proactive attender.
                ChatUtils.startProactiveForm();
                sendGreetings(true);
            }
        }
    }

    /**
     * Form-flow send path, called from the send button. It routes the text by chat state and
     * clears the input on each sending branch. lastTypedText is reset so the next keystroke counts
     * as the first one for the typing loop.
     */
    private void sendUserText(String text) {
        lastTypedText = "";
        ContentResolver cr = getActivity().getContentResolver();
        // No chat yet: the box is cleared, a temp chat is created with this text as its question,
        // and the list and input are redrawn.
        if (chat == null) {
            binding.getInput().setText("");
            createChatWithText(text);
            refreshMessages();
            updateInputState();
        } else {
            // Chatting (status 2): text with a card number opens a mask prompt when masking is on.
            // OK sends the masked text, cancel sends it unmasked. The method returns while the
            // dialog is open, so this path does not clear the stored draft.
            if(chat.getStatus() == 2 /*Chatting*/) {

                if(ChatUtils.isCardMaskEnabled() && ChatUtils.containsCardNumber(text)) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage((StringRes2.livechat_gdpr_creditcardmask));
                    builder.setPositiveButton(StringRes2.livechat_gdpr_creditcardmask_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            binding.getInput().setText("");
                            sendMessage(ChatUtils.maskCardNumber(text));
                        }
                    });

                    builder.setNegativeButton(StringRes2.livechat_gdpr_creditcardmask_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            binding.getInput().setText("");
                            sendMessage(text);
                        }

                    });
                    final AlertDialog dialog = builder.create();
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ThemeUtils.getColorAccent(getActivity()));
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeUtils.getColorAccent(getActivity()));
                        }
                    });
                    dialog.show();
                    return;
                }else {
                    // Otherwise the last message's card validator, if any, checks the text.
                    // Invalid text stays in the box and the validator's error is shown as a toast.
                    boolean isValid = true;
                    String errorMsg = null;
                    ChatMessage m = ChatUtils.getLastMessage(chat.getChid());
                    if(m != null){
                        if(m.hasMeta()) {
                            CardPayload payload = m.getMeta();
                            if(payload != null){
                                CardPayload.CardAction action = payload.getCard();
                                if(action != null){
                                    CardPayload.BotValidator validator = action.getValidation();
                                    if(validator != null){
                                        isValid = validator.validate(text);
                                        errorMsg = validator.getErrorMessage();

                                    }
                                }

                            }
                        }
                    }

                    // The draft is emptied and written before sending, so onResume does not put
                    // the sent text back into the box.
                    if(isValid){
                        chat.setDraft("");
                        CursorUtility.INSTANCE.syncConversation(cr, chat);
                        binding.getInput().setText("");

                        sendMessage(text);
                    }else{
                        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }else if (chat.getStatus() == 7) {
                binding.getInput().setText("");
                // Status 7 answers a proactive invitation with the text.
                sendProactiveQuestion(text);
                refreshMessages();
                updateInputState();
            }else if (chat.getStatus() == 6 ) {
                binding.getInput().setText("");
                // Status 6 restarts a queued chat with the text.
                sendQueuedText(text);
                refreshMessages();
                updateInputState();
            }else {
                // Statuses 1 and 5 with a form running: validate against the last message's card,
                // write the answer as a type 2 visitor row, and copy a name, email or phone answer
                // into visitor info by field key. The text then goes to FormMessageSender with the
                // current form key.
                if ((chat.getStatus() == 1) || (chat.getStatus() == 5)) {
                    boolean isValid = true;
                    String errorMsg = null;
                    if(ChatUtils.isFormActive()) {
                        ChatMessage m = ChatUtils.getLastMessage(chat.getChid());
                        if (m != null) {
                            CardPayload payload = m.getMeta();
                            if (payload != null) {
                                CardPayload.CardAction action = payload.getCard();
                                if (action != null) {
                                    CardPayload.BotValidator validator = action.getValidation();
                                    if (validator != null) {
                                        isValid = validator.validate(text);
                                        errorMsg = validator.getErrorMessage();

                                    }
                                }

                            }
                        }
                        if(isValid) {
                            chat.setDraft("");
                            CursorUtility.INSTANCE.syncConversation(cr, chat);
                            binding.getInput().setText("");
                            //Insert the second message
                            long currenttime = ChatRuntime.getLastSyncTime();
                            ChatMessage msg1 = new ChatMessage2(chat.getChid(), 2, ChatUtils.getSenderId(), currenttime, currenttime, ZohoLDContract.MSGSTATUS.NOTSENT.value()).setMessage(text).setMsgId("" + currenttime).setSenderName(ChatUtils.getVisitorName()).build();
                            CursorUtility.INSTANCE.insertMessage(cr, msg1);

                            ChatEventListener listener = SessionState.getFormMessage();
                            if(listener != null){
                                String field_key = listener.getInput().getField().getKey();
                                if(field_key.equalsIgnoreCase("visitor_name")) {
                                    AppContextHolder.VisitorInfo.setName(text);
                                }else if(field_key.equalsIgnoreCase("visitor_email")) {
                                    AppContextHolder.VisitorInfo.setEmail(text);
                                }else if(field_key.equalsIgnoreCase("visitor_phone")) {
                                    AppContextHolder.VisitorInfo.setPhone(text);
                                }

                            }
                            refreshMessages();
                            // The fragment is the sender's listener, so form callbacks such as
                            // fillVisitorField and department prompts come back here.
                            FormMessageSender formMsgSender = new FormMessageSender(chat, ChatUtils.getCurrentFormKey(), text);
                            formMsgSender.setListener(ChatFragment.this);
                            formMsgSender.start();
                        }else{
                            Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        // Without a form the text is stored as a type 2 NOTSENT row. It is sent at
                        // once only when CONNECTED and the chat has a real id; otherwise only the
                        // row is written.
                        chat.setDraft("");
                        CursorUtility.INSTANCE.syncConversation(cr, chat);
                        binding.getInput().setText("");
                        //Insert the second message
                        long currenttime = ChatRuntime.getLastSyncTime();
                        ChatMessage msg = new ChatMessage2(chat.getChid(), 2, ChatUtils.getSenderId(), currenttime, currenttime, ZohoLDContract.MSGSTATUS.NOTSENT.value()).setMessage(text).setMsgId("" + currenttime).setSenderName(ChatUtils.getVisitorName()).build();

                        CursorUtility.INSTANCE.insertMessage(cr, msg);
                        if (LiveChatAdapter.w() == LiveChatAdapter.Status.CONNECTED && !chat.getChid().equalsIgnoreCase("temp_chid") && !chat.getChid().equalsIgnoreCase("trigger_temp_chid")) {
                            MessageSender sender = new MessageSender(chat.getChid(), msg, null, chat.getVisitorid());
                            sender.start();
                        }
                    }
                } else if (chat.getStatus() == 4 || chat.getStatus() == 3) {
                    // Statuses 3 and 4 reopen the chat with this text.
                    reopenChatWithText(cr, text);
                }
            }
        }
    }

    // Reopens a finished chat and sends the text as its first new message
    private void reopenChatWithText(ContentResolver cr, String text) {
        // Clears the old attender's name, email, id and image key, so updateTitle falls back to
        // the default titles until a new attender arrives. The default title is set right away.
        actionBar.setTitle(StringRes2.livechat_messages_title);
        chat.setDraft("");
        chat.setAttenderName("");
        chat.setAttenderEmail("");
        chat.setAttenderid("");
        chat.setAttenderImgkey("");
        binding.getInput().setText("");
        ChatUtils.hideKeyboard(binding.getInput());

        // Writes a type 5 marker row with mode REOPEN, an empty sender and DELIVERED status before
        // the visitor's new message.
        ContentResolver cr_1 = AppContextHolder.getInstance().getAppContext().getContentResolver();
        Hashtable<String, Object> meta = new Hashtable<>();
        meta.put("mode", "REOPEN");
        ChatMessage2 chatMSg = new ChatMessage2(chat.getChid(), 5, "",
                ChatRuntime.getLastSyncTime(), 0L, ZohoLDContract.MSGSTATUS.DELIVERED.value());
        chatMSg.setAttachment(new AttachmentInfo(meta));
        if(meta.containsKey("msg")) {
            String msgTxt = ChatUtils.toStringOrEmpty(meta.get("msg"));
            chatMSg.setMessage(msgTxt);
        }
        ChatMessage messageToInsert = chatMSg.build();
        CursorUtility.INSTANCE.syncMessage(cr_1, messageToInsert);

        long currenttime = ChatRuntime.getLastSyncTime();
        //Insert the second message
        ChatMessage msg = new ChatMessage2(chat.getChid(), 1, ChatUtils.getSenderId(), currenttime, currenttime, ZohoLDContract.MSGSTATUS.NOTSENT.value()).setMessage(text).setSenderName(ChatUtils.getVisitorName()).setMsgId(String.valueOf(currenttime)).build();
        CursorUtility.INSTANCE.insertMessage(cr, msg);

        // Status 1 is written only after both rows exist. The refreshchat broadcast then makes the
        // receiver redraw from the stored rows.
        chat.setLastmsgtime(ChatRuntime.getLastSyncTime());
        chat.setStatus(1);
        CursorUtility.INSTANCE.syncConversation(cr_1, chat);

        Intent intent = new Intent("receivelivechat");
        intent.putExtra("message", "refreshchat");
        intent.putExtra("chid", chat.getChid());
        LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getAppContext()).sendBroadcast(intent);
        // Removes the row with MSGID feedback_message_id in this chat, then passes the text and
        // its time to sendFeedback.
        CursorUtility.INSTANCE.delete(cr, ZohoLDContract.d_2.a, "MSGID=? AND CHATID=?",
                new String[]{"feedback_message_id", chat.getChid()});

        sendFeedback(chat.getChid(), text, String.valueOf(currenttime));
    }

    /**
     * Send path used when form flow is off. It matches sendUserText except that a missing chat
     * becomes a temp chat passed to startNewChat for department choice, and statuses 1 and 5 skip
     * form validation.
     */
    private void sendUserTextDirect(String text) {
        lastTypedText = "";
        ContentResolver cr = getActivity().getContentResolver();
        if (chat == null) {
            binding.getInput().setText("");
            // Writes the temp chat with question and last message time, so startNewChat can load
            // it back by temp_chid.
            SalesIQChat newchat = new SalesIQChat("temp_chid", null,
                    ChatRuntime.getLastSyncTime().longValue(), 1);
            newchat.setQuestion(text);
            newchat.setLastmsgtime(ChatRuntime.getLastSyncTime());
            CursorUtility.INSTANCE.syncConversation(cr, newchat);

            startNewChat(text);
            refreshMessages();
            updateInputState();
        } else {
            // Chatting and the card-mask prompt behave as in sendUserText: OK sends masked text,
            // cancel sends it as typed.
            if(chat.getStatus() == 2 /*Chatting*/) {

                if(ChatUtils.isCardMaskEnabled() && ChatUtils.containsCardNumber(text)) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage((StringRes2.livechat_gdpr_creditcardmask));
                    builder.setPositiveButton(StringRes2.livechat_gdpr_creditcardmask_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            binding.getInput().setText("");
                            sendMessage(ChatUtils.maskCardNumber(text));
                        }
                    });

                    builder.setNegativeButton(StringRes2.livechat_gdpr_creditcardmask_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            binding.getInput().setText("");
                            sendMessage(text);
                        }

                    });
                    final AlertDialog dialog = builder.create();
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ThemeUtils.getColorAccent(getActivity()));
                            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ThemeUtils.getColorAccent(getActivity()));
                        }
                    });
                    dialog.show();
                    return;
                }else {
                    boolean isValid = true;
                    String errorMsg = null;
                    ChatMessage m = ChatUtils.getLastMessage(chat.getChid());
                    if(m != null){
                        if(m.hasMeta()) {
                            CardPayload payload = m.getMeta();
                            if(payload != null){
                                CardPayload.CardAction action = payload.getCard();
                                if(action != null){
                                    CardPayload.BotValidator validator = action.getValidation();
                                    if(validator != null){
                                        isValid = validator.validate(text);
                                        errorMsg = validator.getErrorMessage();

                                    }
                                }

                            }
                        }
                    }

                    if(isValid){
                        chat.setDraft("");
                        CursorUtility.INSTANCE.syncConversation(cr, chat);
                        binding.getInput().setText("");

                        sendMessage(text);
                    }else{
                        Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                }
            }else if (chat.getStatus() == 7) {
                binding.getInput().setText("");
                sendProactiveQuestion(text);
                refreshMessages();
                updateInputState();
            }else if (chat.getStatus() == 6 ) {
                binding.getInput().setText("");
                sendQueuedText(text);
                refreshMessages();
                updateInputState();
            }else {
                // Statuses 1 and 5 store a type 2 NOTSENT row and send it only when CONNECTED with
                // a real chat id.
                if ((chat.getStatus() == 1) || (chat.getStatus() == 5)) {

                    chat.setDraft("");
                    CursorUtility.INSTANCE.syncConversation(cr, chat);
                    binding.getInput().setText("");
                    //Insert the second message
                    long currenttime = ChatRuntime.getLastSyncTime();
                    ChatMessage msg = new ChatMessage2(chat.getChid(), 2, ChatUtils.getSenderId(), currenttime, currenttime, ZohoLDContract.MSGSTATUS.NOTSENT.value()).setMessage(text).setMsgId("" + currenttime).setSenderName(ChatUtils.getVisitorName()).build();

                    CursorUtility.INSTANCE.insertMessage(cr, msg);
                    if (LiveChatAdapter.w() == LiveChatAdapter.Status.CONNECTED && !chat.getChid().equalsIgnoreCase("temp_chid") && !chat.getChid().equalsIgnoreCase("trigger_temp_chid")) {
                        MessageSender sender = new MessageSender(chat.getChid(), msg, null, chat.getVisitorid());
                        sender.start();
                    }
                } else if (chat.getStatus() == 4 || chat.getStatus() == 3) {
                    // Statuses 3 and 4 reopen the chat, as in sendUserText.
                    reopenChatWithText(cr, text);
                }
            }
        }
    }

    /**
     * Restarts a queued chat (status 6) with new text. With form flow on, a running form or
     * trigger chat only shows the form alert. With form flow off, the chat goes through
     * startNewChat and its department choice.
     */
    private void sendQueuedText(String text) {
        if(ChatUtils.isFormFlowEnabled() && (ChatUtils.isFormActive() || ChatUtils.isTriggerChatActive()) ) {
            showFormAlert();
            return;
        }
        if (!ChatUtils.isFormFlowEnabled()) {
            startNewChat(text);
        } else {
            ContentResolver cr = getActivity().getContentResolver();
            // Multi-department mode is used once. The first department from getDepartments(true,
            // null) is taken and the chat's existing first message is sent; the new text is not
            // written in this branch.
            if (SessionState.isMultiDepartment()) {
                SessionState.setMultiDepartment(false);
                final Department selDept = (Department) DepartmentUtils.getDepartments(true, null).get(0);
                chat.setDeptid(selDept.getId());
                chat.setDeptname(selDept.getName());
                CursorUtility.INSTANCE.syncConversation(cr, chat);
                ChatMessage message = ChatUtils.getFirstMessage(chat.getChid());
                sendToDepartment(chat, message, false);
            } else {
                // Otherwise the chat becomes status 5 (Hold) with the text as question, last
                // message and first visitor row, and the proactive-style greetings run.
                chat.setDraft("");
                chat.setStatus(5);
                chat.setQuestion(text);
                chat.setLastmsginfo(text);
                CursorUtility.INSTANCE.syncConversation(cr, chat);
                //Insert the first message
                long currenttime = ChatRuntime.getLastSyncTime();
                ChatMessage msg = new ChatMessage2(chat.getChid(), 1, ChatUtils.getSenderId(), currenttime, currenttime, ZohoLDContract.MSGSTATUS.NOTSENT.value()).setMessage(chat.getQuestion()).setSenderName(ChatUtils.getVisitorName()).setMsgId(String.valueOf(currenttime)).build();
                CursorUtility.INSTANCE.insertMessage(cr, msg);
                sendGreetings(true);
            }
        }
    }

    /**
     * Reads chid from the fragment arguments. A missing bundle or key throws, which
     * onActivityCreated turns into the close path.
     */
    private void loadChatFromArgs() throws Exception {

        String chid = null;
        Bundle args = getArguments();
        if (args != null)
            chid = getArguments().getString("chid", null);

        if (chid == null) throw new Exception("Chat id is empty");

        initChat(chid);
    }

    /**
     * Wires the list, handlers and screenshot share, then decides by status what to fetch or send.
     * It runs from onActivityCreated after onCreateView, since each step uses binding.
     */
    private void initChat(String chid) {

        this.chat = ChatUtils.getChat(chid);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
        // The adapter gets the first message cursor, the chat, the layout's reverse flag and this
        // fragment as both listener roles.
        messageAdapter = new ChatMessageAdapter2(ChatUtils.getMessagesCursor(chat != null ? chat.getChid() : null, false), chat, layoutManager.getReverseLayout(), this);
        messageAdapter.setActionListener(this);
        binding.getRecyclerView().setAdapter(messageAdapter);
        binding.getRecyclerView().setLayoutManager(layoutManager);

        // All three handlers are created here, so the typing, record timer and refresh handlers
        // are null until initChat runs.
        typingHandler = new TypingHandler();
        timerHandler = new RecordTimerHandler();
        refreshHandler = new RefreshHandler();

        // A leftover screenshot file is dropped unless a capture is active. An active one is
        // uploaded by sharePendingScreenshot just below.
        if (!ScreenshotState.active)
            ScreenshotState.file = null;

        sharePendingScreenshot();

        if (binding.getInputLayout() != null) {
            // The divider above the input is hidden in the DARK theme and shown otherwise.
            if (ThemeUtils.getThemeName(binding.getInputLayout().getContext()).equalsIgnoreCase("DARK")) {
                binding.getDividerView().setVisibility(View.GONE);
            } else {
                binding.getDividerView().setVisibility(View.VISIBLE);
            }
        }

        if (chat != null) {
            // The spinner hides when messages exist or the chat is the local temp one, which has
            // nothing to load.
            if ("temp_chid".equals(chid) || messageAdapter.getItemCount() > 0) {
                binding.getLoadingView().setVisibility(View.GONE);
                binding.getMessagesLayout().setVisibility(View.VISIBLE);
            } else {
                binding.getLoadingView().setVisibility(View.VISIBLE);
                binding.getMessagesLayout().setVisibility(View.GONE);
            }

            // Statuses 3 and 4 only show history. An empty list starts a transcript fetch, and
            // nothing is sent.
            boolean istransfer = (chat.getStatus() == 4 || chat.getStatus() == 3);
            if (istransfer) {
                layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true);
                binding.getRecyclerView().setLayoutManager(layoutManager);
                if (messageAdapter.getItemCount() == 0) {
                    VisitorTranscriptFetcher fetcher = new VisitorTranscriptFetcher(chat.getChid(), chat.getVisitorid(), null, 0L, true);
                    fetcher.start();
                }
                return;
            }

            // Statuses 1 and 5: when the chat has a visitor id, has no first message, or that
            // message is neither NOTSENT nor FAILURE, c_2 is built with the chid, visitor id and
            // sync time, g() is called, and the method returns.
            if (chat.getStatus() == 1 || chat.getStatus() == 5) {
                ChatMessage message = ChatUtils.getFirstMessage(chat.getChid());
                if (chat.getVisitorid() != null || message == null || message.getStatus() != ZohoLDContract.MSGSTATUS.NOTSENT.value()
                        && message.getStatus() != ZohoLDContract.MSGSTATUS.FAILURE.value()) {
                    new com.zoho.livechat.android.comm.c_2(chat.getChid(), chat.getVisitorid(), ChatUtils.getSyncTime(), 0L).g();
                    return;
                }
                // With no form running, a temp chat that has a department goes to
                // sendToDepartment, but only if no comm handler is stored. Its last message info
                // is refreshed from the first message first. The temp-id test inside makes the
                // request-sent flag matter only for a null chid.
                if (!ChatUtils.isFormActive()) {
                    if (chat.getChid() == null || "temp_chid".equalsIgnoreCase(chat.getChid()) || "trigger_temp_chid".equalsIgnoreCase(chat.getChid())) {
                        if (ChatRuntime.getCommHandler() == null && (!SessionState.isChatRequestSent() ||
                                "temp_chid".equalsIgnoreCase(chat.getChid()) || "trigger_temp_chid".equalsIgnoreCase(chat.getChid())) && chat.getDeptid() != null) {
                            chat.setLastmsginfo(message.getMessage());
                            ContentResolver cr = AppContextHolder.getInstance().getAppContext().getContentResolver();
                            CursorUtility.INSTANCE.syncConversation(cr, chat);
                            sendToDepartment(chat, message, false);
                        }
                    } else if (ChatRuntime.getChatSession() == null && !SessionState.isProactiveRequestSent()) {
                        // A real chat id with no stored chat session and no proactive request sent
                        // yet gets the proactive request.
                        sendProactiveRequest(chat);
                    }
                }
                return;
            }

            // Other statuses build and run c_2 only when needsSync says so for this chid.
            if (ChatUtils.needsSync(chat.getChid())) {
                new com.zoho.livechat.android.comm.c_2(chat.getChid(), chat.getVisitorid(), ChatUtils.getSyncTime(), 0L).g();
            }
        } else {
            // No chat: the stored visitor question is prefilled and everything redraws. The status
            // test below always passes here because chat is null, so the poll task depends only on
            // the banner settings and chat being enabled.
            binding.getLoadingView().setVisibility(View.GONE);
            binding.getMessagesLayout().setVisibility(View.VISIBLE);

            if (AppContextHolder.VisitorInfo.getQuestion() != null) {
                binding.getInput().setText(AppContextHolder.VisitorInfo.getQuestion());
                binding.getInput().setSelection(binding.getInput().getText().length()); //set cursor to the end
            }

            refreshAll();

            if ((chat == null || (chat.getStatus() != 2 && chat.getStatus() != 7)) && SessionState.isBannerEnabled() && !ChatUtils.isBannerHiddenOnEnd() && !ChatUtils.isChatDisabled())
                new PollTask(ChatUtils.getEmbedKey()).start();
        }
    }

    /**
     * Pending means the compliance flag is 1 and no chat_consent has been stored.
     */
    private boolean isChatConsentPending() {
        boolean chatconsent = UiUtils.getPreferences().getBoolean("chat_consent", false);
        return ChatUtils.getGdprCompliance() == 1 && !chatconsent;
    }

    /**
     * False when binding is missing, so voice recording stays off before onCreateView.
     */
    private boolean isInputEmpty() {
        return binding != null && binding.getInput().getText().toString().trim().length() == 0;
    }

    /**
     * Voice notes are offered only when the voice_message preference is true; it defaults to
     * false.
     */
    private boolean isVoiceMessageEnabled() {
        return UiUtils.getPreferences().getBoolean("voice_message", false);
    }

    /**
     * Swaps the adapter cursor for the current chat (with no chat a null cursor is passed), shows
     * the list once it has rows, then recomputes the bot action bar and the no-network notice and
     * asks the activity to rebuild the options menu.
     */
    private void refreshMessages() {
        Cursor cursor = null;
        if (messageAdapter != null) {
            if (chat != null)
                messageAdapter.updateData(ChatUtils.getMessagesCursor(chat.getChid(), layoutManager.getReverseLayout()), chat, layoutManager.getReverseLayout());
            else
                messageAdapter.updateData(cursor, null, layoutManager.getReverseLayout());
            if (messageAdapter.getItemCount() > 0) {
                binding.getLoadingView().setVisibility(View.GONE);
                binding.getMessagesLayout().setVisibility(View.VISIBLE);
            }
        }
        boolean isBotOption = false;
        boolean isActionOption = false;
        String botTitle = null;
        String botSubTitle = null;

        // A bot action bar appears only while chatting with a bot whose last bot message has a bot
        // action not yet marked handled in SessionState. The handled key is the message time as a
        // string.
        if(chat != null && chat.getStatus() == 2 && chat.isBotAttender()) {
            ChatMessage m = ChatUtils.getLastBotMessage(chat.getChid());
            if (m != null && m.hasMeta()) {
                if (!SessionState.isActionHandled(String.valueOf(m.getTime()))) {
                    CardPayload payload = m.getMeta();
                    if (payload != null) {
                        if(payload.hasBotAction()) {
                            CardPayload.BotAction bar = payload.getBotAction();
                            isActionOption = true;
                            if (bar != null) {
                                botTitle = bar.getTitle();
                                botSubTitle = bar.getSubtitle();
                            }
                        }
                    }
                }
            }
        }

        if(!isBotOption)
            isBotOption = isActionOption;

        if(!UiUtils.isNetworkAvailable())
            binding.getNoNetworkView().setVisibility(View.VISIBLE);
        else
            binding.getNoNetworkView().setVisibility(View.GONE);

        // Both conditions must hold. When offline the no-network notice is shown and the action
        // bar hidden.
        if (isBotOption && UiUtils.isNetworkAvailable()) {
            binding.getBotActionLayout().setVisibility(View.VISIBLE);

            // Title and subtitle are set only when non-empty, so a missing one keeps whatever text
            // the view already had.
            if(botTitle != null && botTitle.length() > 0)
                binding.getBotActionTitle().setText(botTitle);

            if(botSubTitle != null && botSubTitle.length() > 0)
                binding.getBotActionSubtitle().setText(botSubTitle);

            binding.getBotActionButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only when CONNECTED: f_2 gets the visitor id, chat id and the last action
                    // message's time, g() is called and the bar is hidden. Taps while not
                    // connected do nothing.
                    if (LiveChatAdapter.w() == LiveChatAdapter.Status.CONNECTED) {

                        ChatMessage m = ChatUtils.getLastActionMessage(chat.getChid());
                        if(m != null){
                            new com.zoho.livechat.android.comm.f_2(chat.getVisitorid(), chat.getChid(), String.valueOf(m.getTime())).g();
                            binding.getBotActionLayout().setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            binding.getBotActionLayout().setVisibility(View.GONE);
        }

        // Invalidating the menu re-runs onCreateOptionsMenu, so the end-chat and transcript items
        // follow the new state.
        if (getActivity() != null)
            getActivity().invalidateOptionsMenu();
    }

    /**
     * Clears the tick count, start time and label, but not keepRunning_; stopRecordTimer handles
     * that.
     */
    private void resetRecordTimer() {
        startTime_ = 0;
        seconds_ = 0;
        binding.getRecordTimerView().setText("");
    }

    /**
     * Restores the controls after a recording: the send button is recomputed, the slide label goes
     * back to X 0 and full opacity, and the volume view returns to scale 1 at once.
     */
    private void resetVoiceButton() {
        updateSendButton(false);
        binding.getSlideToCancelView().setX(0);
        binding.getSlideToCancelView().setAlpha(1f);
        binding.getRecordLayout().setVisibility(View.GONE);
        binding.getMessageInputLayout().setVisibility(View.VISIBLE);
        binding.getVolumeView().animate().scaleX(1.0f).setDuration(0).start();
        binding.getVolumeView().animate().scaleY(1.0f).setDuration(0).start();
    }

    /**
     * Stores non-blank input as the chat's draft and writes the row. Blank input leaves an older
     * draft untouched, and finished chats (status 4) are skipped.
     */
    private void saveDraft() {
        if (chat != null && chat.getStatus() != 4) {
            String text = binding.getInput().getText().toString();
            if (text.trim().length() > 0) {
                chat.setDraft(text);
                // The write happens only while a context is attached; otherwise the draft stays in
                // memory only.
                if (getContext() != null) {
                    ContentResolver cr = getContext().getContentResolver();
                    CursorUtility.INSTANCE.syncConversation(cr, chat);
                }
            }

        }
    }

    private void sendMessage(String text) {
        sendMessageWithCard(text, null);
    }

    /**
     * Writes and sends a visitor message in a live chat, with an optional card reply. Nothing is
     * stored or sent when text is null or the adapter status is not CONNECTED.
     */
    private void sendMessageWithCard(String text, Hashtable card) {
        if(text == null) return;
        if (LiveChatAdapter.w() == LiveChatAdapter.Status.CONNECTED) {
            // Scrolls to position 0, the bottom of the reversed list, before the new row arrives.
            if(binding.getRecyclerView() != null)
                binding.getRecyclerView().scrollToPosition(0);

            long currentTime = ChatRuntime.getLastSyncTime();
            int msg_type = 2;
            CardPayload payload = null;
            if (card != null) {
                try {
                    // The card is rebuilt as {card_data: {type, value}} with value parsed from its
                    // JSON text, and the payload picks the message type with 2 as default. If
                    // parsing throws, the error is logged, payload stays null and the message goes
                    // out as type 2 without meta.
                    Hashtable new_card = new Hashtable();

                    Hashtable cardData = new Hashtable();
                    cardData.put("type", card.get("type"));
                    cardData.put("value", JsonUtils.parse(ChatUtils.toStringOrEmpty(card.get("value"))));

                    new_card.put("card_data", cardData);
                    payload = new CardPayload(new_card);
                    msg_type = payload.getMessageType(msg_type);

                } catch (Exception e) {
                    ChatUtils.log(e);
                }
            }

            // Time doubles as message id; time 1700 gives msg id "1700".
            ChatMessage msg = new ChatMessage2(chat.getChid(), msg_type, ChatUtils.getSenderId(), currentTime,
                    currentTime, ZohoLDContract.MSGSTATUS.NOTSENT.value()).setMessage(text).setMsgId("" + currentTime).setSenderName(ChatUtils.getVisitorName()).build();
            if(payload != null)
                msg.setMeta(payload);

            // Last message fields change only on the in-memory chat; this method does not write
            // the chat row.
            chat.setLastmsginfo(text);
            chat.setLastmsgtime(currentTime);
            ContentResolver cr = getActivity().getContentResolver();
            CursorUtility.INSTANCE.insertMessage(cr, msg);
            if (LiveChatAdapter.w() == LiveChatAdapter.Status.CONNECTED) {
                // MessageSender receives the original card table, not the rebuilt payload.
                MessageSender sender = new MessageSender(chat.getChid(), msg, card, chat.getVisitorid());
                sender.start();
            }
        }
    }

    /**
     * Feature off: the button collapses to 0 dp width and ignores clicks. Feature on: 50 dp wide,
     * clickable with the icon at 60% opacity when canAttach allows, otherwise inert at 38%.
     */
    private void updateAttachButton() {
        if (canChatEnabledAttach()) {
            binding.getAttachButton().getLayoutParams().width = UiUtils.dpToPx(50.0f);
            if (canAttach()) {
                binding.getAttachButton().setOnClickListener(this);
                ChatUtils.applyRipple(binding.getAttachButton());
                binding.getAttachIcon().setAlpha(0.6f);
            } else {
                binding.getAttachButton().setOnClickListener(null);
                binding.getAttachButton().setClickable(false);
                binding.getAttachButton().setBackgroundResource(0);
                binding.getAttachIcon().setAlpha(0.38f);
            }
        } else {
            binding.getAttachButton().getLayoutParams().width = UiUtils.dpToPx(0.0f);
            binding.getAttachButton().setOnClickListener(null);
            binding.getAttachButton().setClickable(false);
            binding.getAttachButton().setBackgroundResource(0);
        }
    }

    /**
     * Picks the icon and listener. The mic with press-and-hold touch handling appears when a voice
     * note is allowed. The send icon with click handling appears when text can be sent. Otherwise
     * no listener is set and the icon shows at 38%. waiting true forces the disabled state for
     * both.
     */
    private void updateSendButton(boolean waiting) {
        if(canRecordVoice()) {
            // The mic icon is tinted with the record icon colour when a context is available.
            binding.getSendIcon().setImageResource(DrawableIds.salesiq_vector_mic);
            if(getContext() != null)
                binding.getSendIcon().getDrawable().setColorFilter(ThemeUtils.resolveColor(getContext(),
                        ColorRes2.siq_chat_input_recordiconcolor), PorterDuff.Mode.SRC_ATOP);
        }
        else
            binding.getSendIcon().setImageResource(DrawableIds.salesiq_vector_send);

        // Voice needs both the recording rules and canAttach, so a blocked attachment state also
        // blocks voice notes.
        if (canRecordVoice() && canAttachNow() && !waiting) {
            binding.getSendButton().setOnTouchListener(this);
            ChatUtils.applyRipple(binding.getSendButton());
            binding.getSendIcon().setAlpha(0.6f);
        } else if (canSendText() && !waiting) {
            binding.getSendButton().setOnClickListener(this);
            ChatUtils.applyRipple(binding.getSendButton());
            binding.getSendIcon().setAlpha(1.0f);
        } else {
            binding.getSendButton().setOnClickListener(null);
            binding.getSendButton().setOnTouchListener(null);
            binding.getSendButton().setBackgroundResource(0);
            binding.getSendIcon().setAlpha(0.38f);
        }
    }

    /**
     * Reads only the first row of the chat's message cursor and reports whether it makes the
     * visitor wait or answer through a widget. A pending bot action younger than three minutes
     * also re-arms RefreshHandler, so calls from canAttach, canSendText and updateInputState can
     * each reschedule it.
     */
    private boolean isWaitingForUserInput() {
        boolean isWaiting = false;
        if (chat != null && layoutManager != null) {
            Cursor cursor = ChatUtils.getMessagesCursor(chat.getChid(), layoutManager.getReverseLayout());
            if (cursor != null) {
                cursor.moveToFirst();
                if (!cursor.isAfterLast()) {
                    ChatMessage msg = new ChatMessage(cursor);
                    if (chat.isBotAttender()){
                        // With a bot attender, a type 5 row means no wait and returns at once
                        // after closing the cursor.
                        if (msg.getMessageType() == 5) {
                            cursor.close();
                            return false;
                        }
                        if(msg.isInputBlocked()) {
                            isWaiting = true;
                        }else if(msg.getMeta() != null) {
                            String ac = msg.getMeta().getOperationStatus();
                            if(ac != null && ac.equalsIgnoreCase("pending")) {
                                long now = ChatRuntime.getLastSyncTime();
                                long thresold = 60 * 3 * 1000L;
                                long diff = now - msg.getTime();
                                if (diff < thresold) {
                                    refreshHandler.removeMessages(0);
                                    refreshHandler.sendEmptyMessageDelayed(0, (thresold - diff));
                                    isWaiting = true;
                                }
                            }else if(msg.getMeta().isInputHidden()){
                                // A bot row with hidden input blocks typing.
                                isWaiting = true;
                            }
                        }
                    } else if (msg.getMeta() != null && msg.getMeta().isInputHidden()) {
                        // Without a bot attender, only hidden input blocks at this point.
                        isWaiting = true;
                    }

                    // Required input, or an input state of wait_for_user_input, blocks for either
                    // kind of attender.
                    if (msg.isInputRequired() || (msg.getMeta() != null && msg.getMeta().getInputState() != null &&
                            msg.getMeta().getInputState().equalsIgnoreCase("wait_for_user_input"))) {
                        isWaiting = true;
                    }
                }
                cursor.close();
            }
        }
        // Statuses 3 and 4 never wait, whatever the first row says.
        if (isWaiting && chat != null && (chat.getStatus() == 4 || chat.getStatus() == 3))
            isWaiting = false;
        return isWaiting;
    }

    /**
     * Checks the input every 3000 ms once started and reschedules itself on every run. onDestroy
     * removes its messages. With no chat it only reschedules.
     */
    private class TypingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if(chat == null){
                this.sendEmptyMessageDelayed(0, 3000);
                return;
            }
            String currentText = binding.getInput().getText().toString().trim();
            if (currentText.length() > 0) {
                // The first non-blank text after a reset calls d_2 with it and the chid. Later
                // calls happen only when the length changes, so "abc" to "abd" calls nothing while
                // "abc" to "abcd" does.
                if (lastTypedText.equals("")) {
                    lastTypedText = currentText;
                    new com.zoho.livechat.android.comm.d_2().g(currentText, chat.getChid());
                } else if (lastTypedText.length() != currentText.length()) {
                    // The visitor has typed at least one new character
                    new com.zoho.livechat.android.comm.d_2().g(currentText, chat.getChid());
                    lastTypedText = currentText;
                }
            } else {
                // The text box was cleared
                if (lastTypedText.length() != currentText.length()) {
                    // Clearing the box calls e_2 once with the chid. lastTypedText then becomes
                    // empty, so the next text counts as first again.
                    new com.zoho.livechat.android.comm.e_2().g(chat.getChid());
                    lastTypedText = currentText;
                }
            }

            this.sendEmptyMessageDelayed(0, 3000);
        }
    }

    /**
     * Each tick shows the elapsed time and posts the next one 100 ms later while keepRunning_
     * holds and the count has not passed the cap.
     */
    private class RecordTimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            if (!(seconds_ > maxSeconds_) && keepRunning_) {
                // Formatting elapsed milliseconds as a UTC date turns them into a duration; 65000
                // ms prints 1:05.00.
                TimeZone tz = TimeZone.getTimeZone("UTC");
                DateFormat df = new SimpleDateFormat("m:ss.SS", Locale.getDefault());
                df.setTimeZone(tz);
                String time = df.format(new Date(System.currentTimeMillis() - startTime_));
                binding.getRecordTimerView().setText(time);
                seconds_++;
                timerHandler.sendEmptyMessageDelayed(0, 100);
            }

            // At the cap a synthetic ACTION_UP goes to the send button, which reaches onTouch and
            // stops and uploads the recording like a real release.
            if (seconds_ >= maxSeconds_) {
                try {
                    MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_UP, 0, 0, 0);
                    binding.getSendButton().dispatchTouchEvent(motionEvent);
                } catch (Exception e) {
                    ChatUtils.log(e);
                }
            }
        }
    }

    /**
     * Tenths to whole seconds by integer division: 9 ticks give 0, so a release under about a
     * second is not uploaded.
     */
    public int getRecordSeconds() {
        return seconds_ / 10;
    }

    /**
     * Loads the temp chat (or the trigger temp chat), stores the text as its question and picks a
     * department before sendChatMessage. Whether the chat is status 6 selects which departments
     * getDepartments lists.
     */
    private void startNewChat(String text) {
        ContentResolver cr = getActivity().getContentResolver();
        chat = ChatUtils.getChat("temp_chid");
        if (chat == null)
            chat = ChatUtils.getChat("trigger_temp_chid");

        if (chat != null) {
            chat.setQuestion(text);
            CursorUtility.INSTANCE.syncConversation(cr, chat);
            ArrayList<Department> deptList = DepartmentUtils.getDepartments(chat.getStatus() == 6, null);

            // A department already set wins. Exactly one listed department is assigned without
            // asking. More than one opens a picker and returns without refreshAll.
            if (chat.getDeptid() != null && chat.getDeptid().length() > 0)
                sendChatMessage(chat, chat.getQuestion(), ChatUtils.getGdprCompliance(), false);
            else if (deptList.size() == 1) {
                chat.setDeptid(deptList.get(0).getId());
                chat.setDeptname(deptList.get(0).getName());
                CursorUtility.INSTANCE.syncConversation(getActivity().getContentResolver(), chat);
                sendChatMessage(chat, chat.getQuestion(), ChatUtils.getGdprCompliance(), false);
            } else if (deptList.size() > 1) {
                final DepartmentListAdapter departmentListAdapter = new DepartmentListAdapter(getActivity(), deptList);
                AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
                RelativeLayout parent = new RelativeLayout(getActivity());
                parent.setPadding(0, 0, 0, UiUtils.dpToPx(10.0f));
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                final ListView deptListView = new ListView(getActivity());
                deptListView.setLayoutParams(layoutParams);
                deptListView.setAdapter(departmentListAdapter);
                deptListView.setDivider(null);
                parent.addView(deptListView);
                TextView title = new TextView(getActivity());
                title.setText(StringRes2.livechat_messages_department);
                title.setPadding(UiUtils.dpToPx(10.0f), UiUtils.dpToPx(20.0f), UiUtils.dpToPx(10.0f), 0);
                title.setGravity(Gravity.CENTER);
                title.setTextSize(20.0f);
                builderSingle.setCustomTitle(title);
                builderSingle.setView(parent);
                final AlertDialog deptsListDialog = builderSingle.create();
                deptListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    // Picking a department stores it on the chat, writes the row, sends the
                    // question through sendChatMessage and closes the picker.
                    public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long id) {
                        Department selectedDepartment = (Department) deptListView.getItemAtPosition(position);
                        final String deptid = selectedDepartment.getId();
                        chat.setDeptid(deptid);
                        chat.setDeptname(selectedDepartment.getName());
                        CursorUtility.INSTANCE.syncConversation(getActivity().getContentResolver(), chat);
                        sendChatMessage(chat, chat.getQuestion(), ChatUtils.getGdprCompliance(), false);
                        deptsListDialog.dismiss();
                    }
                });
                deptsListDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling a status 6 chat keeps it but clears its question. Any other
                        // temp chat has its c_2.a rows deleted by CHATID and the field is set to
                        // null.
                        if (chat.getStatus() == 6) {
                            chat.setQuestion("");
                        } else {
                            CursorUtility.INSTANCE.delete(getActivity().getContentResolver(), ZohoLDContract.c_2.a, "CHATID=?", new String[]{chat.getChid()});
                            chat = null;
                        }
                    }
                });
                deptsListDialog.show();
                return;
            } else {
                // No departments at all: a status 5 chat falls back to status 6, loses its
                // question and its type 1 rows. Any other temp chat is cleared and all its rows
                // removed.
                if (chat.getStatus() == 5)//Hold
                {
                    chat.setQuestion("");
                    chat.setStatus(6);
                    CursorUtility.INSTANCE.syncConversation(getActivity().getContentResolver(), chat);
                    CursorUtility.INSTANCE.delete(getActivity().getContentResolver(), ZohoLDContract.d_2.a, "CHATID=? AND TYPE =? ", new String[]{chat.getChid(), "1"});
                } else {
                    String chid = chat.getChid();
                    chat = null;
                    ChatUtils.clearTempChat();
                    CursorUtility.INSTANCE.delete(getActivity().getContentResolver(), ZohoLDContract.c_2.a, "CHATID=?", new String[]{chid});
                    CursorUtility.INSTANCE.delete(getActivity().getContentResolver(), ZohoLDContract.d_2.a, "CHATID=?", new String[]{chid});
                }
            }
            // Redraws after any outcome except the picker, which returned above.
            refreshAll();
        }
    }

    /**
     * OK dismisses the alert and sends the activity a back press, leaving the chat screen while a
     * form is busy.
     */
    private void showFormAlert() {
        String message = getString(StringRes2.livechat_messages_form_alert_message);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message);
        builder.setPositiveButton(StringRes2.livechat_common_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                if (getActivity() != null)
                    getActivity().onBackPressed();
            }
        });

        final AlertDialog alert = builder.create();
        alert.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeUtils.resolveColor(getContext(),
                        ColorRes2.colorAccent));
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(UiUtils.getTypeface());
            }

        });
        alert.show();
        // The message view exists only after show, so the typeface is applied after the lookup.
        TextView textView = (TextView) alert.findViewById(android.R.id.message);
        Typeface face = UiUtils.getTypeface();
        if (textView != null)
            textView.setTypeface(face);
    }

    /**
     * Bottom sheet opened from showFailedOptions with resend, copy and delete actions. Resend is
     * hidden for statuses 3 and 4, and copy shows only for message types 1 and 2.
     */
    private void showMessageOptions(final ChatMessage msg) {
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(getActivity());
        View view = getActivity().getLayoutInflater().inflate(LayoutRes.siq_bottomsheet_message_faillure, null);

        final LinearLayout resendLayout = (LinearLayout) view.findViewById(ViewIds.siq_resend_layout);
        LinearLayout copyLayout = (LinearLayout) view.findViewById(ViewIds.siq_copy_layout);
        LinearLayout deleteLayout = (LinearLayout) view.findViewById(ViewIds.siq_delete_layout);

        ImageView img1 = (ImageView) view.findViewById(ViewIds.siq_resend_imageview);
        ImageView img2 = (ImageView) view.findViewById(ViewIds.siq_copy_imageview);
        ImageView img3 = (ImageView) view.findViewById(ViewIds.siq_delete_imageview);

        if (ThemeUtils.getThemeName(img1.getContext()).equalsIgnoreCase("DARK")) {
            img1.setColorFilter(ThemeUtils.resolveColor(img1.getContext(),
                    ColorRes2.siq_dropdown_downarrow_iconcolor));
            img2.setColorFilter(ThemeUtils.resolveColor(img2.getContext(),
                    ColorRes2.siq_dropdown_downarrow_iconcolor));
        }
        img3.setColorFilter(Color.RED);

        TextView textView1 = (TextView) view.findViewById(ViewIds.siq_resend_textview);
        TextView textView2 = (TextView) view.findViewById(ViewIds.siq_copy_textview);
        TextView textView3 = (TextView) view.findViewById(ViewIds.siq_delete_textview);

        textView1.setTypeface(UiUtils.getTypeface());
        textView2.setTypeface(UiUtils.getTypeface());
        textView3.setTypeface(UiUtils.getTypeface());
        if (chat != null && (chat.getStatus() == 4 || chat.getStatus() == 3)) {
            resendLayout.setVisibility(View.GONE);
        }

        // Attachment rows: with network, resend runs when the row failed or its file is not
        // uploading. Any upload for the path is cancelled, the row is set to SENDING with the
        // current time and written, the file goes to FileUploadManager again, and a refresh is
        // broadcast.
        if (msg.getMessageType() != 1 && msg.getMessageType() != 2) {
            copyLayout.setVisibility(View.GONE);
            resendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(UiUtils.isNetworkAvailable()){

                        ChatMessage m = msg;
                        AttachmentInfo attachInfo = m.getAttachment();
                        if (m.getStatus() == ZohoLDContract.MSGSTATUS.FAILURE.value() || !FileUploadManager.getInstance().isUploading(attachInfo.getFilePath())) {

                            FileUploadManager.getInstance().cancelUpload(attachInfo.getFilePath());


                            if (chat != null && chat.getStatus() != 4/*Finished*/) {
                                long currentTime = ChatRuntime.getLastSyncTime();
                                m.setStatus((ZohoLDContract.MSGSTATUS.SENDING.value()));
                                m.setTime(currentTime);
                                try {
                                    ImageUtils imageUtils = ImageUtils.INSTANCE;
                                    String originalName = imageUtils.getFileName(attachInfo.getFileName(), m.getTime());
                                    File imgFile = imageUtils.getFileFromDisk(originalName);
                                    String newName = imageUtils.getFileName(attachInfo.getFileName(), currentTime);
                                    File newNamedFile = new File(imgFile.getParent(), newName);
                                    imgFile.renameTo(newNamedFile);
                                    attachInfo.setFilePath(newNamedFile.getAbsolutePath());
                                    m.setAttachment(attachInfo);
                                    ContentResolver cr = v.getContext().getContentResolver();
                                    CursorUtility.INSTANCE.syncMessage(cr, m);
                                    // File names that start with log_ pass true as the upload's
                                    // third argument.
                                    FileUploadManager.getInstance().upload(attachInfo.getFilePath(), m, attachInfo.getFileName().startsWith("log_"));
                                    Intent intent = new Intent("receivelivechat");
                                    intent.putExtra("message", "refreshchat");
                                    intent.putExtra("chid", m.getChatId());
                                    LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getAppContext()).sendBroadcast(intent);
                                    layoutManager.scrollToPosition(0);
                                } catch (Exception e) {
                                    ChatUtils.log(e);
                                }
                            }

                        }
                    }else{
                        // Offline, a toast is shown and the sheet still closes below.
                        Toast.makeText(resendLayout.getContext(), StringRes2.livechat_common_nointernet, Toast.LENGTH_SHORT).show();
                    }
                    bottomSheetDialog.dismiss();
                }
            });
        } else {
            copyLayout.setVisibility(View.VISIBLE);
            // Text rows resend directly: status SENDING, new time, row written, MessageSender
            // started with no card, then a scroll to the bottom.
            resendLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    msg.setStatus(ZohoLDContract.MSGSTATUS.SENDING.value());
                    msg.setTime(ChatRuntime.getLastSyncTime());
                    ContentResolver cr = v.getContext().getContentResolver();
                    CursorUtility.INSTANCE.syncMessage(cr, msg);
                    MessageSender sender = new MessageSender(chat.getChid(), msg, null, chat.getVisitorid());
                    sender.start();
                    bottomSheetDialog.dismiss();
                    layoutManager.scrollToPosition(0);
                }
            });

            copyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() != null) {
                        ClipboardManager clipboard = (ClipboardManager)
                                getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText(msg.getMessage(), msg.getMessage());
                        if (clipboard != null)
                            clipboard.setPrimaryClip(clip);
                    }
                    Toast.makeText(getContext(), StringRes2.livechat_messages_action_copy_success, Toast.LENGTH_SHORT).show();
                    bottomSheetDialog.dismiss();
                }
            });
        }

        // Delete removes the row by MSGID and broadcasts a refresh for this chat, so the list
        // redraws.
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContentResolver cr = AppContextHolder.getInstance().getAppContext().getContentResolver();
                CursorUtility.INSTANCE.delete(cr, ZohoLDContract.d_2.a, "MSGID =? ", new String[]{msg.getMsgId()});
                Intent intent = new Intent("receivelivechat");
                intent.putExtra("message", "refreshchat");
                intent.putExtra("chid", chat.getChid());
                LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getAppContext()).sendBroadcast(intent);
                bottomSheetDialog.dismiss();
            }
        });

        bottomSheetDialog.setContentView(view);
        bottomSheetDialog.show();
    }

    /**
     * A camera permission denied before shows the explanatory dialog; dismissing it replays the
     * 302 result path, which opens the camera only if permission is now granted. Otherwise the
     * system request uses code 302 and is answered in onRequestPermissionsResult.
     */
    public void requestCameraPermission() {
        if (PermissionHelper.isPermissionDenied(Manifest.permission.CAMERA)) {
            PermissionHelper.showPermissionDialog(getActivity(), 301, getActivity().getString(StringRes2.livechat_permission_camera)).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onActivityResult(302, Activity.RESULT_CANCELED, null);
                }
            });
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 302);
        }
    }

    /**
     * Creates an empty photo_<sync time>.jpg, launches the capture intent with request code 1, and
     * records the output URI in SessionState.launchUri for onActivityResult.
     */
    public void openCamera() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            File photo = ImageUtils.INSTANCE.getFileFromDisk("photo_" + ChatRuntime.getLastSyncTime() + ".jpg");

            // An existing file with the same name is deleted and recreated, so the camera writes
            // into an empty file.
            if (photo.exists()) photo.delete();
            photo.createNewFile();
            Uri uri;
            // From API 24 a FileProvider content URI with the .siqfileprovider authority is used
            // instead of a file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".siqfileprovider", photo);
            } else
                uri = Uri.fromFile(photo);
            SessionState.launchUri = uri;
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(cameraIntent, 1);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), StringRes2.livechat_messages_camera_notopen, Toast.LENGTH_SHORT).show();
        } catch (SecurityException e) {
            // A SecurityException on API 23 or later without camera permission becomes a
            // permission request.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 &&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestCameraPermission();
            }
        } catch (Exception e) {
            ChatUtils.log(e);
        }
    }

    /**
     * Builds the first visitor message (type 1, NOTSENT, timed at the last sync time). Once
     * consent is stored or accepted, it writes the message and passes it to sendToDepartment.
     * Declining clears the department on the fragment's chat, so the next send through
     * startNewChat asks for a department again.
     */
    public void sendChatMessage(SalesIQChat chat, String text, int gdprCompliance, final boolean ismultiDepartment) {
        boolean chatconsent = UiUtils.getPreferences().getBoolean("chat_consent", false);
        final ChatMessage msg = new ChatMessage2(chat.getChid(), 1, ChatUtils.getSenderId(), ChatRuntime.getLastSyncTime(), ChatRuntime.getLastSyncTime(), ZohoLDContract.MSGSTATUS.NOTSENT.value()).setMessage(text).setSenderName(ChatUtils.getVisitorName()).setMsgId(String.valueOf(ChatRuntime.getLastSyncTime())).build();
        if (gdprCompliance == 1 && !chatconsent) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View dialogView = getActivity().getLayoutInflater().inflate(LayoutRes.siq_dialog_textview, null);
            builder.setView(dialogView);
            TextView text_view = (TextView) dialogView.findViewById(ViewIds.siq_dialog_textview);
            text_view.setTypeface(UiUtils.getTypeface());
            text_view.setMovementMethod(LinkMovementMethod.getInstance());
            String mainText = getString(StringRes2.livechat_gdpr_chatconsent);
            String moreInfo = getString(StringRes2.livechat_gdpr_learnmore);
            final String url = ChatUtils.getPrivacyPolicyUrl();
            if (TextUtils.isEmpty(url))
                text_view.setText(mainText);
            else {
                SpannableString str = new SpannableString(mainText + " " + moreInfo);
                str.setSpan(new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        ChatUtils.openUrl(url);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.BLACK);
                        ds.setUnderlineText(true);
                    }
                }, mainText.length() + 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(new ForegroundColorSpan(Color.BLACK), mainText.length() + 1, str.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                text_view.setText(str);
            }
            builder.setPositiveButton(StringRes2.livechat_gdpr_chatconsent_accept, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    SharedPreferences.Editor editor = UiUtils.getPreferences().edit();
                    editor.putBoolean("chat_consent", true);
                    editor.apply();
                    ContentResolver cr = AppContextHolder.getInstance().getAppContext().getContentResolver();
                    // Accepting writes the message, sends it and then redraws.
                    CursorUtility.INSTANCE.insertMessage(cr, msg);
                    sendToDepartment(chat, msg, ismultiDepartment);
                    refreshMessages();
                }
            });

            builder.setNegativeButton(StringRes2.livechat_gdpr_chatconsent_decline, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //Decline
                    ChatFragment.this.chat.setDeptid("");
                    ChatFragment.this.chat.setDeptname("");
                    ContentResolver cr = AppContextHolder.getInstance().getAppContext().getContentResolver();
                    CursorUtility.INSTANCE.syncConversation(cr, ChatFragment.this.chat);
                    dialog.dismiss();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ThemeUtils.resolveColor(getContext(),
                            ColorRes2.colorAccent));
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeUtils.resolveColor(getContext(),
                            ColorRes2.colorAccent));
                }
            });
            dialog.show();
        } else {
            // The row is written and drawn before sendToDepartment runs.
            ContentResolver cr = AppContextHolder.getInstance().getAppContext().getContentResolver();
            CursorUtility.INSTANCE.insertMessage(cr, msg);
            refreshMessages();
            sendToDepartment(chat, msg, ismultiDepartment);
        }

    }

    /**
     * Uploads a screenshot taken while the chat screen was away. active is cleared before the
     * upload and file after it, so a second call finds nothing to send. Errors are logged.
     */
    public void sharePendingScreenshot() {
        try {
            if (ScreenshotState.active && ScreenshotState.file != null) {
                ScreenshotState.active = false;
                String name = ScreenshotState.file.getName();
                // The file is copied out under its own name first; the size passed on is the
                // original file's length and the type is fixed as image/jpg.
                File tmpFile = ImageUtils.INSTANCE.putImageInSdcard(ScreenshotState.file, name);
                String type = "image/jpg";
                long size = ScreenshotState.file.length();
                uploadImageFile(tmpFile, name, type, size);
                ScreenshotState.file = null;
            }
        } catch (Exception e) {
            ChatUtils.log(e);
        }
    }

    /**
     * Confirm dialog for ending the chat. With network and a chat, it stops any active screenshot
     * capture, then on the adapter's executor ends a chatting (status 2) chat or closes any other,
     * and rebuilds the menu. Offline, a toast is shown instead.
     */
    public void showEndChatConfirm() {
        final String title = getString(StringRes2.livechat_messages_endchat_confirmation);
        final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ThemeUtils.resolveColor(getContext(), android.R.attr.textColorPrimary));
        SpannableStringBuilder ssBuilder = new SpannableStringBuilder(title);
        ssBuilder.setSpan(foregroundColorSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(ssBuilder);
        builder.setPositiveButton(StringRes2.livechat_messages_option_endchat, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(UiUtils.isNetworkAvailable()){
                    if (chat != null) {

                        if (ScreenshotState.active)
                            AppContextHolder.getInstance().stopScreenshot();

                        LiveChatAdapter.v().a().submit(new Runnable() {
                            @Override
                            public void run() {
                                // The status is read when the task runs on the executor, not when
                                // the button was pressed.
                                if (chat.getStatus() == 2)//Chatting
                                    new EndChatTask().end(chat.getVisitorid());
                                else
                                    new CloseChatTask(chat.getVisitorid()).close();
                            }
                        });
                    }
                    if (getActivity() != null)
                        getActivity().invalidateOptionsMenu();
                    dialogInterface.dismiss();
                }else{
                    Toast.makeText(AppContextHolder.getInstance().getActivityContext(), StringRes2.livechat_common_nointernet, Toast.LENGTH_SHORT).show();
                }

            }
        });
        builder.setNegativeButton(StringRes2.livechat_requestlog_negative_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog alert = builder.create();
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ThemeUtils.resolveColor(getContext(),
                        ColorRes2.colorAccent));
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeUtils.resolveColor(getContext(),
                        ColorRes2.colorAccent));
                alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTypeface(UiUtils.getTypeface());
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setTypeface(UiUtils.getTypeface());
            }
        });
        alert.show();
        TextView textView = (TextView) alert.findViewById(android.R.id.message);
        Typeface face = UiUtils.getTypeface();
        if (textView != null)
            textView.setTypeface(face);
    }

    /**
     * For file URIs it returns the last path segment. For content URIs it reads the MIME_TYPE
     * column of the first row. A failed query or any other scheme gives the empty string.
     */
    public String getContentMimeType(Uri uri) {
        String ret = "";
        if (uri.getScheme().equalsIgnoreCase("file"))
            return uri.getLastPathSegment();

        if (uri.getScheme().equalsIgnoreCase("content")) {
            String[] projection = {MediaStore.Images.Media.MIME_TYPE};
            Cursor cursorimg = null;
            try {
                cursorimg = getActivity().getContentResolver().query(uri, projection, null, null, null);
                int column = cursorimg.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE);
                cursorimg.moveToFirst();
                ret = cursorimg.getString(column);

            } catch (Exception e) {
                ChatUtils.log(e);
            } finally {
                if (cursorimg != null)
                    cursorimg.close();
            }
        }
        return ret;
    }

    /**
     * Looks the type up by extension first, lower-cased; a path ending in IMG.JPG gives
     * image/jpeg. An unknown or missing extension falls back to getContentMimeType.
     */
    public String getMimeType(Uri uri) {
        String mimeType;
        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        if (mimeType == null)
            return getContentMimeType(uri);

        return mimeType;
    }

    public InputStream openUriStream(Uri uri) {
        InputStream stream = null;
        try {
            if (uri.toString().startsWith("content://"))
                stream = getActivity().getContentResolver().openInputStream(uri);
            else {
                stream = new FileInputStream(uri.getPath());
            }

        } catch (Exception e) {
            ChatUtils.log(e);
        }
        return stream;
    }

    @Override
    public void openArticles() {
        // Replaces the articles container with a DorveNoFormFragment for this chat.
        // commitAllowingStateLoss lets the swap run even after state was saved.
        DorveNoFormFragment dorveNoFormFragment = new DorveNoFormFragment();
        Bundle bundle = new Bundle();
        bundle.putString("chid",chat.getChid());
        dorveNoFormFragment.setArguments(bundle);
        if(getActivity() != null)
            getActivity().getSupportFragmentManager().beginTransaction().replace(ViewIds.siq_articles_framelayout, dorveNoFormFragment, DorveNoFormFragment.class.getName()).commitAllowingStateLoss();
    }

    @Override
    public void onNoop() {
    }

    /**
     * Form skip: with network, it clears the draft, writes a "-" visitor message, and sends "-"
     * through FormMessageSender with meta {type: skip, value: "-"} for the current form key.
     * Offline only shows a toast.
     */
    @Override
    public void skipFeedback() {
        if(UiUtils.isNetworkAvailable()) {
            if (binding != null && binding.getInput() != null)
                ChatUtils.hideKeyboard(binding.getInput());

            ContentResolver cr = getActivity().getContentResolver();
            chat.setDraft("");
            chat.setLastmsgtime(ChatRuntime.getLastSyncTime());
            CursorUtility.INSTANCE.syncConversation(cr, chat);
            binding.getInput().setText("");
            long current_time = ChatRuntime.getLastSyncTime();
            //Insert the second message
            ChatMessage msg = new ChatMessage2(chat.getChid(), 2, ChatUtils.getSenderId(), current_time, current_time,
                    ZohoLDContract.MSGSTATUS.NOTSENT.value()).setMessage("-").setMsgId("" + current_time).setSenderName(ChatUtils.getVisitorName()).build();

            CursorUtility.INSTANCE.insertMessage(cr, msg);
            refreshMessages();
            FormMessageSender formMessageSender = new FormMessageSender(chat, ChatUtils.getCurrentFormKey(), "-");

            Hashtable<String, Object> mts = new Hashtable<>();
            mts.put("type", "skip");
            mts.put("value", "-");
            formMessageSender.setMeta(mts);
            formMessageSender.setListener(ChatFragment.this);
            formMessageSender.start();
        }else{
            Toast.makeText(getContext(), StringRes2.livechat_common_nointernet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only while chatting (status 2): lists the collected logs in an option dialog. Positive
     * uploads them to this chat and refreshes the list; negative just closes the dialog.
     */
    @Override
    public void showFeedbackDialog() {
        try{
            if(this.chat == null || this.chat.getStatus() != 2)
                return;
            final ArrayList logs = LogcatUploader.getLogs();
            OptionDialog dialog = new OptionDialog(getActivity(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == AlertDialog.BUTTON_POSITIVE){
                        LogcatUploader.uploadLogs(chat.getChid(), logs);
                        refreshMessages();
                        dialog.dismiss();
                    }else if(which == AlertDialog.BUTTON_NEGATIVE)
                        dialog.dismiss();
                }
            });

            dialog.setItems(logs);
            dialog.show();
        }catch (Exception e){
            ChatUtils.log(e);
        }
    }

    /**
     * Only message types 1 and 2 are copied. The toast shows even when no activity is attached and
     * nothing was copied.
     */
    @Override
    public void copyMessage(ChatMessage m) {
        if(m.getMessageType() != 2 && m.getMessageType() != 1)
            return;

        if (getActivity() != null) {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Creates a new text clip to put on the clipboard
            ClipData clip = ClipData.newPlainText(m.getMessage(), m.getMessage());
            // Set the clipboard's primary clip.
            if (clipboard != null)
                clipboard.setPrimaryClip(clip);
        }
        Toast.makeText(getContext(), StringRes2.livechat_messages_action_copy_success, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the card image viewer with the display name, time, message id and the card's image.
     * Any exception, such as one from missing meta, is logged.
     */
    @Override
    public void openBotCard(ChatMessage m) {
        try {
            ChatUtils.hideKeyboard(binding.getInput());
            Intent intent = new Intent(getContext(), ViewBotCardImageActivity.class);
            intent.putExtra("IMAGEDNAME", EmojiManager.getInstance().format(ChatUtils.unescapeHtml(m.getDisplayName())).toString());
            intent.putExtra("IMAGETIME", m.getTime());
            intent.putExtra("IMAGEID", m.getMsgId());
            intent.putExtra("IMAGEURI", m.getMeta().getCard().getImage());
            startActivity(intent);
        } catch (Exception e) {
            ChatUtils.log(e);
        }
    }

    /**
     * Image viewer for attachment rows. Senders whose id starts with "$" get the localized "you"
     * label; others get their formatted display name.
     */
    @Override
    public void openChatImage(ChatMessage m) {
        try {
            ChatUtils.hideKeyboard(binding.getInput());
            Intent intent = new Intent(getContext(), ViewChatImagesActivity.class);
            intent.putExtra("chid", chat.getChid());
            intent.putExtra("IMAGEID", m.getId());
            if (m.getSender().startsWith("$") && getContext() != null)
                intent.putExtra("IMAGEDNAME", getContext().getResources().getString(StringRes2.livechat_messages_you));
            else
                intent.putExtra("IMAGEDNAME", EmojiManager.getInstance().format(ChatUtils.unescapeHtml(m.getDisplayName())).toString());
            intent.putExtra("IMAGEFNAME", m.getAttachment().getFileName());
            intent.putExtra("IMAGETIME", m.getTime());
            startActivity(intent);
        } catch (Exception e) {
            ChatUtils.log(e);
        }
    }

    /**
     * Card replies: while chatting they go out through sendMessageWithCard with the card data. For
     * status 6 the reply text restarts the chat through sendQueuedText, after consent when it is
     * pending. Other statuses do nothing.
     */
    @Override
    public void sendCardReply(String rep, Hashtable reply) {
        if (chat == null) return;
        if (binding != null && binding.getInput() != null)
            ChatUtils.hideKeyboard(binding.getInput());


        if (chat.getStatus() == 2)//Chatting
        {
            sendMessageWithCard(rep, reply);
        } else if (chat.getStatus() == 6 ) {
            if (isChatConsentPending()) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                View dialogView = getActivity().getLayoutInflater().inflate(LayoutRes.siq_dialog_textview, null);
                builder.setView(dialogView);
                TextView text = (TextView) dialogView.findViewById(ViewIds.siq_dialog_textview);
                text.setTypeface(UiUtils.getTypeface());
                text.setMovementMethod(LinkMovementMethod.getInstance());
                String mainText = getString(StringRes2.livechat_gdpr_chatconsent);
                String moreInfo = getString(StringRes2.livechat_gdpr_learnmore);
                final String url = ChatUtils.getPrivacyPolicyUrl();
                if (TextUtils.isEmpty(url))
                    text.setText(mainText);
                else {
                    SpannableString str = new SpannableString(mainText + " " + moreInfo);
                    str.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            ChatUtils.openUrl(url);
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.BLACK);
                            ds.setUnderlineText(true);
                        }
                    }, mainText.length() + 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    str.setSpan(new ForegroundColorSpan(Color.BLACK), mainText.length() + 1, str.length(),
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    text.setText(str);
                }
                builder.setPositiveButton(StringRes2.livechat_gdpr_chatconsent_accept, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferences.Editor editor = UiUtils.getPreferences().edit();
                        editor.putBoolean("chat_consent", true);
                        editor.apply();
                        sendQueuedText(rep);
                        refreshMessages();
                    }
                });

                builder.setNegativeButton(StringRes2.livechat_gdpr_chatconsent_decline, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Decline
                        dialog.dismiss();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ThemeUtils.resolveColor(getContext(),
                                ColorRes2.colorAccent));
                        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeUtils.resolveColor(getContext(),
                                ColorRes2.colorAccent));
                    }
                });
                dialog.show();
            } else {
                // No consent is pending, so the queued chat restarts at once.
                sendQueuedText(rep);
                refreshMessages();
            }

        }
    }

    /**
     * Like openBotCard, but the image comes from the element at index in the card's elements list,
     * read as its "image" entry.
     */
    @Override
    public void openBotCardAt(ChatMessage m, int index) {
        try {
            ChatUtils.hideKeyboard(binding.getInput());
            Intent intent = new Intent(getContext(), ViewBotCardImageActivity.class);
            intent.putExtra("IMAGEDNAME", EmojiManager.getInstance().format(ChatUtils.unescapeHtml(m.getDisplayName())).toString());
            intent.putExtra("IMAGETIME", m.getTime());
            intent.putExtra("IMAGEID", m.getMsgId());
            intent.putExtra("IMAGEURI", ChatUtils.toStringOrEmpty(((Hashtable) m.getMeta().getCard().getElements().get(index)).get("image")));
            startActivity(intent);
        } catch (Exception e) {
            ChatUtils.log(e);
        }
    }

    @Override
    public void openFile(final File f) {
        if (f != null) {
            Intent myIntent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                myIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".siqfileprovider", f);
            } else
                uri = Uri.fromFile(f);

            // The extension is passed to the type lookup as is, without lower-casing.
            String extension = MimeTypeMap.getFileExtensionFromUrl(f.getName());
            String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (type == null)
                type = "*/*";
            else if (type.startsWith("text/"))
                type = "text/*";
            myIntent.setDataAndType(uri, type);
            try {
                getActivity().startActivity(myIntent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getActivity(), StringRes2.livechat_messages_attachment_notopen, Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Every edit recomputes the send button, so it switches between mic and send as the box
     * empties or fills.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        updateSendButton(false);
    }

    @Override
    public void showFailedOptions(ChatMessage msg, int position) {
        showMessageOptions(msg);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Close-path cleanup: clears the open chat id, notifies the host listener, resets the unread
     * count for unfinished chats, hides the keyboard and reports the chat closed. Returns false.
     * Also runs when loading the arguments fails.
     */
    @Override
    public boolean isNavigationHidden() {
        try {
            ChatUtils.clearOpenChatId();

            if (AppContextHolder.ChatConfig.getListener() != null)
                AppContextHolder.ChatConfig.getListener().handleChatViewClose(chat.getVisitid());

            if (chat != null && chat.getStatus() != 4) {
                chat.setUnreadCount(0);
                ContentResolver cr = AppContextHolder.getInstance().getAppContext().getContentResolver();
                CursorUtility.INSTANCE.syncConversation(cr, chat);
            }

            try {
                ChatUtils.hideKeyboard(getView());
            } catch (Exception ex) {
                ChatUtils.log(ex);
            }

        } catch (Exception e) {
            ChatUtils.log(e);
        }
        AppContextHolder.getInstance().onChatClosed();
        return false;
    }

    /**
     * Builds b_2 with the given chat and message, whether this fragment's chat is status 5, and
     * notifyVoip. When CONNECTED, g() runs at once. Otherwise polling starts, g() runs and the
     * task is stored as the comm handler, which initChat checks before sending again. A chat
     * without a department id is skipped.
     */
    public void sendToDepartment(SalesIQChat chat, ChatMessage msg, boolean notifyVoip) {
        if (chat.getDeptid() != null) {
            com.zoho.livechat.android.comm.b_2 task = new com.zoho.livechat.android.comm.b_2(chat, msg, this.chat.getStatus() == 5, notifyVoip);

            if (LiveChatAdapter.w() == LiveChatAdapter.Status.CONNECTED) {
                task.g();
            } else {
                ChatRuntime.startPolling();
                task.g();
                ChatRuntime.setCommHandler(task);
            }
        }
    }

    /**
     * Builds the proactive request from the question, the saved proactive_question_time (empty
     * string when never saved) and the chid. When CONNECTED it starts at once. Otherwise polling
     * starts and the task is stored unstarted as the chat session, which initChat checks. Without
     * a department id nothing happens.
     */
    public void sendProactiveRequest(SalesIQChat chat) {
        if (chat.getDeptid() != null) {
            final String proactive_time = UiUtils.getPreferences().getString("proactive_question_time", "");
            ProactiveRequestTask task = new ProactiveRequestTask(chat.getQuestion(), proactive_time, chat.getChid());
            if (LiveChatAdapter.w() == LiveChatAdapter.Status.CONNECTED) {
                task.start();
            } else {
                ChatRuntime.startPolling();
                ChatRuntime.setChatSession(task);

            }
        }
    }

    /**
     * Asks for an email, prefilled from visitor info, and checks it against the platform email
     * pattern. A valid address goes to a confirm dialog where send starts ChatMailTask for this
     * chat and change reopens this dialog.
     */
    public void showEmailDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LinearLayout layout = new LinearLayout(getActivity());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        final EditText emailInput = new EditText(getActivity());
        emailInput.setTypeface(UiUtils.getTypeface());
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lparams.setMargins(UiUtils.dpToPx(16.0f), UiUtils.dpToPx(16.0f), UiUtils.dpToPx(16.0f), 0);
        emailInput.setLayoutParams(lparams);
        if (AppContextHolder.VisitorInfo.getEmail() != null) {
            emailInput.setText(AppContextHolder.VisitorInfo.getEmail());
            emailInput.setSelection(emailInput.getText().length()); //set cursor to the end
        }
        layout.addView(emailInput);
        builder.setView(layout);
        builder.setTitle(StringRes2.livechat_messages_email_dialog_title);
        builder.setPositiveButton(StringRes2.livechat_messages_email_send, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ChatUtils.hideKeyboard(emailInput);
                final String email = emailInput.getText().toString().trim();
                // Blank or malformed input only shows a toast, and the dialog closes.
                if (email.trim().length() <= 0 || !Patterns.EMAIL_ADDRESS.matcher(email).matches())
                    Toast.makeText(getContext(), StringRes2.livechat_messages_email_wrong, Toast.LENGTH_SHORT).show();
                else {
                    final AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(getActivity());
                    confirmBuilder.setMessage(getString(StringRes2.livechat_gdpr_emailconfirm, email));
                    confirmBuilder.setPositiveButton(StringRes2.livechat_gdpr_emailconfirm_send, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            ChatMailTask task = new ChatMailTask(chat.getChid(), chat.getVisitorid(), email);
                            task.start();
                        }
                    });
                    confirmBuilder.setNegativeButton(StringRes2.livechat_gdpr_emailconfirm_change, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            showEmailDialog();
                        }
                    });
                    final AlertDialog confirmDialog = confirmBuilder.create();
                    confirmDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeUtils.resolveColor(getContext(),
                                    ColorRes2.colorAccent));
                            confirmDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ThemeUtils.resolveColor(getContext(),
                                    ColorRes2.colorAccent));
                        }
                    });
                    confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });

                    confirmDialog.show();
                }
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeUtils.resolveColor(getContext(),
                        ColorRes2.colorAccent));
            }
        });
        dialog.show();
        // Forces the soft keyboard up for the email field.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Loads the chat by id, falling back to the temp and trigger temp chats. A temp id is sent to
     * its department with its first message; a real id gets a proactive request.
     */
    @Override
    public void openChatById(String chid) {
        chat = ChatUtils.getChat(chid);
        if (chat == null)
            chat = ChatUtils.getChat("temp_chid");
        if (chat == null)
            chat = ChatUtils.getChat("trigger_temp_chid");

        if (chat != null) {
            if (chat.getChid() == null || chat.getChid().equalsIgnoreCase("temp_chid") || chat.getChid().equalsIgnoreCase("trigger_temp_chid"))
                sendToDepartment(chat, ChatUtils.getFirstMessage(chat.getChid()), false);
            else {
                sendProactiveRequest(chat);
            }
        }
    }

    /**
     * Starts SendFeedbackTask with the feedback, the visitor id of the fragment's chat and the
     * timestamp.
     */
    public void sendFeedback(String chid, String feedback, String timestamp) {
        final SendFeedbackTask task = new SendFeedbackTask(feedback, chat.getVisitorid(), timestamp);
        task.send();
    }

    /**
     * Suggestion taps: while chatting the text is sent as a plain message. For status 6 it
     * restarts the chat through sendQueuedText, behind the consent dialog only when form flow is
     * on and consent is pending.
     */
    @Override
    public void sendSuggestion(String rep) {
        if (chat == null) return;
        if (binding != null && binding.getInput() != null)
            ChatUtils.hideKeyboard(binding.getInput());

        if (chat.getStatus() == 2)//Chatting
        {
            sendMessage(rep);
        } else if (chat.getStatus() == 6 ) {
            if (!ChatUtils.isFormFlowEnabled()) {
                sendQueuedText(rep);
            } else {
                if (isChatConsentPending()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    View dialogView = getActivity().getLayoutInflater().inflate(LayoutRes.siq_dialog_textview, null);
                    builder.setView(dialogView);
                    TextView text = (TextView) dialogView.findViewById(ViewIds.siq_dialog_textview);
                    text.setTypeface(UiUtils.getTypeface());
                    text.setMovementMethod(LinkMovementMethod.getInstance());
                    String mainText = getString(StringRes2.livechat_gdpr_chatconsent);
                    String moreInfo = getString(StringRes2.livechat_gdpr_learnmore);
                    final String url = ChatUtils.getPrivacyPolicyUrl();
                    if (TextUtils.isEmpty(url))
                        text.setText(mainText);
                    else {
                        SpannableString str = new SpannableString(mainText + " " + moreInfo);
                        str.setSpan(new ClickableSpan() {

                            @Override
                            public void onClick(View widget) {
                                ChatUtils.openUrl(url);
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setColor(Color.BLACK);
                                ds.setUnderlineText(true);
                            }
                        }, mainText.length() + 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        str.setSpan(new ForegroundColorSpan(Color.BLACK), mainText.length() + 1, str.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        text.setText(str);
                    }
                    builder.setPositiveButton(StringRes2.livechat_gdpr_chatconsent_accept, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            SharedPreferences.Editor editor = UiUtils.getPreferences().edit();
                            editor.putBoolean("chat_consent", true);
                            editor.apply();
                            sendQueuedText(rep);
                            refreshMessages();
                        }
                    });

                    builder.setNegativeButton(StringRes2.livechat_gdpr_chatconsent_decline, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //Decline
                            dialog.dismiss();
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ThemeUtils.resolveColor(getContext(),
                                    ColorRes2.colorAccent));
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeUtils.resolveColor(getContext(),
                                    ColorRes2.colorAccent));
                        }
                    });
                    dialog.show();
                } else {
                    sendQueuedText(rep);
                    refreshMessages();
                }

            }
        }
    }

    /**
     * Form department answer: with network, it assigns the department, writes the name as a type 2
     * visitor message and sends it through FormMessageSender.
     */
    @Override
    public void onDepartmentSelected(Department D) {
        if(UiUtils.isNetworkAvailable()){
            if (binding != null && binding.getInput() != null)
                ChatUtils.hideKeyboard(binding.getInput());

            chat.setDeptid(D.getId());
            chat.setDeptname(D.getName());
            // The chat row is written only while an activity is attached.
            if (getActivity() != null) CursorUtility.INSTANCE.syncConversation(getActivity().getContentResolver(), chat);
            ContentResolver cr = getActivity().getContentResolver();
            long currentTime = ChatRuntime.getLastSyncTime();
            ChatMessage msg = new ChatMessage2(chat.getChid(), 2, ChatUtils.getSenderId(), currentTime, currentTime,
                    ZohoLDContract.MSGSTATUS.NOTSENT.value()).setMessage(D.getName()).setMsgId("" + currentTime).setSenderName(ChatUtils.getVisitorName()).build();

            CursorUtility.INSTANCE.insertMessage(cr, msg);
            refreshMessages();
            FormMessageSender formMsgSender = new FormMessageSender(chat, ChatUtils.getCurrentFormKey(), D.getName());
            formMsgSender.setListener(ChatFragment.this);
            formMsgSender.start();
        }else{
            Toast.makeText(getContext(), StringRes2.livechat_common_nointernet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reloads the chat by chid, falling back to a temp chat, and sends the department name through
     * FormMessageSender. No visitor row is written here.
     */
    @Override
    public void requestTransfer(Department D, String chid) {
        if(UiUtils.isNetworkAvailable()){
            this.chat = ChatUtils.getChat(chid);
            if (this.chat == null)
                this.chat = ChatUtils.getChat("temp_chid");
            if (this.chat == null)
                this.chat = ChatUtils.getChat("trigger_temp_chid");
            FormMessageSender formMsgSender = new FormMessageSender(chat, ChatUtils.getCurrentFormKey(), D.getName());
            formMsgSender.setListener(ChatFragment.this);
            formMsgSender.start();
            refreshMessages();
        }else{
            Toast.makeText(getContext(), StringRes2.livechat_common_nointernet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the visitor's confirmation text as a type 2 row. Then the boolean is sent as "true"
     * or "false" through FormMessageSender, on the proactive chat when a trigger chat is active,
     * else on a temp chat.
     */
    @Override
    public void sendConfirmation(String message, boolean b) {
        if(UiUtils.isNetworkAvailable()) {
            if (binding != null && binding.getInput() != null)
                ChatUtils.hideKeyboard(binding.getInput());

            ContentResolver cr = getActivity().getContentResolver();
            long currentTime = ChatRuntime.getLastSyncTime();
            ChatMessage msg = new ChatMessage2(chat.getChid(), 2, ChatUtils.getSenderId(), currentTime, currentTime, ZohoLDContract.MSGSTATUS.NOTSENT.value()).setMessage(message).setMsgId("" + currentTime).setSenderName(ChatUtils.getVisitorName()).build();

            CursorUtility.INSTANCE.insertMessage(cr, msg);
            refreshMessages();
            String chid = UiUtils.getPreferences().getString("proactive_chid", null);
            SalesIQChat c = null;
            if (chid != null && ChatUtils.isTriggerChatActive())
                c = ChatUtils.getChat(chid);
            if (c == null)
                c = ChatUtils.getChat("temp_chid");
            if (c == null)
                c = ChatUtils.getChat("trigger_temp_chid");

            FormMessageSender formMsgSender = new FormMessageSender(c, ChatUtils.getCurrentFormKey(), String.valueOf(b));
            formMsgSender.setListener(ChatFragment.this);
            formMsgSender.start();
        }else{
            Toast.makeText(getContext(), StringRes2.livechat_common_nointernet, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Prefills the input from the saved name, email or phone preference that matches the field
     * key; guest names are not used. The list is refreshed whether or not anything was filled.
     */
    @Override
    public void fillVisitorField(ChatEventListener listener) {
        if(listener.getInput().getField() != null) {
            String port_key = listener.getInput().getField().getKey();
            String value = null;
            if (port_key.equalsIgnoreCase("visitor_name")) {
                String name = UiUtils.getPreferences().getString("livechatname", null);
                if (!ChatUtils.isGuestName(name))
                    value = name;

            } else if (port_key.equalsIgnoreCase("visitor_email")) {
                value = UiUtils.getPreferences().getString("livechatemail", null);
            } else if (port_key.equalsIgnoreCase("visitor_phone")) {
                value = UiUtils.getPreferences().getString("livechatphone", null);
            }

            if (value != null) {
                binding.getInput().setText(value);
                binding.getInput().setSelection(binding.getInput().getText().toString().length());
            }
        }
        refreshMessages();
    }

    /**
     * Applies the configured language to the default locale and resources, sets up the action bar,
     * loads the chat and announces it as open. It runs after onCreateView, so binding exists when
     * initChat runs.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        try {
            final String lang = ChatUtils.getLanguage();
            if (lang != null && lang.trim().length() > 0) {

                // Locale.setDefault changes the process-wide default, not only this fragment.
                final Locale locale_s = new Locale(lang);
                Locale.setDefault(locale_s);
                final Configuration config = new Configuration();
                config.locale = locale_s;
                getResources().updateConfiguration(config, null);
            }
        } catch (Exception e) {
            ChatUtils.log(e);
        }

        if (getActivity() != null)
            actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        if (actionBar != null) {
            if (getContext() != null)
                actionBar.setBackgroundDrawable(new ColorDrawable(ThemeUtils.resolveColor(getContext(), ColorRes2.siq_toolbar_backgroundcolor)));
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setSubtitle(null);
        }

        try {
            // A missing chid runs the close-path cleanup instead of initChat.
            loadChatFromArgs();
        } catch (Exception e) {
            isNavigationHidden();
        }

        // The open chat id is the row's primary id, not its chid.
        if (chat != null)
            ChatUtils.setOpenChatId(chat.getPkid());

        if (AppContextHolder.ChatConfig.getListener() != null) {
            if (chat != null)
                AppContextHolder.ChatConfig.getListener().handleChatViewOpen(chat.getVisitid());
        }
    }

    /**
     * Handles request codes sent from this class: 0 file chooser, 1 camera capture, and 301 and
     * 302 replayed from permission dialogs.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        switch (requestCode) {
            case 0:
                // A picked file goes to the preview, which keeps the stream and uploads it only if
                // the visitor presses send.
                if (resultCode == Activity.RESULT_OK) {
                    final Uri selectedImage = imageReturnedIntent.getData();
                    String filetype = getMimeType(selectedImage);
                    String filename = ImageUtils.INSTANCE.getFileNameFromUri(selectedImage);
                    try {
                        InputStream inputStream = openUriStream(selectedImage);
                        showImagePreview(filename, filetype, inputStream);
                    } catch (Exception e) {
                        ChatUtils.log(e);
                    }

                }
                break;
            case 1:
                // The camera result relies on launchUri set by openCamera; without it nothing
                // happens.
                if (resultCode == Activity.RESULT_OK && SessionState.launchUri != null) {

                    getActivity().getContentResolver().notifyChange(SessionState.launchUri, null);

                    File imageFile;
                    // From API 24 the URI is a FileProvider one, so the file is found by name in
                    // the disk cache instead of by the URI path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String filename = ImageUtils.INSTANCE.getFileNameFromUri(SessionState.launchUri);
                        imageFile = ImageUtils.INSTANCE.getFileFromDisk(filename);
                    } else
                        imageFile = new File(SessionState.launchUri.getPath());

                    MediaScannerConnection.scanFile(getContext(), new String[]{imageFile.getAbsolutePath()}, null,
                            new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                }
                            });
                    try {
                        String filetype = getMimeType(SessionState.launchUri);
                        long time = ChatRuntime.getLastSyncTime();
                        String originalName = imageFile.getName();
                        ImageUtils imageUtils = ImageUtils.INSTANCE;
                        // checkImageDimension returns the file to upload, named by getFileName
                        // with the original name and current time. Only its bounds are decoded
                        // (inJustDecodeBounds), so no bitmap is loaded.
                        File tmpfile = imageUtils.checkImageDimension(imageFile, imageUtils.getFileName(originalName, time));
                        BitmapFactory.Options bfo = new BitmapFactory.Options();
                        bfo.inJustDecodeBounds = true;
                        bfo.inInputShareable = false;
                        bfo.inPurgeable = true;
                        bfo.inPreferredConfig = Bitmap.Config.ALPHA_8;
                        bfo.inDither = true;
                        BitmapFactory.decodeFile(tmpfile.getAbsolutePath(), bfo);
                        final long fileSize = tmpfile.length();

                        // The cap is 50000000 bytes, about 47.7 MiB. Larger files are deleted and
                        // a toast is shown.
                        if (fileSize <= 50000000L) {
                            Hashtable<String, String> dimensions = imageUtils.getDimensions(bfo.outWidth, bfo.outHeight);
                            AttachmentInfo info = new AttachmentInfo(filetype, null, dimensions, fileSize, originalName, tmpfile.getAbsolutePath(), time);

                            ContentResolver cr = AppContextHolder.getInstance().getAppContext().getContentResolver();
                            // With no chat, or status 7 or 6, the attachment is stored through
                            // setVisitorInfo while a share-file question creates or restarts the
                            // chat. Otherwise a type 3 SENDING row is written and uploaded.
                            if (chat == null) {
                                createChatWithText(getString(StringRes2.livechat_messages_sharefile_ques));
                                ChatRuntime.setVisitorInfo(info);
                                refreshMessages();
                                updateInputState();
                            } else if (chat.getStatus() == 7) {
                                sendProactiveQuestion(getString(StringRes2.livechat_messages_sharefile_ques));
                                ChatRuntime.setVisitorInfo(info);
                                refreshMessages();
                                updateInputState();
                            } else if (chat.getStatus() == 6 ){
                                sendQueuedText(getString(StringRes2.livechat_messages_sharefile_ques));
                                ChatRuntime.setVisitorInfo(info);
                                refreshMessages();
                                updateInputState();
                            } else {
                                ChatMessage msg = new ChatMessage2(chat.getChid(), 3, ChatUtils.getSenderId(), time, time, ZohoLDContract.MSGSTATUS.SENDING.value()).setSenderName(ChatUtils.getVisitorName()).setMsgId("" + time).setAttachment(info).build();
                                CursorUtility.INSTANCE.syncMessage(cr, msg);
                                refreshMessages();
                                updateInputState();
                                FileUploadManager.getInstance().upload(tmpfile.getAbsolutePath(), msg, false);
                            }
                        } else {
                            tmpfile.delete();
                            Toast.makeText(AppContextHolder.getInstance().getAppContext(), StringRes2.livechat_messages_alert_upload_filesizeexceed, Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        ChatUtils.log(e);
                    }

                }
                break;
            case 301:
                // Replayed from the storage permission dialog's dismiss. It opens the chooser if
                // permission is now granted; otherwise it records a lasting denial when no
                // rationale is due.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 &&
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);

                    try {
                        startActivityForResult(Intent.createChooser(intent,
                                "Select a File to Upload"), 0);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), "Please install a File Manager.",
                                Toast.LENGTH_SHORT).show();
                    }
                } else if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    PermissionHelper.setPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE);
                    return;
                }
                break;
            case 302:
                // Same for the camera: a granted permission opens it, otherwise a denial with no
                // rationale due is recorded.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 &&
                        ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                    return;
                }
                if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    PermissionHelper.setPermissionDenied(Manifest.permission.CAMERA);
                }
                break;

            default:
                break;
        }
    }

    /**
     * The attach button opens the attachment chooser. The send button routes trimmed text: with
     * form flow off it goes straight to sendUserTextDirect; with form flow on it goes through the
     * consent dialog when pending, then sendUserText.
     */
    @Override
    public void onClick(View view) {
        if (view == binding.getAttachButton()) {
            if (canChatEnabledAttach()) {
                final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

                final AttachmentAdapter attachmentAdapter = new AttachmentAdapter();

                // Screenshot only while no capture is active, photo always, file sharing when
                // enabled. The click handler tells options apart by their icon id.
                if (ChatUtils.isScreenshotEnabled() && !ScreenshotState.active) {
                    attachmentAdapter.addItem(new AttachOption(getString(StringRes2.livechat_messages_option_takescreenshot), DrawableIds.salesiq_vector_screenshot));
                }

                attachmentAdapter.addItem(new AttachOption(getString(StringRes2.livechat_messages_option_takephoto), DrawableIds.salesiq_vector_camera));

                if (ChatUtils.isFileShareEnabled()) {
                    attachmentAdapter.addItem(new AttachOption(getString(StringRes2.livechat_messages_option_sharefile), DrawableIds.salesiq_vector_attach));
                }
                RecyclerView recyclerView = new RecyclerView(getContext());
                recyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(attachmentAdapter);
                alertDialogBuilder.setView(recyclerView);
                attachmentAdapter.setOnAttachmentClickListener(new AttachmentAdapter.OnAttachmentClickListener() {
                    @Override
                    public void onAttachmentClick(int position) {
                        AttachOption item = attachmentAdapter.getItem(position);

                        if (item.getIcon() == DrawableIds.salesiq_vector_screenshot) {
                            // Starting a screenshot marks the capture active, tells the host
                            // listener the chat view closed and finishes the activity.
                            // sharePendingScreenshot uploads the captured file when initChat runs
                            // again.
                            if (ScreenshotState.active) {
                                AppContextHolder.getInstance().stopScreenshot();
                            } else {
                                ScreenshotState.active = true;

                                if (getActivity() != null) {
                                    if (AppContextHolder.ChatConfig.getListener() != null) {
                                        AppContextHolder.ChatConfig.getListener().handleChatViewClose(chat.getVisitid());
                                    }

                                    getActivity().finish();
                                }
                            }


                        } else if (item.getIcon() == DrawableIds.salesiq_vector_camera) {
                            openCamera();
                        } else if (item.getIcon() == DrawableIds.salesiq_vector_attach) {
                            // API 23 or later without storage permission: the explanatory dialog
                            // when it was denied before, otherwise a system request with code 301.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 &&
                                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                if (PermissionHelper.isPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                    PermissionHelper.showPermissionDialog(getActivity(), 301,getActivity().getString(StringRes2.livechat_permission_sendfile)).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            onActivityResult(301, Activity.RESULT_CANCELED, null);
                                        }
                                    });
                                } else {
                                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 301);
                                }
                            } else {
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("*/*");
                                intent.addCategory(Intent.CATEGORY_OPENABLE);

                                try {
                                    startActivityForResult(Intent.createChooser(intent,
                                            "Select a File to Upload"), 0);
                                } catch (ActivityNotFoundException ex) {
                                    Toast.makeText(getActivity(), "Please install a File Manager.",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }


                        // The chooser closes after any option, including a permission prompt.
                        attachDialog.dismiss();
                    }
                });


                attachDialog = alertDialogBuilder.create();

                attachDialog.show();
            }
        } else if (view == binding.getSendButton()) {
            // Blank text after trimming does nothing.
            String text = binding.getInput().getText().toString().trim();
            if (text.length() > 0) {
                if (!ChatUtils.isFormFlowEnabled()) {
                    sendUserTextDirect(text);
                } else {
                    if(isChatConsentPending()){
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        View dialogView = getActivity().getLayoutInflater().inflate(LayoutRes.siq_dialog_textview, null);
                        builder.setView(dialogView);
                        TextView text_view = (TextView) dialogView.findViewById(ViewIds.siq_dialog_textview);
                        text_view.setTypeface(UiUtils.getTypeface());
                        text_view.setMovementMethod(LinkMovementMethod.getInstance());
                        String mainText = getString(StringRes2.livechat_gdpr_chatconsent);
                        String moreInfo = getString(StringRes2.livechat_gdpr_learnmore);
                        final String url = ChatUtils.getPrivacyPolicyUrl();
                        if(TextUtils.isEmpty(url))
                            text_view.setText(mainText);
                        else{
                            SpannableString str = new SpannableString(mainText+" "+moreInfo);
                            str.setSpan(new ClickableSpan() {

                                @Override
                                public void onClick(View widget) {
                                    ChatUtils.openUrl(url);
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(Color.BLACK);
                                    ds.setUnderlineText(true);
                                }
                            }, mainText.length()+1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            str.setSpan(new ForegroundColorSpan(Color.BLACK), mainText.length()+1, str.length(),
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            text_view.setText(str);
                        }
                        builder.setPositiveButton(StringRes2.livechat_gdpr_chatconsent_accept, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                SharedPreferences.Editor editor = UiUtils.getPreferences().edit();
                                editor.putBoolean("chat_consent", true);
                                editor.apply();
                                // Accepting consent sends the trimmed text captured at click time,
                                // not what the box holds later.
                                sendUserText(text);
                            }
                        });

                        builder.setNegativeButton(StringRes2.livechat_gdpr_chatconsent_decline, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //Decline
                                dialog.dismiss();
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.setOnShowListener( new DialogInterface.OnShowListener()
                        {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ThemeUtils.resolveColor(getContext(),
                                        ColorRes2.colorAccent));
                                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ThemeUtils.resolveColor(getContext(),
                                        ColorRes2.colorAccent));
                            }
                        });
                        dialog.show();
                    }
                    else
                        sendUserText(text);
                }
            }
        }
    }

    /**
     * Rebuilds the menu each time. Item 2 (end chat) appears for chats with a visitor id that are
     * not status 3, 4, 6 or 7. Item 1 (email transcript) appears for finished chats with an
     * attender, a visitor id and transcripts enabled. It also reapplies the status bar and toolbar
     * colours and the title.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        try {
            if(chat != null && chat.getStatus() != 7 && chat.getStatus() != 6 &&
                    chat.getStatus() != 4 && chat.getStatus() != 3 && chat.getVisitorid() != null) {
                Typeface face = UiUtils.getTypeface();
                CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(face);
                SpannableString spannableString = new SpannableString(getContext().getString(StringRes2.livechat_messages_option_endchat));
                spannableString.setSpan(typefaceSpan, 0, spannableString.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                menu.add(0, 2, 0, spannableString);
            }else if(chat != null && chat.getStatus() == 4 && ChatUtils.toStringOrEmpty(chat.getAttenderid()).length() > 0
                    && !TextUtils.isEmpty(chat.getVisitorid()) && ChatUtils.isEmailTranscriptEnabled() && ChatUtils.canSendTranscript()) {
                menu.add(0, 1, 0, StringRes2.livechat_messages_email_title);
            }

            if(getActivity() != null)
                getActivity().getWindow().setStatusBarColor(
                        ThemeUtils.resolveColor(getActivity(), ColorRes2.siq_statusbar_color));
            if (getContext() != null)
                actionBar.setBackgroundDrawable(new ColorDrawable(ThemeUtils.resolveColor(getContext(),
                        ColorRes2.siq_toolbar_backgroundcolor)));
            updateTitle();
        } catch (Exception e) {
            ChatUtils.log(e);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Inflates the chat layout and builds the binding that every other method uses.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.siq_fragment_chat, container, false);
        binding = new ChatBinding(view);
        RelativeLayout mainLayout = (RelativeLayout) view.findViewById(ViewIds.siq_parent_layout);
        return view;
    }

    /**
     * Stops the typing loop and detaches image download listeners.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (typingHandler != null)
            typingHandler.removeCallbacksAndMessages(null);
        ImageDownloadManager.getInstance().clearListeners();
    }

    /**
     * Countdown finished: the end-chat timer bar is hidden.
     */
    @Override
    public void onFinish() {
        binding.getEndTimerLayout().setVisibility(View.GONE);
    }

    /**
     * Home acts as back. Ids 2 and 1 match the end-chat and email items added in
     * onCreateOptionsMenu. share_image is consumed with no action.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (getActivity() != null)
                getActivity().onBackPressed();
            return true;
        } else if (item.getItemId() == ViewIds.share_image) {
            return true;
        } else if (item.getItemId() == 2) {
            if (null != chat)
                showEndChatConfirm();
            return true;
        } else if (item.getItemId() == 1) {
            showEmailDialog();
            return true;
        }
        return false;
    }

    /**
     * Undoes onResume: hides the keyboard, marks the chat not visible, unregisters the receiver,
     * cancels the countdown, saves the draft and stops audio playback.
     */
    @Override
    public void onPause() {
        super.onPause();
        ChatUtils.hideKeyboard(binding.getInput());
        UiUtils.setChatVisible(false, "temp_chid");
        if (getActivity() != null)
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(chatReceiver);
        if (replyCountdownTimer != null)
            replyCountdownTimer.cancel();
        saveDraft();

        AudioPlayer2.stopPlayback();
    }

    /**
     * A storage (301) grant opens the file chooser; a camera (302) grant opens the camera. A
     * refusal with no rationale due is recorded as lasting, so the next attempt shows the
     * explanatory dialog instead of the system prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 301:
                if (permissions.length >= 1 && permissions[0].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE) &&
                        (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);

                    try {
                        startActivityForResult(Intent.createChooser(intent,
                                "Select a File to Upload"), 0);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), "Please install a File Manager.",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        PermissionHelper.setPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE);
                        return;
                    }
                }
                break;
            case 302:
                if (permissions.length >= 1 && permissions[0].equalsIgnoreCase(Manifest.permission.CAMERA) &&
                        (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    openCamera();
                } else {
                    if (!shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        PermissionHelper.setPermissionDenied(Manifest.permission.CAMERA);
                        return;
                    }
                }
                break;
        }
    }

    /**
     * Re-reads the chat row by primary id (not for finished chats), redraws, registers the
     * receiver, and for unfinished chats clears e_2.a rows, notifications and the unread count. It
     * restarts the end-chat countdown while chatting and restores the draft.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (chat != null && (chat.getStatus() != 4) && chat.getPkid() != null && chat.getPkid().length() > 0) {
            ChatUtils.logDebug("UI | ChatFragment | onresume: pkid is not null");
            // Reads the full conversation row by _id, so changes written while the fragment was
            // paused are picked up.
            String sql = "SELECT * FROM SIQ_CONVERSATIONS WHERE _id = '" + chat.getPkid() + "'";
            Cursor cursor = null;
            try {
                cursor = CursorUtility.INSTANCE.executeRawQuery(sql);
                if (cursor.moveToFirst())
                    chat = new SalesIQChat(cursor);

            } catch (Exception e) {
                ChatUtils.log(e);
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        refreshMessages();
        updateInputState();

        // A finished chat is not marked visible.
        if (chat == null || chat.getStatus() != 4)
            UiUtils.setChatVisible(true, chat != null ? chat.getChid() : "temp_chid");
        if (getActivity() != null)
            LocalBroadcastManager.getInstance(getActivity()).registerReceiver(chatReceiver,
                    new IntentFilter("receivelivechat"));

        if (chat != null) {
            if (chat.getStatus() != 4) {
                ContentResolver cr_1 = AppContextHolder.getInstance().getAppContext().getContentResolver();
                CursorUtility.INSTANCE.delete(cr_1, ZohoLDContract.e_2.a, null, null);
                NotificationHelper.clear(getContext());

                chat.setUnreadCount(0);
                ContentResolver cr = AppContextHolder.getInstance().getAppContext().getContentResolver();
                CursorUtility.INSTANCE.syncConversation(cr, chat);
            }

            // Restarts the countdown from the stored timer fields, since onPause cancelled it.
            if (chat.getStatus() == 2)
                startEndChatTimer(chat.getTimerStartTime(), chat.getTimerEndTime());

            if (null != chat.getDraft() && chat.getDraft().length() > 0) {
                binding.getInput().setText(chat.getDraft());
                binding.getInput().setSelection(binding.getInput().getText().length()); //set cursor to the end
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * When not CONNECTED, typing starts polling. When chatting and no text has been reported yet,
     * the typing loop restarts at once. removeMessages keeps only one loop running.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (!(LiveChatAdapter.w() == LiveChatAdapter.Status.CONNECTED)) {
            ChatRuntime.startPolling();
        } else if (null != chat && chat.getStatus() == 2 &&
                lastTypedText.equals("")) {
            // first typing notification
            if (null != typingHandler) {
                typingHandler.removeMessages(0);
                typingHandler.sendEmptyMessage(0);
            }
        }

    }

    /**
     * Colours the remaining-seconds number in the localized template. Example: "Ends in %1$s s"
     * has the placeholder at 8, and 45 seconds left colours 8 to 10 of "Ends in 45 s".
     */
    @Override
    public void onTick(int timeLeft) {
        // Shown only when the chat has a non-zero timer end time.
        if (chat != null && chat.getTimerEndTime() != 0) {

            binding.getEndTimerLayout().setVisibility(View.VISIBLE);
            String timerText = getResources().getString(StringRes2.livechat_messages_endchattimer);
            int startIndex = timerText.indexOf("%1$s");
            int endIndex = String.valueOf(timeLeft).length() + startIndex;
            String timeLeftString = String.format(timerText, String.valueOf(timeLeft));

            SpannableString spannableString = new SpannableString(timeLeftString);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#D6473F")), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            binding.getEndTimerText().setText(spannableString);
        }
    }

    /**
     * Press-and-hold voice recording on the send button. It works only with an empty input;
     * otherwise it returns false. Down starts recording once record-audio permission is held, move
     * slides to cancel, and up stops and uploads recordings of at least one second.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (isInputEmpty()) {
            int action = event.getAction();
            int currentX = (int) event.getRawX();
            switch (action) {
                case MotionEvent.ACTION_DOWN:

                    // Without RECORD_AUDIO on API 23 or later, a permission dialog or a request
                    // with code 305 is shown, and the touch is consumed without recording.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1 &&
                            ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        if (PermissionHelper.isPermissionDenied(Manifest.permission.RECORD_AUDIO)) {
                            PermissionHelper.showPermissionDialog(getActivity(), 305,
                                    getResources().getString(StringRes2.livechat_permission_recording)).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    onActivityResult(305, Activity.RESULT_CANCELED, null);
                                }
                            });
                        } else {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, 305);
                        }
                        return true;
                    }
                    binding.getRecordLayout().setVisibility(View.VISIBLE);
                    binding.getRecordIcon().setColorFilter(ThemeUtils.resolveColor(binding.getRecordIcon().getContext()
                            , ColorRes2.siq_chat_input_active_recordiconcolor), PorterDuff.Mode.SRC_ATOP);
                    binding.getMessageInputLayout().setVisibility(View.INVISIBLE);
                    touchedX = (int) event.getRawX();
                    limitXValue = (int) ((v.getX() + v.getWidth()) / 4.0F);
                    startRecording();

                    break;

                case MotionEvent.ACTION_MOVE:
                    if (audioRecorder != null) {
                        if (event.getRawX() - currentX > 0.5) {
                            audioRecorder.u(false);
                        } else {
                            audioRecorder.u(true);
                        }
                    }

                    // diffX is how far left of the touch-down point the finger is. Opacity fades
                    // from 1 to 0 over limitXValue; a limit of 240 and diff of 60 give 0.75.
                    int diffX = (int) (touchedX - event.getRawX());
                    if (diffX > 0) {
                        binding.getSlideToCancelView().setX(-diffX);
                        float opacity = (float) (limitXValue - diffX) / limitXValue;
                        // At zero opacity, or if the chat finished meanwhile, the recording is
                        // dropped with a short vibration. A synthetic ACTION_UP then resets the
                        // button; that up finds recording false and uploads nothing.
                        if (opacity <= 0 || (chat != null && chat.getStatus() == 4)) {
                            if (recording) {
                                try {
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VibrationEffect.createOneShot(150, 10));
                                    } else {
                                        ((Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE)).vibrate(150);
                                    }
                                } catch (Exception e) {
                                }

                                stopRecording();

                                //To reset the timer
                                resetRecordTimer();

                                // Simulate a touch-up so the send button resets without waiting for the finger to lift
                                MotionEvent eventup = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100, MotionEvent.ACTION_UP, 0, 0, 0);
                                binding.getSendButton().dispatchTouchEvent(eventup);
                            }
                            return true;
                        }
                        binding.getSlideToCancelView().setAlpha(opacity);
                        return true;
                    } else {
                        binding.getSlideToCancelView().setX(0);
                        binding.getSlideToCancelView().setAlpha(1f);
                    }
                    break;

                case MotionEvent.ACTION_UP:

                    // recording is copied before stopRecording clears it.
                    boolean wasrecording = recording;

                    stopRecording();
                    // getRecordSeconds of 1 or more means at least 10 ticks, about one second.
                    if (wasrecording && getRecordSeconds() >= 1) {
                        // A chat that finished during recording gets no upload; the controls are
                        // just reset.
                        if (chat != null && chat.getStatus() == 4) {
                            resetVoiceButton();
                            resetRecordTimer();
                            return true;
                        }
                        if (uri_.getPath() != null) {
                            File file = new File(uri_.getPath());
                            MediaScannerConnection.scanFile(getActivity(), new String[]{file.getAbsolutePath()}, null,
                                    new MediaScannerConnection.OnScanCompletedListener() {
                                        @Override
                                        public void onScanCompleted(String path, Uri uri) {
                                        }
                                    });
                        }

                        String filetype = getMimeType(uri_);
                        String filename = ImageUtils.INSTANCE.getFileNameFromUri(uri_);
                        try {
                            InputStream inputStream = openUriStream(uri_);
                            // The stream's available() count is used as the file size.
                            uploadFile(filename, filetype, inputStream, inputStream.available());
                        } catch (Exception e) {
                            ChatUtils.log(e);
                        }
                    }


                    //To reset the timer
                    resetRecordTimer();
                    resetVoiceButton();

                    break;
            }
            return true;
        }

        return false;
    }

    /**
     * Title priority: status 3 or 4 shows "#visitid | question" (visit 42 and question Help give
     * "#42 | Help"). A form collecting details on a temp or active trigger chat shows the
     * waiting-details text. A real status 1 or 5 chat with no attender shows waiting-for-response.
     * After that come the attender name, the configured title, then the default title.
     */
    public void updateTitle() {
        if (chat != null && (chat.getStatus() == 3 || chat.getStatus() == 4)) {
            Spannable spn = EmojiManager.getInstance().format(ChatUtils.unescapeHtml(chat.getQuestion()));
            String title = "";
            if (chat.getVisitid() != null && chat.getVisitid().length() > 0)
                title = "#" + chat.getVisitid() + " | " + spn;
            else
                title = "" + spn;
            actionBar.setTitle(title);
        } else if (ChatUtils.isFormActive() && chat != null && (chat.getStatus() == 5 || chat.getStatus() == 1) &&
                (chat.getChid().equals("temp_chid") || chat.getChid().equals("trigger_temp_chid") ||
                        chat.getChid().equalsIgnoreCase(UiUtils.getPreferences().getString("proactive_chid", "")) && ChatUtils.isTriggerChatActive())) {
            actionBar.setTitle(StringRes2.livechat_conversation_subtitle_waiting_details);
        } else if (chat != null && (chat.getStatus() == 1 || chat.getStatus() == 5) && chat.getAttenderName() == null &&
                !chat.getChid().equals("temp_chid") && !chat.getChid().equals("trigger_temp_chid")) {
            actionBar.setTitle(StringRes2.livechat_operator_waiting_response);
        } else if (chat != null && ChatUtils.toStringOrEmpty(chat.getAttenderName()).length() > 0) {
            Spannable spn = EmojiManager.getInstance().format(ChatUtils.unescapeHtml(chat.getAttenderName()));
            actionBar.setTitle(spn);
        } else if (null != AppContextHolder.ChatConfig.getTitle()) {
            actionBar.setTitle(AppContextHolder.ChatConfig.getTitle());
        } else {
            actionBar.setTitle(StringRes2.livechat_messages_title);
        }
    }

    /**
     * Shows a full-screen overlay window with the picked file before upload. Types containing img,
     * jpg, jpeg, gif or png are copied to a file and displayed. Others show a file icon, and their
     * stream stays open until send.
     */
    public void showImagePreview(final String fileName, final String mime, final InputStream inputStream) {
        try {
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View screenShotLayout = layoutInflater.inflate(LayoutRes.siq_image_preview, null);
            final ImageView imgPreview = (ImageView) screenShotLayout.findViewById(ViewIds.siq_imagepreview);
            final ImageView closebtn = (ImageView) screenShotLayout.findViewById(ViewIds.siq_imgpreview_back);
            final FrameLayout sendBtn = (FrameLayout) screenShotLayout.findViewById(ViewIds.siq_imagepreview_send_layout);
            sendBtn.setBackground(ThemeUtils.createShape(GradientDrawable.OVAL, ThemeUtils.
                    resolveColor(sendBtn.getContext(),
                            ColorRes2.siq_chat_screenshot_preview_icon_background_color)));
            ImageView send_icon = (ImageView) screenShotLayout.findViewById(ViewIds.siq_imagepreview_send_icon);
            send_icon.setImageDrawable(ChatUtils.getTintedDrawable(sendBtn.getContext(),
                    DrawableIds.salesiq_vector_send, Color.WHITE));
            TextView titleView = (TextView) screenShotLayout.findViewById(ViewIds.siq_imgpreview_title);

            Typeface face = UiUtils.getTypeface();
            CustomTypefaceSpan typefaceSpan = new CustomTypefaceSpan(face);
            SpannableString spannableString = new SpannableString(titleView.getContext().getString(StringRes2.livechat_messages_sharescreenshot));
            spannableString.setSpan(typefaceSpan, 0, spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(spannableString);

            final File[] imgFile = new File[1];
            DisplayImageOptions options =
                    new DisplayImageOptions.Builder()
                            .v(true).w(true).y(true).bitmapConfig(Bitmap.Config.RGB_565).build();
            // Size is the stream's available() count at preview time, passed on to the upload.
            final long size = inputStream.available();

            // Substring test: image/png matches, while image/webp does not and is handled as a
            // plain file.
            if (mime.contains("img") || mime.contains("jpg") || mime.contains("jpeg") || mime.contains("gif") || mime.contains("png")) {
                Typeface face1 = UiUtils.getTypeface();
                CustomTypefaceSpan typefaceSpan1 = new CustomTypefaceSpan(face1);
                SpannableString spannableString1 = new SpannableString(titleView.getContext().getString(StringRes2.livechat_messages_shareimage));
                spannableString1.setSpan(typefaceSpan1, 0, spannableString1.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setText(spannableString1);
                ImageUtils imageUtils = ImageUtils.INSTANCE;
                imgFile[0] = imageUtils.putImageInSdcard(imageUtils.writeImageToFile(inputStream, fileName), fileName);
                ImageLoader.getInstance().displayImage(ChatUtils.toFileUri(imgFile[0]), imgPreview, options);
            } else {
                Typeface face1 = UiUtils.getTypeface();
                CustomTypefaceSpan typefaceSpan1 = new CustomTypefaceSpan(face1);
                SpannableString spannableString1 = new SpannableString(titleView.getContext().getString(StringRes2.livechat_messages_option_sharefile));
                spannableString1.setSpan(typefaceSpan1, 0, spannableString1.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                titleView.setText(spannableString1);
                imgPreview.setImageResource(DrawableIds.salesiq_fileicon);
            }

            // The overlay fills the screen, lays out in screen space, and is neither touch-modal
            // nor focusable.
            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.height = UiUtils.getScreenHeight();
            params.width = UiUtils.getScreenWidth();
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
            params.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            final WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(screenShotLayout, params);

            closebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    windowManager.removeViewImmediate(screenShotLayout);
                }
            });

            final File finalImgFile = imgFile[0];
            sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Send removes the overlay first, then uploads as an image or a file by the
                    // same type test.
                    windowManager.removeViewImmediate(screenShotLayout);
                    try {
                        if (mime.contains("img") || mime.contains("jpg") || mime.contains("jpeg") || mime.contains("gif") || mime.contains("png")) {
                            uploadImageFile(finalImgFile, fileName, mime, size);
                        } else {
                            uploadFile(fileName, mime, inputStream, size);
                        }
                    } catch (Exception e) {
                        ChatUtils.log(e);
                    }
                }
            });

        } catch (Exception e) {
            ChatUtils.log(e);
        }
    }

    /**
     * Uploads a non-image file. It copies the stream into the cache under a time-based name and
     * routes it like uploadImageFile, with message type 7 for audio types, 38 for video and 4
     * otherwise; audio/x-wav gives 7. The stream is closed in the finally block on every path.
     */
    public void uploadFile(String filename, String filetype, InputStream inputStream, long fileSize) {
        try {
            // Files over 50000000 bytes only get a toast.
            if (fileSize <= 50000000L) {
                long time = ChatRuntime.getLastSyncTime();
                String imageFilePath = ImageUtils.INSTANCE.putFileinCache(inputStream,
                        ImageUtils.INSTANCE.getFileName(filename, time));
                AttachmentInfo info = new AttachmentInfo(filetype, null, null, fileSize, filename, imageFilePath, time);

                ContentResolver cr = AppContextHolder.getInstance().getAppContext().getContentResolver();
                if (chat == null) {
                    createChatWithText(getString(StringRes2.livechat_messages_sharefile_ques));
                    ChatRuntime.setVisitorInfo(info);
                    refreshMessages();
                } else if (chat.getStatus() == 7) {
                    sendProactiveQuestion(getString(StringRes2.livechat_messages_sharefile_ques));
                    ChatRuntime.setVisitorInfo(info);
                    refreshMessages();
                    updateInputState();
                } else if (chat.getStatus() == 6 ) {
                    sendQueuedText(getString(StringRes2.livechat_messages_sharefile_ques));
                    ChatRuntime.setVisitorInfo(info);
                    refreshMessages();
                } else {
                    int type = 4;
                    if (filetype.contains("audio"))
                    {
                        type = 7;
                    } else if (filetype.contains("video"))
                    {
                        type = 38;
                    }
                    ChatMessage msg = new ChatMessage2(chat.getChid(), type, ChatUtils.getSenderId(), time, time,
                            ZohoLDContract.MSGSTATUS.SENDING.value()).setSenderName(ChatUtils.getVisitorName())
                            .setMsgId("" + time).setAttachment(info).build();
                    CursorUtility.INSTANCE.syncMessage(cr, msg);
                    refreshMessages();
                    updateInputState();
                    FileUploadManager.getInstance().upload(imageFilePath, msg, false);
                }
            } else {
                Toast.makeText(AppContextHolder.getInstance().getAppContext(), StringRes2.livechat_messages_alert_upload_filesizeexceed, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            ChatUtils.log(e);
        } finally {
            try {
                inputStream.close();

            } catch (Exception e) {
                ChatUtils.log(e);
            }
        }

    }

    /**
     * Renames the prepared image into the disk cache under a time-based name and reads its bounds
     * for the dimension table. Then it either writes a type 3 SENDING row and uploads it, or
     * starts the chat first when there is none or it is status 7 or 6.
     */
    public void uploadImageFile(File imgFile, String filename, String filetype, long fileSize) {
        try {
            if (fileSize <= 50000000L) {
                long time = ChatRuntime.getLastSyncTime();
                ImageUtils imageUtils = ImageUtils.INSTANCE;
                File imageFile = imageUtils.getFileFromDisk(imageUtils.getFileName(filename, time));
                imgFile.renameTo(imageFile);
                BitmapFactory.Options bfo = new BitmapFactory.Options();
                bfo.inJustDecodeBounds = true;
                bfo.inInputShareable = false;
                bfo.inPurgeable = true;
                bfo.inPreferredConfig = Bitmap.Config.ALPHA_8;
                bfo.inDither = true;
                BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bfo);
                Hashtable<String, String> dimension = imageUtils.getDimensions(bfo.outWidth, bfo.outHeight);
                AttachmentInfo info = new AttachmentInfo(filetype, null, dimension, fileSize, filename, imageFile.getAbsolutePath(), time);

                ContentResolver cr = AppContextHolder.getInstance().getAppContext().getContentResolver();
                // With no chat, the attachment is stored through setVisitorInfo while a share-file
                // question creates the chat.
                if (chat == null) {
                    createChatWithText(getString(StringRes2.livechat_messages_sharefile_ques));
                    ChatRuntime.setVisitorInfo(info);
                    refreshMessages();
                    return;
                } else if (chat.getStatus() == 7) {
                    sendProactiveQuestion(getString(StringRes2.livechat_messages_sharefile_ques));
                    ChatRuntime.setVisitorInfo(info);
                    refreshMessages();
                    updateInputState();
                } else if (chat.getStatus() == 6 ) {
                    sendQueuedText(getString(StringRes2.livechat_messages_sharefile_ques));
                    ChatRuntime.setVisitorInfo(info);
                    refreshMessages();
                    return;
                } else {
                    ChatMessage msg = new ChatMessage2(chat.getChid(), 3, ChatUtils.getSenderId(), time, time,
                            ZohoLDContract.MSGSTATUS.SENDING.value()).setSenderName(ChatUtils.getVisitorName())
                            .setMsgId("" + time).setAttachment(info).build();
                    CursorUtility.INSTANCE.syncMessage(cr, msg);
                    refreshMessages();
                    updateInputState();
                    FileUploadManager.getInstance().upload(imageFile.getAbsolutePath(), msg, false);
                }
            } else {
                Toast.makeText(AppContextHolder.getInstance().getAppContext(), StringRes2.livechat_messages_alert_upload_filesizeexceed, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            ChatUtils.log(e);
        }

    }

    /**
     * Delayed re-check armed by isWaitingForUserInput, so the input unlocks when a pending bot
     * action's wait has passed.
     */
    private class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            updateInputState();
        }
    }
}

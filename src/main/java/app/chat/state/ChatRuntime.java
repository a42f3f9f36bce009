/*
 * Keeps chat state in static fields shared across the process: a poll thread, a visitor chat
 * object, an active flag, a map of activity view groups, and the media source, session, visitor
 * info and comm handler, which stay null until their setters run. The static initializer builds
 * the map, the poll thread and the visitor chat when the class loads. Activities register a view
 * group under their hash code, fetch it later and unregister it when done.
 */
package app.chat.state;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.util.Log;
import android.view.ViewGroup;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.articles2.ChatUtils;
import articles.PollThread;
import app.drawable.AppContextHolder;
import app.drawable.VisitorChat;
import dorveno.ChatSession;

import com.zoho.livechat.android.comm.CommHandler;
import com.zoho.livechat.android.provider.ZohoLDContract;

import java.util.HashMap;

import attachments.AttachmentInfo;

import media.MediaSource;

public abstract class ChatRuntime {
    private static PollThread pollThread;
    public static VisitorChat visitorChat;
    private static boolean chatActive;
    private static MediaSource mediaSource;
    private static ChatSession chatSession;
    private static AttachmentInfo visitorInfo;
    private static CommHandler commHandler;
    private static HashMap activityViewGroups;

    public static PollThread getPollThread() {
        return pollThread;
    }

    /**
     * Returns the milliseconds elapsed since the time stored under "stime". When nothing is
     * stored, the default "0" makes the result the current epoch time, and a non-numeric value
     * throws NumberFormatException. Example: a stored 1000 read at time 5000 gives 4000.
     */
    public static Long getLastSyncTime() {
        String str = ChatPreferences.getPreferences().getString("stime", String.valueOf(0));
        return System.currentTimeMillis() - Long.valueOf(str);
    }

    public static boolean isChatActive() {
        return chatActive;
    }

    public static ViewGroup getActivityViewGroup(Activity ac) {
        if (ac == null) {
            return null;
        } else {
            return (ViewGroup) activityViewGroups.get(ac.hashCode());
        }
    }

    /**
     * Starts the poll thread on the first call and wakes it on later calls, but only while chat is
     * enabled, the visitor is active and the network is up. Any exception is logged, not thrown.
     */
    public static void startPolling() {
        try {
            if (ChatUtils.isChatEnabled() && ChatUtils.isVisitorActive() && ChatUtils.isNetworkAvailable()) {
                if (!pollThread.isAlive()) {
                    pollThread.start();
                } else {
                    pollThread.wake();
                }
            }
        } catch (Exception e) {
            ChatUtils.logException(e);
        }
    }

    public static void registerActivityView(Activity ac, ViewGroup activityViewGroup) {
        if (ac != null) {
            activityViewGroups.put(ac.hashCode(), activityViewGroup);
        }
    }

    public static void setChatActive(boolean active) {
        chatActive = active;
    }

    public static CommHandler getCommHandler() {
        return commHandler;
    }

    public static void setCommHandler(CommHandler commHandler) {
        ChatRuntime.commHandler = commHandler;
    }

    public static AttachmentInfo getVisitorInfo() {
        return visitorInfo;
    }

    public static void setVisitorInfo(AttachmentInfo visitorInfo) {
        ChatRuntime.visitorInfo = visitorInfo;
    }

    public static ChatSession getChatSession() {
        return chatSession;
    }

    public static void setChatSession(ChatSession chatSession) {
        ChatRuntime.chatSession = chatSession;
    }

    public static MediaSource getMediaSource() {
        return mediaSource;
    }

    public static void setMediaSource(MediaSource mediaSource) {
        ChatRuntime.mediaSource = mediaSource;
    }

    /**
     * Sets STATUS to FAILURE for rows whose STATUS is at or below SENT and whose TYPE is one of
     * the four listed values, then broadcasts a chat-list refresh. Exceptions are only logged.
     */
    public static void markFailedMessagesAndRefresh() {
        try {
            ContentValues lContentValues = new ContentValues();
            lContentValues.put("STATUS", ZohoLDContract.MSGSTATUS.FAILURE.value());
            // The first argument fills STATUS<=? and the next four fill the TYPE placeholders in
            // order.
            String[] selctionArgs = new String[]{String.valueOf(ZohoLDContract.MSGSTATUS.SENT.value()), String.valueOf(3), String.valueOf(38), String.valueOf(4), String.valueOf(7)};

            AppContextHolder.getInstance().getContext().getContentResolver().update(ZohoLDContract.Messages.CONTENT_URI, lContentValues, "STATUS<=? and ( TYPE=? or TYPE=? or TYPE=? or TYPE=?)", selctionArgs);
            Intent lIntent = new Intent("receivelivechat");
            lIntent.putExtra("message", "refreshchatlist");
            LocalBroadcastManager.getInstance(AppContextHolder.getInstance().getContext()).sendBroadcast(lIntent);
        } catch (Exception e) {
            Log.e(ChatPreferences.getTag(), e.toString());
        }

    }

    public static void unregisterActivityView(Activity ac) {
        if (ac != null) {
            activityViewGroups.remove(ac.hashCode());
        }

    }

    static {
        activityViewGroups = new HashMap();
        pollThread = new PollThread();
        visitorChat = new VisitorChat();
    }
}

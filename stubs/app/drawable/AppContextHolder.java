// Stand-in for the live-chat SDK's entry point (app.drawable.AppContextHolder): the live-chat
// service is not part of this build. It keeps the visitor details the app sets, is never
// initialized, reports the operators offline and says so when the chat is opened.
package app.drawable;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class AppContextHolder {
    private static String visitorId;

    public static boolean isInitialized() {
        return false;
    }

    public static void registerVisitor(String id) throws com.zoho.livechat.android.exception.InvalidVisitorIDException {
        if (id == null || id.trim().isEmpty()) throw new com.zoho.livechat.android.exception.InvalidVisitorIDException(id);
        visitorId = id;
    }

    public static void unregisterVisitor(Context context) {
        visitorId = null;
        VisitorInfo.name = null;
        VisitorInfo.email = null;
        VisitorInfo.message = null;
    }

    /** There is no chat service to ask, so the operators are always offline. */
    public static void checkOnlineStatus(OnlineStatusListener listener) {
        listener.onStatus(false);
    }

    public interface OnlineStatusListener {
        void onStatus(boolean isOnline);
    }

    public static class VisitorInfo {
        static String name;
        static String email;
        static String message;

        public static void setName(String value) {
            name = value;
        }

        public static void setEmail(String value) {
            email = value;
        }

        public static void setMessage(String value) {
            message = value;
        }
    }

    public static class DepartmentSelection {
        static String title;

        public static void setTitle(String value) {
            title = value;
        }

        public static void open(Activity activity) {
            Toast.makeText(activity, (title != null ? title + ": " : "") + "live chat is not available", Toast.LENGTH_LONG).show();
        }
    }
}

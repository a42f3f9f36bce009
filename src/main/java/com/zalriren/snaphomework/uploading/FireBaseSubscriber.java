/*
 * A background IntentService that changes Firebase Cloud Messaging topic subscriptions. It reads
 * two string lists from the intent, unsubscribes from the topics in the first and then subscribes
 * to those in the second. Both directions turn each ID into a topic name the same way.
 * Subscription success is recorded in UserInfo.
 */
package com.zalriren.snaphomework.uploading;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessaging;
import com.zalriren.snaphomework.preferences.UserInfo;
import com.zalriren.snaphomework.utils.SnapLog;

import java.text.Normalizer;
import java.util.ArrayList;

public class FireBaseSubscriber extends IntentService {
    public FireBaseSubscriber() {
        super(SnapPosting.class.getName());
    }

    private void subscribeUser(ArrayList<String> classids) {
        UserInfo userInfo = UserInfo.getInstance(this);
        for (String classid : classids) {
            // Empty IDs and the "no_topic_found" marker are skipped, so neither becomes a topic.
            if (!TextUtils.isEmpty(classid)&&!classid.equalsIgnoreCase("no_topic_found")) {
                // NFD splits accented letters into a base letter plus a combining mark, which the
                // next line turns into "_". For example, "Class 5-A" becomes "CLASS_5_A".
                // unsubscribeUser must apply the same mapping so both reach the same topic.
                classid = Normalizer.normalize(classid, Normalizer.Form.NFD);
                classid = classid.replaceAll("[^a-zA-Z_0-9]", "_");
                SnapLog.print("subscribing==========" + classid);
                // Upper-casing means "class_5" and "CLASS_5" map to one topic. The failure and
                // cancel listeners run later, when the asynchronous task finishes.
                FirebaseMessaging.getInstance().subscribeToTopic(classid.toUpperCase()).addOnFailureListener(listener -> userInfo.setSubscribedStatus(false)).addOnCanceledListener(() -> userInfo.setSubscribedStatus(false));

            }
        }
        // This flag is set to true as soon as the requests are issued. A listener from the loop
        // can set it back to false once a task fails.
        userInfo.setSubscribedStatus(true);
    }

    private void unsubscribeUser(ArrayList<String> classids) {
        for (String classid : classids) {
            if (!TextUtils.isEmpty(classid)&&!classid.equalsIgnoreCase("no_topic_found")) {
                classid = Normalizer.normalize(classid, Normalizer.Form.NFD);
                classid = classid.replaceAll("[^a-zA-Z_0-9]", "_");
                SnapLog.print("unsubscribe==========" + classid);
                // No listeners are attached here, so the outcome of an unsubscribe is never
                // checked.
                FirebaseMessaging.getInstance().unsubscribeFromTopic(classid.toUpperCase());
            }
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra gives null, and the for-each loop then throws, so the sender must supply
        // both lists.
        ArrayList<String> classIds = intent.getStringArrayListExtra("subscriberList");
        ArrayList<String> unsubscribelist = intent.getStringArrayListExtra("unsubscriberList");
        unsubscribeUser(unsubscribelist);
        subscribeUser(classIds);
    }
}

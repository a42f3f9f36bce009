/*
 * Entry point for push-notification operations. Static factory methods wrap their arguments in
 * Performer objects, which carry out event and subscription requests only when the caller runs
 * them. Loading the class also registers a session listener with LorvevioSessionManager. That
 * listener triggers automatic subscription when a session is created with a user, restored with a
 * stored user, or updated.
 */
package com.lorvevio.pushnotifications;

import android.content.Context;
import android.os.Bundle;

import com.lorvevio.auth.session.LorvevioSession;
import com.lorvevio.auth.session.LorvevioSessionManager;
import com.lorvevio.auth.session.LorvevioSessionParameters;
import com.lorvevio.auth.session.LorvevioSettings;
import com.lorvevio.auth.session.Query;
import com.lorvevio.auth.session.SessionListenerImpl;
import com.lorvevio.core.helper.Lo;
import com.lorvevio.core.request.PagedRequestBuilder;
import com.lorvevio.core.server.Performer;
import com.lorvevio.pushnotifications.query.CreateEventPerformer;
import com.lorvevio.pushnotifications.query.CreateSubscriptionPerformer;
import com.lorvevio.pushnotifications.query.DeleteEventPerformer;
import com.lorvevio.pushnotifications.query.DeleteSubscriptionPerformer;
import com.lorvevio.pushnotifications.query.GetEventPerformer;
import com.lorvevio.pushnotifications.query.GetEventsPerformer;
import com.lorvevio.pushnotifications.query.GetSubscriptionsPerformer;
import com.lorvevio.pushnotifications.query.UpdateEventPerformer;
import com.lorvevio.pushnotifications.model.LorvevioEvent;
import com.lorvevio.pushnotifications.model.LorvevioSubscription;
import com.lorvevio.pushnotifications.services.SubscribeService;

import java.util.ArrayList;

public class LorvevioPushNotifications {

    static {
        // Runs once, during class initialization, so the listener is added a single time per class
        // loader. It is not registered until this class is first used.
        SessionListenerImpl sessionListener = new SessionListenerImpl() {
            @Override
            public void onSessionCreated(LorvevioSession session) {
                // A user id of 0 marks a session without a user, and only that case skips
                // subscribing.
                if (session.getUserId() != 0) {
                    Lo.g("SessionListener onSessionCreated: WITH USER");
                    Context context = LorvevioSettings.getInstance().getContext();

                    SubscribeService.subscribeAutomatically(context, false);
                } else {
                    Lo.g("SessionListener onSessionCreated: WITHOUT USER");
                }
            }

            @Override
            public void onSessionRestored(LorvevioSession session) {
                // Restore checks the manager's stored parameters rather than the passed session.
                // Null parameters or a zero user id mean no subscription.
                LorvevioSessionParameters sessionParameters = LorvevioSessionManager.getInstance().getSessionParameters();
                if (sessionParameters != null && sessionParameters.getUserId() != 0) {
                    Lo.g("SessionListener onSessionRestored WITH USER");
                    Context context = LorvevioSettings.getInstance().getContext();

                    SubscribeService.subscribeAutomatically(context, false);
                }
            }

            @Override
            public void onSessionUpdated(LorvevioSessionParameters sessionParameters) {
                Lo.g("SessionListener onSessionUpdated");

                Context context = LorvevioSettings.getInstance().getContext();

                // Unlike creation and restore, an update subscribes without any user check.
                SubscribeService.subscribeAutomatically(context, false);
            }
        };

        LorvevioSessionManager.getInstance().addListener(sessionListener);
    }

    public static Performer<Void> deleteEvent(int eventId) {
        // Only the id is put into the event, and nothing is sent until the returned performer is
        // run.
        return new DeleteEventPerformer(new LorvevioEvent(eventId));
    }

    public static Performer<Void> deleteEvent(LorvevioEvent event) {
        // Unboxing the id means an event whose id is null throws NullPointerException here.
        return deleteEvent(event.getId().intValue());
    }

    public static Performer<LorvevioEvent> createEvent(LorvevioEvent event) {
        return new CreateEventPerformer(event);
    }

    public static Performer<ArrayList<LorvevioSubscription>> createSubscription(LorvevioSubscription subscription) {
        return new CreateSubscriptionPerformer(subscription);
    }

    public static Performer<Void> deleteSubscription(int subscriptionId) {
        // Boxes the id so that LorvevioSubscription's Integer constructor is used.
        return new DeleteSubscriptionPerformer(new LorvevioSubscription(Integer.valueOf(subscriptionId)));
    }

    public static Performer<LorvevioEvent> getEvent(int eventId) {
        return new GetEventPerformer(new LorvevioEvent(eventId));
    }

    public static Performer<ArrayList<LorvevioEvent>> getEvents(PagedRequestBuilder requestBuilder, Bundle bundle) {
        Query<ArrayList<LorvevioEvent>> query = new GetEventsPerformer(requestBuilder);
        // The bundle is attached before the query is returned, so callers receive it already set.
        query.setBundle(bundle);
        return query;
    }

    public static Performer<ArrayList<LorvevioSubscription>> getSubscriptions() {
        return new GetSubscriptionsPerformer();
    }

    public static Performer<LorvevioEvent> updateEvent(LorvevioEvent event) {
        return new UpdateEventPerformer(event);
    }
}

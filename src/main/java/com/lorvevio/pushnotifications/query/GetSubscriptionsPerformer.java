package com.lorvevio.pushnotifications.query;

import com.lorvevio.auth.session.Query;
import com.lorvevio.pushnotifications.model.LorvevioSubscription;
import java.util.ArrayList;

/**
 * Lists the user's push subscriptions.
 */
public class GetSubscriptionsPerformer extends Query<ArrayList<LorvevioSubscription>> {
}

package com.lorvevio.auth.session;

import java.util.ArrayList;

/**
 * Lists the user's sessions.
 */
public class QueryGetUserSessionsList extends Query<ArrayList<LorvevioUserSessionDetails>> {
}

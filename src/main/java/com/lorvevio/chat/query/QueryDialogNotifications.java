/*
 * The one-argument constructor leaves enabled at Java's default of false; the two-argument
 * constructor stores the given value with the dialog id.
 */
package com.lorvevio.chat.query;

import com.lorvevio.auth.session.Query;

/**
 * Reads, or sets, whether a dialog's notifications are sent.
 */
public class QueryDialogNotifications extends Query<Boolean> {
    private String dialogId;
    private boolean enabled;

    public QueryDialogNotifications(String dialogId) {
        this.dialogId = dialogId;
    }

    public QueryDialogNotifications(String dialogId, boolean enabled) {
        this.dialogId = dialogId;
        this.enabled = enabled;
    }
}

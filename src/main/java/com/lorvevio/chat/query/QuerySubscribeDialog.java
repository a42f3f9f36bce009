/*
 * Posts the dialog id as dialog_id to the "dialogs/subscribe" path and reads the JSON answer back
 * into a dialog model with Gson, the same way QueryCreateDialog reads its answer.
 */
package com.lorvevio.chat.query;

import com.google.gson.Gson;
import com.lorvevio.auth.session.Query;
import com.lorvevio.chat.model.LorvevioChatDialog;

import org.json.JSONObject;

import java.util.Map;

/**
 * Subscribes the user to a public dialog.
 */
public class QuerySubscribeDialog extends Query<LorvevioChatDialog> {
    private String dialogId;

    public QuerySubscribeDialog(String dialogId) {
        this.dialogId = dialogId;
    }

    @Override
    protected String getPath() {
        return "dialogs/subscribe";
    }

    @Override
    protected boolean isPost() {
        return true;
    }

    @Override
    protected void setParams(Map<String, String> params) {
        params.put("dialog_id", dialogId);
    }

    @Override
    protected LorvevioChatDialog parse(JSONObject answer) {
        // Gson cannot read an org.json object directly, so the answer is turned back into text
        // first.
        return new Gson().fromJson(answer.toString(), LorvevioChatDialog.class);
    }
}

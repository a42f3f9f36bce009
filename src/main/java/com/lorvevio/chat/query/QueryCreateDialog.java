/*
 * Gives its base class what a dialog-creation request needs: the fixed path "dialogs", the POST
 * flag, two parameters taken from the dialog passed to the constructor, and a Gson reading of the
 * JSON answer.
 */
package com.lorvevio.chat.query;

import com.google.gson.Gson;
import com.lorvevio.chat.model.LorvevioChatDialog;

import org.json.JSONObject;

import java.util.Map;

/**
 * Creates a dialog: posts its name and type, and reads the dialog the service made.
 */
public class QueryCreateDialog extends QueryBaseCRUDAbsDialog {
    private LorvevioChatDialog dialog;

    public QueryCreateDialog(LorvevioChatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected String getPath() {
        return "dialogs";
    }

    @Override
    protected boolean isPost() {
        return true;
    }

    @Override
    protected void setParams(Map<String, String> params) {
        params.put("name", dialog.getName());
        // Sent as the type's numeric code in decimal text; a null type throws here.
        params.put("type", String.valueOf(dialog.getType().getCode()));
    }

    @Override
    protected LorvevioChatDialog parse(JSONObject answer) {
        return new Gson().fromJson(answer.toString(), LorvevioChatDialog.class);
    }
}

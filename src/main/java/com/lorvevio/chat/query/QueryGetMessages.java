/*
 * Builds the parameters for the "messages" path and reads the JSON answer into message models by
 * hand. setParams always sends the dialog id, then the limit and each rule of the builder set
 * through setRequestBuilder; parse walks the answer's "items" array one item at a time.
 */
package com.lorvevio.chat.query;

import com.lorvevio.chat.model.LorvevioChatDialog;
import com.lorvevio.chat.model.LorvevioChatMessage;
import com.lorvevio.core.query.IgnoredCountParameterQuery;
import com.lorvevio.core.request.RequestGetBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Lists a dialog's messages, narrowed by the request builder's limit and rules (a rule with an
 * operator becomes "field[operator]"; "count" is left out, the messages themselves are asked for).
 */
public class QueryGetMessages extends IgnoredCountParameterQuery<ArrayList<LorvevioChatMessage>> {
    private LorvevioChatDialog dialog;

    public QueryGetMessages(LorvevioChatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected String getPath() {
        return "messages";
    }

    @Override
    protected void setParams(Map<String, String> params) {
        params.put("chat_dialog_id", dialog.getDialogId());
        RequestGetBuilder builder = getRequestBuilder();
        if (builder == null) return;
        // A limit of zero, the int default, or any lower value sends no limit.
        if (builder.getLimit() > 0) params.put("limit", String.valueOf(builder.getLimit()));
        for (Object[] rule : builder.getRules()) {
            if ("count".equals(rule[0])) continue;
            // For example lt("date_sent", 100) becomes date_sent[lt]=100 and sortDesc("date_sent")
            // becomes sort_desc=date_sent; a later rule with the same key replaces the earlier one
            // in the map.
            params.put(rule[1] == null ? (String) rule[0] : rule[0] + "[" + rule[1] + "]", String.valueOf(rule[2]));
        }
    }

    @Override
    protected ArrayList<LorvevioChatMessage> parse(JSONObject answer) throws Exception {
        ArrayList<LorvevioChatMessage> messages = new ArrayList<>();
        // getJSONArray throws when "items" is missing, so that answer fails the parse instead of
        // giving an empty list.
        JSONArray items = answer.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            LorvevioChatMessage message = new LorvevioChatMessage();
            message.setId(item.getString("_id"));
            message.setDialogId(item.getString("chat_dialog_id"));
            // Only the body is optional: a missing "message" gives an empty string, while a
            // missing id, dialog id, sender or date throws.
            message.setBody(item.optString("message"));
            message.setSenderId(item.getInt("sender_id"));
            message.setDateSent(item.getLong("date_sent"));
            JSONObject properties = item.optJSONObject("properties");
            if (properties != null) {
                for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    message.setProperty(key, properties.getString(key));
                }
            }
            messages.add(message);
        }
        return messages;
    }
}

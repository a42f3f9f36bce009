/*
 * Builds a LorvevioChatDialog from one JSON dialog object by re-reading the Gson element with
 * org.json and walking its keys. Each recognised key is converted and passed to its setter:
 * timestamps are parsed as dates, counters and ids as numbers, id arrays are copied into lists,
 * and the "data" object goes to a nested Gson with DialogCustomDataDeserializer. Unknown keys are
 * ignored, and key order does not matter because each branch sets a separate field. The dialog's
 * initChatFromRest is called once the loop ends.
 */
package com.lorvevio.chat.model;

import com.lorvevio.core.helper.Lo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogDeserializer implements JsonDeserializer<LorvevioChatDialog> {

    public DialogDeserializer() {

    }

    /**
     * A dialog is returned even when parsing stops part way: a JSONException ends the key loop, is
     * logged, and fields already set are kept. A NumberFormatException from the "type" or
     * "user_id" branch is not caught and leaves this method.
     */
    @Override
    public LorvevioChatDialog deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        LorvevioChatDialog chatDialog = new LorvevioChatDialog();

        try {
            // The element is turned back into text and parsed again so the org.json accessors such
            // as isNull and getJSONArray can be used.
            JSONObject jsonObject = new JSONObject(json.toString());

            Iterator<String> keysIterator = jsonObject.keys();
            while (keysIterator.hasNext()) {
                String key = keysIterator.next();
                String value = jsonObject.getString(key);
                if ("created_at".equals(key)) {
                    // the 'z' pattern does not accept a bare 'Z' zone designator
                    value = value.replace("Z", "UTC");
                    // A parse failure is only logged; the created date stays unset and the loop
                    // goes on with the next key.
                    try {
                        chatDialog.setCreatedAt(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz").parse(value));
                    } catch (ParseException e) {
                        Lo.g("Can't parse CreatedAt field in chat dialog");
                    }
                } else if ("updated_at".equals(key)) {
                    // Uses the same zone rewrite and pattern as created_at, so both timestamps
                    // must share that second-precision form with a zone suffix.
                    value = value.replace("Z", "UTC");
                    try {
                        chatDialog.setUpdatedAt(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz").parse(value));
                    } catch (ParseException e) {
                        Lo.g("Can't parse UpdatedAt field in chat dialog");
                    }
                } else if ("_id".equals(key)) {
                    chatDialog.setDialogId(String.valueOf(value));
                } else if ("last_message".equals(key)) {
                    // A JSON null leaves the last message unset; photo, room JID and description
                    // follow the same rule below.
                    if (!jsonObject.isNull(key)) {
                        chatDialog.setLastMessage(value);
                    }
                } else if ("last_message_date_sent".equals(key)) {
                    // Text that is not a number leaves the date sent at its default without
                    // logging. The user id of the last message, the unread count and the occupants
                    // count are skipped the same way.
                    try {
                        chatDialog.setLastMessageDateSent(Long.parseLong(value));
                    } catch (NumberFormatException e) {
                    }
                } else if ("last_message_user_id".equals(key)) {
                    try {
                        chatDialog.setLastMessageUserId(Integer.parseInt(value));
                    } catch (NumberFormatException e) {
                    }
                } else if ("photo".equals(key)) {
                    if (!jsonObject.isNull(key)) {
                        chatDialog.setPhoto(String.valueOf(value));
                    }
                } else if ("type".equals(key)) {
                    // The numeric code is mapped through LorvevioDialogType.parseByCode, but
                    // unlike the counters a non-numeric value here is not caught.
                    chatDialog.setType(LorvevioDialogType.parseByCode(Integer.parseInt(value)));
                } else if ("user_id".equals(key)) {
                    chatDialog.setUserId(Integer.parseInt(value));
                } else if ("xmpp_room_jid".equals(key)) {
                    if (!jsonObject.isNull(key)) {
                        chatDialog.setRoomJid(value);
                    }
                } else if ("unread_messages_count".equals(key)) {
                    try {
                        chatDialog.setUnreadMessageCount(Integer.parseInt(value));
                    } catch (NumberFormatException e) {
                    }
                } else if ("name".equals(key)) {
                    chatDialog.setName(value);
                } else if ("occupants_ids".equals(key)) {
                    ArrayList<Integer> occupantsIds = new ArrayList<>();
                    // Each element is read with getInt, so the array must hold numbers. A value
                    // that is not an array raises a JSONException, which ends the whole loop.
                    JSONArray jsonArrayIds = jsonObject.getJSONArray(key);
                    if (jsonArrayIds != null){
                        for (int i = 0; i < jsonArrayIds.length(); i++) {
                            occupantsIds.add(jsonArrayIds.getInt(i));
                        }
                        chatDialog.setOccupantsIds(occupantsIds);
                    }
                } else if ("admins_ids".equals(key)) {
                    ArrayList<Integer> adminsIds = new ArrayList<>();
                    JSONArray jsonArrayIds = jsonObject.getJSONArray(key);
                    if (jsonArrayIds != null) {
                        for (int i = 0; i < jsonArrayIds.length(); i++) {
                            adminsIds.add(jsonArrayIds.getInt(i));
                        }
                        chatDialog.setAdminsIds(adminsIds);
                    }
                } else if ("pinned_messages_ids".equals(key)) {
                    // Pinned message ids are kept as strings, unlike the integer occupant and
                    // admin ids.
                    ArrayList<String> pinnedMessagesIds = new ArrayList<>();
                    JSONArray jsonArrayIds = jsonObject.getJSONArray(key);
                    if (jsonArrayIds != null) {
                        for (int i = 0; i < jsonArrayIds.length(); i++) {
                            pinnedMessagesIds.add(jsonArrayIds.getString(i));
                        }
                        chatDialog.setPinnedMessagesIds(pinnedMessagesIds);
                    }
                } else if ("data".equals(key)) {
                    // A fresh Gson with the custom data deserializer is built each time this key
                    // appears, and the value text read above is parsed again into
                    // LorvevioDialogCustomData.
                    Gson gson = new GsonBuilder().registerTypeAdapter(
                            LorvevioDialogCustomData.class, new DialogCustomDataDeserializer()
                    ).create();

                    chatDialog.setCustomData(gson.fromJson(value, LorvevioDialogCustomData.class));
                } else if ("description".equals(key)) {
                    if (!jsonObject.isNull(key)) {
                        chatDialog.setDescription(String.valueOf(value));
                    }
                } else if ("occupants_count".equals(key)) {
                    try {
                        chatDialog.setOccupantsCount(Integer.parseInt(value));
                    } catch (NumberFormatException e) {
                    }
                }
            }
        } catch (JSONException e) {
            Lo.g(e);
        }

        // Runs after a normal loop and also after a caught JSONException, so it sees whatever
        // subset of fields was filled.
        chatDialog.initChatFromRest();

        return chatDialog;
    }
}

package com.lorvevio.chat.utils;

import android.text.TextUtils;

import com.lorvevio.chat.model.LorvevioChatDialog;
import com.lorvevio.chat.model.LorvevioDialogType;
import com.lorvevio.users.model.LorvevioUser;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {

    public static LorvevioChatDialog buildDialog(String dialogName, LorvevioDialogType dialogType, List<Integer> occupants) {
        LorvevioChatDialog dialog = new LorvevioChatDialog();
        dialog.setName(dialogName);
        dialog.setType(dialogType);
        dialog.setOccupantsIds(occupants);
        return dialog;
    }

    /**
     * Get user ids from users
     */
    public static List<Integer> getUserIds(List<LorvevioUser> users) {
        ArrayList<Integer> userIds = new ArrayList<>();
        // A user with a null id adds a null entry.
        for (LorvevioUser user : users) {
            userIds.add(user.getId());
        }
        return userIds;
    }

    /**
     * This method builds chat dialog based on users.
     * If there is more than one user, chat dialog type will be "Group", otherwise "Private"
     *
     * @param users occupants
     * @return Chat dialog
     */
    public static LorvevioChatDialog buildDialog(LorvevioUser... users) {
        // An empty array is rejected, so with one or more users the method returns one of the
        // branches below.
        if (users.length < 1) {
            throw new IllegalArgumentException("Users array can't be empty");
        }

        // Two or more users give a GROUP dialog named after the occupants. A single user gives a
        // PRIVATE dialog with no name.
        if (users.length > 1) {
            return buildDialog(DialogUtils.createChatNameFromUserList(users), LorvevioDialogType.GROUP, DialogUtils.getUserIds(users));
        } else if (users.length == 1) {
            return buildDialog(null, LorvevioDialogType.PRIVATE, DialogUtils.getUserIds(users));
        }

        return null;
    }

    /**
     * Get user ids from users
     */
    public static List<Integer> getUserIds(LorvevioUser... users) {
        ArrayList<Integer> userIds = new ArrayList<>();
        for (LorvevioUser user : users) {
            userIds.add(user.getId());
        }
        return userIds;
    }

    /**
     * Builds private chat dialog with the given occupant
     *
     * @param occupantId occupant
     */
    public static LorvevioChatDialog buildPrivateDialog(int occupantId) {
        ArrayList<Integer> occupants = new ArrayList<>();
        occupants.add(occupantId);
        return buildDialog(null, LorvevioDialogType.PRIVATE, occupants);
    }

    /**
     * Creates chat name from users' full names, or their ids where the name is empty
     *
     * @param users list of chat occupants
     * @return chat name
     */
    public static String createChatNameFromUserList(LorvevioUser... users) {
        String chatName = "";

        // The separator is added only once the name is non-empty, and every user appends at least
        // one character. For a user named A and an unnamed user with id 7 the result is "A, 7". A
        // null id appends "null".
        for (LorvevioUser user : users) {
            chatName += chatName.equals("") ? "" : ", ";
            chatName += (!TextUtils.isEmpty(user.getFullName())) ? user.getFullName() : String.valueOf(user.getId());
        }

        return chatName;
    }

    /**
     * Instance method, unlike the static builders. Only a size of exactly 1 gives PRIVATE, so an
     * empty list gives a GROUP dialog with no occupants.
     */
    public LorvevioChatDialog newDialog(List<LorvevioUser> users) {
        LorvevioChatDialog dialog = new LorvevioChatDialog();
        dialog.setType(users.size() == 1
                ? LorvevioDialogType.PRIVATE
                : LorvevioDialogType.GROUP);
        dialog.setOccupantsIds(DialogUtils.getUserIds(users));

        return dialog;
    }

}

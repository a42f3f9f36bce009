/*
 * Collects update rules for a dialog's occupant, admin and pinned message lists. Each rule pairs a
 * field name with a "push_all" or "pull_all" operation and one value. Every method makes one
 * addRule call per argument, so an empty argument list adds nothing, and every method returns this
 * so calls can be chained.
 */
package com.lorvevio.chat.request;

import com.lorvevio.core.model.LorvevioEntity;
import com.lorvevio.core.request.RequestUpdateBuilder;
import com.lorvevio.users.model.LorvevioUser;

public class DialogRequestBuilder extends RequestUpdateBuilder {

    /**
     * Three ids such as 1, 2 and 3 become three separate push_all rules on occupants_ids, not one
     * rule holding a list.
     */
    public RequestUpdateBuilder addUsers(int... ids) {
        for (int id : ids) {
            addRule("occupants_ids", "push_all", id);
        }
        return this;
    }

    public RequestUpdateBuilder removeUsers(int... ids) {
        for (int id : ids) {
            addRule("occupants_ids", "pull_all", id);
        }
        return this;
    }

    /**
     * Users whose id is null are skipped without error, but a null element in the array itself
     * throws when getId is called.
     */
    public RequestUpdateBuilder addUsers(LorvevioUser... users) {
        for (LorvevioEntity user : users) {
            if (user.getId() != null) {
                addRule("occupants_ids", "push_all", user.getId());
            }
        }
        return this;
    }

    public RequestUpdateBuilder removeUsers(LorvevioUser... users) {
        for (LorvevioEntity user : users) {
            if (user.getId() != null) {
                addRule("occupants_ids", "pull_all", user.getId());
            }
        }
        return this;
    }

    public RequestUpdateBuilder addAdminsIds(int... ids) {
        for (int id : ids) {
            addRule("admins_ids", "push_all", id);
        }
        return this;
    }

    public RequestUpdateBuilder addPinnedMessagesIds(String... pinnedMessagesIds) {
        for (String pinnedMessagesId : pinnedMessagesIds) {
            addRule("pinned_messages_ids", "push_all", pinnedMessagesId);
        }
        return this;
    }

    public RequestUpdateBuilder removeAdminsIds(int... ids) {
        for (int id : ids) {
            addRule("admins_ids", "pull_all", id);
        }
        return this;
    }

    public RequestUpdateBuilder removePinnedMessagesIds(String... pinnedMessagesIds) {
        for (String pinnedMessagesId : pinnedMessagesIds) {
            addRule("pinned_messages_ids", "pull_all", pinnedMessagesId);
        }
        return this;
    }
}

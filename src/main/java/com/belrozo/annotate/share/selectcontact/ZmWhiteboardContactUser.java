/*
 * Immutable contact entry holding an id, display name, email, member count and type code. The full
 * constructor marks the entry as not single-text. The one-argument constructor wraps a single
 * piece of text and copies it into the id, name and email fields.
 */
package com.belrozo.annotate.share.selectcontact;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ZmWhiteboardContactUser {

    @Nullable
    private final String id;
    @Nullable
    private final String displayName;
    @Nullable
    private final String email;

    private final int memberCount;

    private final int type;

    /**
     * True only for entries made by the one-argument constructor.
     */
    private final boolean isSingleText;

    public ZmWhiteboardContactUser(@Nullable String id,
            @Nullable String displayName, @Nullable String email,
            int memberCount, int type) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.memberCount = memberCount;
        this.type = type;
        this.isSingleText = false;
    }

    /**
     * For the text "abc", the id, display name and email all become "abc", with member count 0 and
     * type 1.
     */
    public ZmWhiteboardContactUser(@Nullable String displayName) {
        this.id = displayName;
        this.displayName = displayName;
        this.email = displayName;
        this.memberCount = 0;
        this.type = 1;
        this.isSingleText = true;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getId() {
        return id;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getType() {
        return type;
    }

    public boolean isSingleText() {
        return isSingleText;
    }

    /**
     * Leaves out isSingleText, so a single-text entry prints the same as a full entry with
     * matching fields, member count 0 and type 1.
     */
    @NonNull
    @Override
    public String toString() {
        return "ZmWhiteboardContactUser{" +
                "id='" + id + '\'' +
                ", displayName='" + displayName + '\'' +
                ", email='" + email + '\'' +
                ", memberCount=" + memberCount +
                ", type=" + type +
                '}';
    }
}

package com.lorvevio.chat.model;

import com.lorvevio.chat.JIDHelper;

import java.util.Collections;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jivesoftware.smack.roster.RosterEntry;

public class RosterGroup {

    private org.jivesoftware.smack.roster.RosterGroup rosterGroup;

    public boolean contains(int userId) {
        RosterEntry rosterEntry = this.rosterGroup.getEntry(JIDHelper.INSTANCE.getJidXmpp(userId));
        return rosterEntry != null;
    }

    public boolean contains(LorvevioRosterEntry entry) {
        return rosterGroup.contains(entry.getRosterEntry());
    }

    public RosterGroup(org.jivesoftware.smack.roster.RosterGroup rosterGroup) {
        this.rosterGroup = rosterGroup;
    }

    /**
     * Adds a roster entry to this group.
     *
     * @param entry a roster entry.
     */
    public void addEntry(LorvevioRosterEntry entry) {
        rosterGroup.addEntry(entry.getRosterEntry());
    }

    /**
     * Returns an unmodifiable Collection of the roster entries in the group.
     *
     * @return an unmodifiable Collection of the roster entries in the group.
     */
    public Collection<LorvevioRosterEntry> getEntries() {
        Set<LorvevioRosterEntry> entries = new HashSet<>();

        for (RosterEntry rosterEntry : rosterGroup.getEntries()) {
            entries.add(new LorvevioRosterEntry(rosterEntry));
        }
        return Collections.unmodifiableCollection(entries);
    }

    /**
     * Returns the roster entry associated with the group and entity corresponding to the specified
     * user ID, wrapped in a {@link LorvevioRosterEntry}.
     *
     * @param userId the ID of the user.
     * @return the wrapped roster entry.
     */
    public LorvevioRosterEntry getEntry(int userId) {
        RosterEntry rosterEntry = rosterGroup.getEntry(JIDHelper.INSTANCE.getJidXmpp(userId));
        return new LorvevioRosterEntry(rosterEntry);
    }

    /**
     * Returns the number of entries in the group.
     *
     * @return the number of entries in the group.
     */
    public int getEntryCount() {
        return rosterGroup.getEntryCount();
    }

    /**
     * Returns the name of the group.
     *
     * @return the name of the group.
     */
    public String getName() {
        return rosterGroup.getName();
    }


    /**
     * Removes a roster entry from this group.
     *
     * @param entry a roster entries.
     */
    public void removeEntry(LorvevioRosterEntry entry) {
        rosterGroup.removeEntry(entry.getRosterEntry());
    }

    /**
     * Sets the name of the group.
     *
     * @param name the name of the group.
     */
    public void setName(String name) {
        rosterGroup.setName(name);
    }
}

package com.lorvevio.chat;

import com.lorvevio.users.model.LorvevioUser;

import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * Builds and reads the chat addresses: a user is "userId@endpoint", a dialog's room is
 * "dialogId@muc.endpoint".
 */
public class JIDHelper {
    public static final JIDHelper INSTANCE = new JIDHelper();

    private static final String MUC_PREFIX = "muc.";

    private String chatServerEndpoint;

    public void setChatServerEndpoint(String chatServerEndpoint) {
        this.chatServerEndpoint = chatServerEndpoint;
    }

    public String getJidLocalpart(LorvevioUser user) {
        return String.valueOf(user.getId());
    }

    public EntityBareJid getJid(int userId) {
        return getJidXmpp(userId);
    }

    public EntityBareJid getJidXmpp(int userId) {
        return (EntityBareJid) getJidFrom(userId + "@" + chatServerEndpoint);
    }

    public BareJid getBareJidXmpp(int userId) {
        return getJidXmpp(userId);
    }

    public Jid getJidFrom(CharSequence jid) {
        try {
            return JidCreate.from(jid);
        } catch (XmppStringprepException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getRoomJidByDialogId(String dialogId) {
        return dialogId + "@" + MUC_PREFIX + chatServerEndpoint;
    }

    public boolean isRoomJid(Jid jid) {
        return jid != null && jid.getDomain().toString().startsWith(MUC_PREFIX);
    }

    /**
     * The user id is the local part of a user address, and the nickname (resource) of a room
     * occupant's address; 0 when there is none.
     */
    public int parseUserId(Jid jid) {
        CharSequence id = jid == null ? null : isRoomJid(jid) ? jid.getResourceOrNull() : jid.getLocalpartOrNull();
        if (id == null) return 0;
        try {
            return Integer.parseInt(id.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The resource of a chat connection; none (null) for an empty one, and the server names it. */
    public Resourcepart getResourcepartFrom(String resource) throws XmppStringprepException {
        return resource == null || resource.isEmpty() ? null : Resourcepart.from(resource);
    }
}

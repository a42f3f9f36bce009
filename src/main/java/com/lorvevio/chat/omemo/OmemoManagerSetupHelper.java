/*
 * Checks and sets OMEMO trust for a chat user's devices through the Smack OmemoManager held by a
 * LorvevioOmemoManager. Each operation has a blocking form: it builds the user's bare JID from the
 * user id through JIDHelper and works on that JID's active fingerprints. Each also has a callback
 * form, which runs the blocking form on a background thread via Async.go. The callback forms post
 * their result or exception through a Handler on the main looper, so callbacks run on the Android
 * main thread.
 */
package com.lorvevio.chat.omemo;

import android.os.Handler;
import android.os.Looper;

import com.lorvevio.chat.LorvevioOmemoManager;
import com.lorvevio.chat.JIDHelper;
import com.lorvevio.core.helper.Lo;

import java.util.HashMap;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.util.Async;
import org.jivesoftware.smackx.omemo.OmemoManager;
import org.jivesoftware.smackx.omemo.exceptions.CannotEstablishOmemoSessionException;
import org.jivesoftware.smackx.omemo.exceptions.CorruptedOmemoKeyException;
import org.jivesoftware.smackx.omemo.internal.OmemoDevice;
import org.jivesoftware.smackx.omemo.trust.OmemoFingerprint;
import org.jivesoftware.smackx.pubsub.PubSubException;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

public class OmemoManagerSetupHelper {
    /**
     * Shared by both callback forms to hand results back to the main thread.
     */
    static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public interface TrustStateCallback {
        void isTrusted(int userId, boolean trusted);

        void isTrustedFailed(Exception e, int userId);
    }

    public interface TrustFinishedCallback {
        void trustFinished(int userId);

        void trustFailed(Exception e, int userId);
    }

    /**
     * Any Exception from the check goes to isTrustedFailed; otherwise isTrusted receives the
     * boolean. The same user id is passed in both cases.
     */
    public static void isTrusted(final LorvevioOmemoManager manager, final int userId, final TrustStateCallback callback) {
        Async.go(new Runnable() {
            @Override
            public void run() {
                try {
                    final boolean isTrusted = isTrusted(manager, userId);
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.isTrusted(userId, isTrusted);
                        }
                    });
                } catch (final Exception e) {
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.isTrustedFailed(e, userId);
                        }
                    });
                }
            }
        });
    }

    /**
     * trustFinished is also reported when the blocking form returns early because the user's JID
     * could not be built, since that case is only logged.
     */
    public static void trustAllIdentities(final LorvevioOmemoManager manager, final int contactId, final TrustFinishedCallback callback) {
        Async.go(new Runnable() {
            @Override
            public void run() {
                try {
                    trustAllIdentities(manager, contactId);
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.trustFinished(contactId);
                        }
                    });
                } catch (final Exception e) {
                    HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.trustFailed(e, contactId);
                        }
                    });
                }
            }
        });
    }

    public static void trustAllIdentities(LorvevioOmemoManager manager, int userId) throws
            SmackException.NotLoggedInException, XMPPException.XMPPErrorException, CannotEstablishOmemoSessionException,
            CorruptedOmemoKeyException, PubSubException.NotALeafNodeException {
        BareJid jid;
        try {
            // A JID that fails stringprep is logged, and the method returns without trusting
            // anything or throwing.
            jid = JidCreate.bareFrom(JIDHelper.INSTANCE.getJid(userId));
        } catch (XmppStringprepException e) {
            Lo.e("trustAllIdentities exception= " + e.getLocalizedMessage());
            return;
        }
        OmemoManager omemoManager = manager.getOmemoManager();
        // The device list is refreshed first so the fingerprints read next reflect the current
        // devices.
        omemoManager.requestDeviceListUpdateFor(jid);

        HashMap<OmemoDevice, OmemoFingerprint> fingerprints = omemoManager.getActiveFingerprints(jid);
        // Every active device fingerprint is marked trusted without being compared to anything; an
        // empty map trusts nothing.
        for (OmemoDevice d : fingerprints.keySet()) {
            omemoManager.trustOmemoIdentity(d, fingerprints.get(d));
        }
    }


    public static boolean isTrusted(LorvevioOmemoManager manager, int userId) throws
            SmackException.NotLoggedInException, CannotEstablishOmemoSessionException,
            CorruptedOmemoKeyException, XmppStringprepException {

        OmemoManager omemoManager = manager.getOmemoManager();
        // Unlike trustAllIdentities, no device list update is requested first, so the check uses
        // the fingerprints already known.
        HashMap<OmemoDevice, OmemoFingerprint> fingerprints = omemoManager.getActiveFingerprints(JidCreate.bareFrom(JIDHelper.INSTANCE.getJid(userId)));

        // A user with no known active devices counts as untrusted.
        if (fingerprints.isEmpty()) {
            return false;
        }

        // One untrusted device is enough to return false, and true needs every device trusted; for
        // example, three devices with one untrusted gives false.
        for (OmemoDevice d : fingerprints.keySet()) {
            if (!omemoManager.isTrustedOmemoIdentity(d, fingerprints.get(d))) {
                return false;
            }

        }

        return true;
    }

}

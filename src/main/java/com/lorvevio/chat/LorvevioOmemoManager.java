/*
 * Wraps Smack's OmemoManager with one instance per XMPP connection, kept in a static weak map and
 * created through getInstance. The constructor subscribes to decrypted one-to-one and group
 * messages and turns each one that carries a body into a LorvevioChatMessage, which goes to the
 * registered dialog listeners on LorvevioChatService.HANDLER. A trust callback has to be set
 * before init, because init installs the in-memory default when none is set, and after that
 * setOmemoTrustCallback throws. The device methods refresh the cached own-device list and then
 * remove PEP bundle and device-list nodes, and their callback variants run on an Async thread and
 * report back through EntityCallback on the handler.
 */
package com.lorvevio.chat;

import android.os.Bundle;

import com.lorvevio.chat.exception.ChatException;
import com.lorvevio.chat.listeners.ChatDialogOmemoMessageListener;
import com.lorvevio.chat.model.LorvevioChatMessage;
import com.lorvevio.core.EntityCallback;
import com.lorvevio.core.exception.ResponseException;
import com.lorvevio.core.helper.CommonUtils;
import com.lorvevio.core.helper.Lo;

import java.util.Collections;
import java.util.HashSet;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

import org.jivesoftware.smack.Manager;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.util.Async;
import org.jivesoftware.smackx.carbons.packet.CarbonExtension;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.omemo.OmemoManager;
import org.jivesoftware.smackx.omemo.OmemoMessage;
import org.jivesoftware.smackx.omemo.OmemoService;
import org.jivesoftware.smackx.omemo.element.OmemoDeviceListElement_VAxolotl;
import org.jivesoftware.smackx.omemo.exceptions.CorruptedOmemoKeyException;
import org.jivesoftware.smackx.omemo.exceptions.CryptoFailedException;
import org.jivesoftware.smackx.omemo.exceptions.NoOmemoSupportException;
import org.jivesoftware.smackx.omemo.exceptions.UndecidedOmemoIdentityException;
import org.jivesoftware.smackx.omemo.listener.OmemoMessageListener;
import org.jivesoftware.smackx.omemo.listener.OmemoMucMessageListener;
import org.jivesoftware.smackx.omemo.trust.OmemoTrustCallback;
import org.jivesoftware.smackx.omemo.util.OmemoConstants;
import org.jivesoftware.smackx.pubsub.PayloadItem;
import org.jivesoftware.smackx.pubsub.PubSubException;
import org.jivesoftware.smackx.pubsub.PubSubManager;
import org.jxmpp.jid.BareJid;

public class LorvevioOmemoManager extends Manager {
    /**
     * Keyed weakly by connection, so an entry can be dropped once nothing else holds the
     * connection. The constructor fills it and getInstance reads it.
     */
    private static final Map<XMPPConnection, LorvevioOmemoManager> managers = new WeakHashMap<>();
    private static final String LOG_PREFIX = LorvevioOmemoManager.class.getSimpleName() + ": ";

    /**
     * A copy-on-write set ignores duplicate listeners and lets listeners be added or removed while
     * the handler is iterating a snapshot, without ConcurrentModificationException.
     */
    private Set<ChatDialogOmemoMessageListener> dialogMessageListeners = new CopyOnWriteArraySet<>();
    private final OmemoManager omemoManager;
    /**
     * Stays null until setOmemoTrustCallback or setUpTrustCallback assigns it, and once it is
     * non-null it can't be replaced.
     */
    private OmemoTrustCallback trustCallback;

    /**
     * Synchronized so that two threads can't each build a manager for the same connection, which
     * would register the OMEMO listeners twice and deliver every message twice.
     */
    static synchronized LorvevioOmemoManager getInstance(XMPPConnection connection) {
        LorvevioOmemoManager manager = managers.get(connection);

        // No put here: the constructor registers itself in managers, so the next call finds this
        // instance.
        if (manager == null) manager = new LorvevioOmemoManager(connection);

        return manager;
    }

    /**
     * Empties and deletes the bundle node of every own device in the cache, then the device list
     * node itself. Each server call has its own catch that logs, so one failing node doesn't stop
     * the rest.
     */
    public void cleanUpOwnDevices() throws IOException {
        OmemoManager omemoManager = getOmemoManager();

        PubSubManager pubSubManager = PubSubManager.getInstanceFor(LorvevioOmemoManager.this.connection(), omemoManager.getOwnJid());

        try {
            // Refreshes the cache first so the loop sees the server's current list. If the refresh
            // fails, the older cached list is used instead.
            omemoManager.requestDeviceListUpdateFor(omemoManager.getOwnJid());
        } catch (SmackException.NotConnectedException | InterruptedException | SmackException.NoResponseException |
                 PubSubException.NotALeafNodeException | XMPPException.XMPPErrorException | IOException e) {
            Lo.g("cleanUpOwnDevices requestDeviceListUpdateFor exception= " + e);
        }

        // getAllDevices covers active and inactive devices, so bundles of devices already marked
        // inactive are removed too.
        for (Integer deviceId : OmemoService.getInstance().getOmemoStoreBackend()
                .loadCachedDeviceList(omemoManager.getOwnDevice(), omemoManager.getOwnJid()).getAllDevices()) {
            try {
                // Clearing the items comes before deleting the node, so even if the delete is
                // refused the bundle node is left empty.
                pubSubManager.getLeafNode(OmemoConstants.PEP_NODE_BUNDLE_FROM_DEVICE_ID(deviceId)).deleteAllItems();
            } catch (InterruptedException | SmackException.NoResponseException | SmackException.NotConnectedException |
                     PubSubException.NotALeafNodeException | XMPPException.XMPPErrorException | PubSubException.NotAPubSubNodeException e) {
                Lo.g("cleanUpOwnDevices getLeafNode BUNDLE exception= " + e);
            }

            try {
                pubSubManager.deleteNode(OmemoConstants.PEP_NODE_BUNDLE_FROM_DEVICE_ID(deviceId));
            } catch (SmackException.NoResponseException | InterruptedException | SmackException.NotConnectedException |
                     XMPPException.XMPPErrorException e) {
                Lo.g("cleanUpOwnDevices deleteNode BUNDLE exception= " + e);
            }
        }

        try {
            // This device list node name matches the legacy element type that deleteOwnDevice
            // republishes with OmemoDeviceListElement_VAxolotl.
            pubSubManager.getLeafNode("eu.siacs.conversations.axolotl.devicelist").deleteAllItems();
        } catch (InterruptedException | SmackException.NoResponseException | SmackException.NotConnectedException |
                 PubSubException.NotALeafNodeException | XMPPException.XMPPErrorException | PubSubException.NotAPubSubNodeException e) {
            Lo.g("cleanUpOwnDevices getLeafNode DEVICE_LIST exception= " + e);
        }

        try {
            pubSubManager.deleteNode("eu.siacs.conversations.axolotl.devicelist");
        } catch (SmackException.NoResponseException | InterruptedException | SmackException.NotConnectedException |
                 XMPPException.XMPPErrorException e) {
            Lo.g("cleanUpOwnDevices deleteNode DEVICE_LIST exception= " + e);
        }
    }

    /**
     * Results of init(OmemoInitFinishedCallback), always posted to LorvevioChatService.HANDLER
     * rather than called on Smack's thread.
     */
    public interface OmemoInitFinishedCallback {
        void onSuccess(LorvevioOmemoManager omemoManager);

        void onError(Exception e);
    }

    /**
     * Removes only this device: its bundle first, then its entry from the device list, then a
     * republished list without its id. Every step logs its failure and goes on.
     */
    public void deleteOwnDevice() {
        OmemoManager omemoManager = getOmemoManager();

        PubSubManager pubSubManager = PubSubManager.getInstanceFor(LorvevioOmemoManager.this.connection(), omemoManager.getOwnJid());

        int deviceId = omemoManager.getOwnDevice().getDeviceId();

        try {
            pubSubManager.getLeafNode(OmemoConstants.PEP_NODE_BUNDLE_FROM_DEVICE_ID(deviceId)).deleteAllItems();
        } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException | InterruptedException |
                 PubSubException.NotALeafNodeException | PubSubException.NotAPubSubNodeException e) {
            Lo.g("deleteOwnDevice getLeafNode BUNDLE exception= " + e);
        }

        try {
            pubSubManager.deleteNode(OmemoConstants.PEP_NODE_BUNDLE_FROM_DEVICE_ID(deviceId));
        } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException | InterruptedException e) {
            Lo.g("deleteOwnDevice deleteNode BUNDLE exception= " + e);
        }

        try {
            pubSubManager.getLeafNode("eu.siacs.conversations.axolotl.devicelist").deleteItem(OmemoConstants.PEP_NODE_BUNDLE_FROM_DEVICE_ID(deviceId));
        } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException | InterruptedException |
                 PubSubException.NotALeafNodeException | PubSubException.NotAPubSubNodeException e) {
            Lo.g("deleteOwnDevice getLeafNode DEVICE_LIST exception= " + e);
        }

        try {
            // Only active devices are carried over, so inactive ones are left out of the
            // republished list. The new HashSet keeps the removal below away from the cached
            // list's own set. For example, active {11, 42, 97} with own id 42 publishes {11, 97}.
            Set<Integer> remainingDevices = new HashSet<>(OmemoService.getInstance().getOmemoStoreBackend()
                    .loadCachedDeviceList(omemoManager.getOwnDevice(), omemoManager.getOwnJid()).getActiveDevices());
            // The int is boxed to Integer, so this removes the value and not an index. If the id
            // isn't in the set, nothing changes.
            remainingDevices.remove(deviceId);
            pubSubManager.getLeafNode("eu.siacs.conversations.axolotl.devicelist")
                    .publish(new PayloadItem<>(new OmemoDeviceListElement_VAxolotl(remainingDevices)));
        } catch (SmackException.NoResponseException | XMPPException.XMPPErrorException | SmackException.NotConnectedException | InterruptedException |
                 PubSubException.NotALeafNodeException | PubSubException.NotAPubSubNodeException | IOException e) {
            Lo.g("deleteOwnDevice publish DEVICE_LIST exception= " + e);
        }
    }

    /**
     * Blocking init: the trust callback is installed before initialize, and any initialize failure
     * reaches the caller.
     */
    public void init() throws SmackException.NotLoggedInException, XMPPException.XMPPErrorException, PubSubException.NotALeafNodeException,
            CorruptedOmemoKeyException, InterruptedException, SmackException.NoResponseException, SmackException.NotConnectedException, IOException {
        Lo.g("initialize omemoManager");
        setUpTrustCallback();

        omemoManager.initialize();
    }

    /**
     * Falls back to InMemoryTrustCallback when no callback was set. Because this makes
     * trustCallback non-null, a later setOmemoTrustCallback call throws IllegalStateException.
     */
    private void setUpTrustCallback() {
        boolean isTrustCallbackDefined = (trustCallback != null);

        if (!isTrustCallbackDefined) {
            Lo.g("OMEMO trustCallback is null, so it will be Blind Trust Verification with temp local cache");
            trustCallback = new InMemoryTrustCallback();
        }

        omemoManager.setTrustCallback(trustCallback);
    }

    /**
     * Runs the blocking cleanup on an Async thread and posts the outcome to HANDLER, so the
     * callback runs on that handler's thread. Any exception becomes a ResponseException built from
     * e.toString().
     */
    public void cleanUpOwnDevices(final EntityCallback<Void> callback) {
        Async.go(new Runnable() {
            @Override
            public void run() {
                try {
                    cleanUpOwnDevices();
                    // Success is posted only after cleanUpOwnDevices returns. Errors it logged
                    // itself still count as success here.
                    LorvevioChatService.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.notifyEntityCallbackOnSuccess(null, Bundle.EMPTY, callback);
                        }
                    });
                } catch (Exception e) {
                    LorvevioChatService.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.notifyEntityCallbackOnError(new ResponseException(e.toString()), callback);
                        }
                    });
                }
            }
        });
    }

    /**
     * Same pattern as the cleanup wrapper: the blocking work runs on an Async thread and the
     * result or a ResponseException is posted to HANDLER.
     */
    public void deleteOwnDevice(final EntityCallback<Void> callback) {
        Async.go(new Runnable() {
            @Override
            public void run() {
                try {
                    deleteOwnDevice();
                    LorvevioChatService.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.notifyEntityCallbackOnSuccess(null, Bundle.EMPTY,
                                    callback);
                        }
                    });
                } catch (Exception e) {
                    LorvevioChatService.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.notifyEntityCallbackOnError(new ResponseException(e.toString()), callback);
                        }
                    });
                }
            }
        });
    }

    /**
     * Non-blocking init. The trust callback is installed on the calling thread before
     * initializeAsync starts, and a null callback is allowed: the outcome is then only dropped.
     */
    public void init(final OmemoInitFinishedCallback callback) {
        Lo.g("initialize omemoManager with callback= " + callback);
        setUpTrustCallback();

        omemoManager.initializeAsync(new OmemoManager.InitializationFinishedCallback() {
            @Override
            public void initializationFinished(OmemoManager omemoManager) {
                // Checked inside Smack's callback, so a null caller callback doesn't break
                // initialization itself.
                if (callback != null) {
                    LorvevioChatService.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(LorvevioOmemoManager.this);
                        }
                    });
                }
            }

            @Override
            public void initializationFailed(Exception cause) {
                if (callback != null) {
                    LorvevioChatService.HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(cause);
                        }
                    });
                }
            }
        });
    }

    /**
     * Key transport messages carry no body to show, so they go to no listener. Only whether their
     * sender device is trusted gets logged.
     */
    private void processIncomingMessage(Stanza stanza, OmemoMessage.Received decryptedMessage) {
        if (!decryptedMessage.isKeyTransportMessage()) {
            dispatchDialogMessage(stanza, decryptedMessage);
        } else {
            boolean isTrusted = omemoManager.isTrustedOmemoIdentity(decryptedMessage.getSenderDevice(), decryptedMessage.getSendersFingerprint());

            Lo.g(LOG_PREFIX + "processIncomingMessage KeyTransportMessage the message was sent by a trusted device= " + isTrusted);
        }
    }

    /**
     * Same split as processIncomingMessage, without the trust check. The room is not used, and the
     * dialog comes from the stanza in dispatchDialogMessage.
     */
    private void processIncomingMucMessage(MultiUserChat multiUserChat, Stanza stanza, OmemoMessage.Received decryptedMessage) {
        if (!decryptedMessage.isKeyTransportMessage()) {
            dispatchDialogMessage(stanza, decryptedMessage);
        } else {
            Lo.g(LOG_PREFIX + "processIncomingMucMessage isKeyTransportMessage");
        }
    }

    /**
     * Private; instances come only from getInstance. The Smack listeners are attached before
     * registering in managers, so an instance found in the map is already wired.
     */
    private LorvevioOmemoManager(XMPPConnection connection) {
        super(connection);

        // The Smack manager looked up per connection, so its listeners and trust callback belong
        // to this connection.
        omemoManager = OmemoManager.getInstanceFor(connection);

        omemoManager.addOmemoMessageListener(new OmemoMessageListener() {
            @Override
            public void onOmemoMessageReceived(Stanza packet, OmemoMessage.Received decryptedMessage) {
                processIncomingMessage(packet, decryptedMessage);
            }

            // Carbon copies are ignored.
            @Override
            public void onOmemoCarbonCopyReceived(CarbonExtension.Direction direction, Message wrappingMessage,
                          Message wrappedMessage, OmemoMessage.Received decryptedCarbonCopy) {

            }
        });

        omemoManager.addOmemoMucMessageListener(new OmemoMucMessageListener() {
            @Override
            public void onOmemoMucMessageReceived(MultiUserChat muc, Stanza stanza, OmemoMessage.Received decryptedMessage) {
                processIncomingMucMessage(muc, stanza, decryptedMessage);
            }
        });

        // Registration done here lets getInstance return this instance on later calls for the same
        // connection.
        managers.put(connection, this);
    }

    /**
     * Messages are built on the calling thread and delivered on HANDLER. Error stanzas go to
     * processError without a decrypted body, and all others go to processMessage with the
     * plaintext body.
     */
    private void dispatchDialogMessage(final Stanza stanza, OmemoMessage.Received decryptedMessage) {
        // The OMEMO listeners pass a Stanza, and this cast assumes it is a Message, which its
        // getType and getError calls need.
        final Message xmppMessage = (Message) stanza;

        boolean isErrorType = (xmppMessage.getType() == Message.Type.error);

        if (isErrorType) {
            final LorvevioChatMessage errorChatMessage = new LorvevioChatMessage(xmppMessage);

            LorvevioChatService.HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    for (ChatDialogOmemoMessageListener listener : getDialogMessageListeners()) {
                        // Each listener gets its own ChatException built from the stanza's error.
                        ChatException cause = new ChatException(xmppMessage.getError());
                        listener.processError(errorChatMessage.getDialogId(), cause, errorChatMessage,
                                errorChatMessage.getSenderId());
                    }
                }
            });

            // Returning here keeps an error stanza from also reaching listeners as a normal
            // message.
            return;
        }

        final LorvevioChatMessage chatMessage = new LorvevioChatMessage(xmppMessage);

        // The decrypted text replaces whatever body the constructor took from the stanza.
        chatMessage.setBody(decryptedMessage.getBody());

        // Worked out once before posting, so every listener sees the same dialog id.
        final String dialogId = chatMessage.getDialogId();

        LorvevioChatService.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                for (ChatDialogOmemoMessageListener listener : getDialogMessageListeners()) {
                    listener.processMessage(dialogId, chatMessage, chatMessage.getSenderId());
                }
            }
        });
    }

    /**
     * Null listeners are ignored, and adding one twice has no effect because the set drops
     * duplicates.
     */
    public void addDialogMessageListener(ChatDialogOmemoMessageListener listener) {
        if (listener == null) {
            return;
        }

        dialogMessageListeners.add(listener);
    }

    /**
     * Only the body is encrypted. The recipient's user id is mapped to a bare JID through
     * JIDHelper, and the returned Sent is not sent here.
     */
    public OmemoMessage.Sent encrypt(LorvevioChatMessage chatMessage) throws SmackException.NotLoggedInException, CryptoFailedException,
            UndecidedOmemoIdentityException, InterruptedException, SmackException.NotConnectedException, SmackException.NoResponseException, IOException {
        int recipientId = chatMessage.getRecipientId();
        BareJid recipient = JIDHelper.INSTANCE.getBareJidXmpp(recipientId);

        return omemoManager.encrypt(recipient, chatMessage.getBody());
    }

    /**
     * The room, not the chat message, decides the recipients. Only the body of omemoChatMessage is
     * used.
     */
    public OmemoMessage.Sent encryptMuc(LorvevioChatMessage omemoChatMessage, MultiUserChat multiUserChat) throws SmackException.NotLoggedInException,
            CryptoFailedException, NoOmemoSupportException, UndecidedOmemoIdentityException, XMPPException.XMPPErrorException,
            SmackException.NotConnectedException, InterruptedException, SmackException.NoResponseException, IOException {
        return omemoManager.encrypt(multiUserChat, omemoChatMessage.getBody());
    }

    /**
     * A read-only view over the live set. Callers can't change the listeners through it, but it
     * shows later add and remove calls.
     */
    public Collection<ChatDialogOmemoMessageListener> getDialogMessageListeners() {
        return Collections.unmodifiableCollection(dialogMessageListeners);
    }

    public OmemoManager getOmemoManager() {
        return omemoManager;
    }

    /**
     * Tries to refresh the device list from the server. If that fails, the cached list is returned
     * as it stands, with active and inactive ids both included.
     */
    public Set<Integer> getOwnDevices() throws IOException {
        OmemoManager omemoManager = getOmemoManager();

        try {
            omemoManager.requestDeviceListUpdateFor(omemoManager.getOwnJid());
        } catch (InterruptedException | PubSubException.NotALeafNodeException | XMPPException.XMPPErrorException | SmackException.NotConnectedException |
                 SmackException.NoResponseException | IOException e) {
            Lo.g("getOwnDevices requestDeviceListUpdateFor exception= " + e);
        }

        return OmemoService.getInstance().getOmemoStoreBackend()
                .loadCachedDeviceList(omemoManager.getOwnDevice(), omemoManager.getOwnJid()).getAllDevices();
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public void removeDialogMessageListener(ChatDialogOmemoMessageListener listener) {
        dialogMessageListeners.remove(listener);
    }

    /**
     * Must be called before init, since init installs a default that makes this throw. Passing
     * null leaves the field unset, so a later call is still allowed.
     */
    public void setOmemoTrustCallback(OmemoTrustCallback trustCallback) {
        if (this.trustCallback != null) {
            throw new IllegalStateException("TrustCallback can only be set once.");
        }

        this.trustCallback = trustCallback;
    }

}

package com.lorvevio.chat;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorvevio.auth.LorvevioAuth;
import com.lorvevio.auth.model.LorvevioProvider;
import com.lorvevio.auth.session.BaseService;
import com.lorvevio.auth.session.LorvevioSession;
import com.lorvevio.auth.session.LorvevioSessionManager;
import com.lorvevio.auth.session.LorvevioSessionParameters;
import com.lorvevio.auth.session.LorvevioSettings;
import com.lorvevio.chat.connections.AbstractChatConnectionFabric;
import com.lorvevio.chat.connections.ChatConnectionExtensionAble;
import com.lorvevio.chat.connections.tcp.TcpChatConnectionFabric;
import com.lorvevio.chat.connections.tcp.TcpConfigurationBuilder;
import com.lorvevio.chat.extensions.MessageEditExtension;
import com.lorvevio.chat.extensions.MessageRemoveExtension;
import com.lorvevio.chat.extensions.MessageSelfDestructExtension;
import com.lorvevio.chat.listeners.SubscriptionListener;
import com.lorvevio.chat.model.ChatMarkersExtension;
import com.lorvevio.chat.model.ChatMessageExtension;
import com.lorvevio.chat.model.MobileV2IQ;
import com.lorvevio.chat.sasl.ChatSaslMechanism;
import com.lorvevio.chat.utils.ThreadTask;
import com.lorvevio.core.EntityCallback;
import com.lorvevio.core.exception.ResponseException;
import com.lorvevio.core.helper.CommonUtils;
import com.lorvevio.core.helper.Lo;
import com.lorvevio.core.server.Performer;
import com.lorvevio.users.model.LorvevioUser;

import helpers.ChatHelperUtils;

import java.util.Collections;

import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.delay.provider.DelayInformationProvider;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.httpfileupload.HttpFileUploadManager;
import org.jivesoftware.smackx.iot.data.IoTDataManager;
import org.jivesoftware.smackx.iot.discovery.IoTDiscoveryManager;
import org.jivesoftware.smackx.iot.provisioning.IoTProvisioningManager;
import org.jivesoftware.smackx.iqlast.LastActivityManager;
import org.jivesoftware.smackx.ping.PingManager;

/**
 * All Chat operations are performed as a part of LorvevioChatService class.
 * You only need to follow these steps to start working with Chat :
 * 1.  Init Chat service
 * 2.  Login to your chat
 *
 * First of all you need to create Chat service instance.
 * <pre>
 * {@code
 * chatService = LorvevioChatService.getInstance();
 * }
 * </pre>
 * </p>
 * To authorize your client application with Chat service you need to login under some user.
 * <pre>
 * {@code
 * // User for registration
 * LorvevioUser user = new LorvevioUser();
 * user.setFullName("New Chat User");
 * user.setLogin("new_chat_user");
 * user.setId(1);
 * user.setPassword("chatpassword");
 *
 * chatService.login(user, new EntityCallback<Void>() {
 *        @Override
 *        public void onSuccess(Void v, Bundle bundle) {
 *        }
 *
 *        @Override
 *        public void onError(ResponseException e) {
 *        }
 * });
 * }
 * </pre>
 * </p>
 * After successful login you'll be able to use other functional modules (like Private chat, Group chat)<br>
 */
public class LorvevioChatService extends BaseService {
    private static final int THREAD_POOL_SIZE = 3;
    private static final int KEEP_ALIVE_TIME = 1;
    private static final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;

    private static long defaultConnectionTimeout = XMPPTCPConnectionConfiguration.DEFAULT_CONNECT_TIMEOUT;
    private static long defaultAutoSendPresenceInterval = 60L;

    private static ReconnectionManager reconnectionManager;
    private static NetworkConnectionChecker networkConnectionChecker;

    private static ConfigurationBuilder configurationBuilder = new ConfigurationBuilder();
    private static AbstractChatConnectionFabric connectionFabric;

    private static LorvevioChatService instance;

    static {
        // This keeps Smack from loading these managers during initialization, so they are never
        // attached to chat connections.
        SmackConfiguration.addDisabledSmackClasses(
                HttpFileUploadManager.class.getName(),
                IoTDataManager.class.getName(),
                IoTDiscoveryManager.class.getName(),
                IoTProvisioningManager.class.getName(),
                FileTransferManager.class.getName()
        );

        // The providers are registered once, at class load, so they are in place before any
        // connection parses incoming stanzas.
        ProviderManager.addExtensionProvider(
                "extraParams",
                "jabber:client", new ChatMessageExtension.Provider()
        );

        ProviderManager.addExtensionProvider(
                "delay",
                "urn:xmpp:delay", new DelayInformationProvider()
        );
        // The same provider class handles all three chat-marker elements: markable, received and
        // displayed.
        ProviderManager.addExtensionProvider(
                "markable",
                "urn:xmpp:chat-markers:0", new ChatMarkersExtension.Provider()
        );
        ProviderManager.addExtensionProvider(
                "received",
                "urn:xmpp:chat-markers:0", new ChatMarkersExtension.Provider()
        );
        ProviderManager.addExtensionProvider(
                "displayed",
                "urn:xmpp:chat-markers:0", new ChatMarkersExtension.Provider()
        );

        ProviderManager.addExtensionProvider(
                "replace",
                "urn:xmpp:message-correct:0", new MessageEditExtension.Provider()
        );

        ProviderManager.addExtensionProvider(
                "remove",
                "urn:xmpp:message-delete:0", new MessageRemoveExtension.Provider()
        );

        ProviderManager.addExtensionProvider(
                "destroy",
                "urn:xmpp:message-destroy-after:0", new MessageSelfDestructExtension.Provider()
        );
    }

    /**
     * Copy-on-write lets listeners be added or removed from any thread while the main thread
     * iterates them.
     */
    private final Collection<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    private final Runnable stanzaSender = new StanzaSender();
    /**
     * Guards the lazy manager getters. It is separate from the instance monitor used by login,
     * connect and logout, so getters do not wait for a login that is in progress.
     */
    private final Object lock = new Object();
    private boolean useStreamManagement = false;
    private boolean useSmResumption = false;
    private boolean reconnectionAllowed = true;
    private boolean isAutoInitChat = false;
    private boolean isAutoJoinEnabled = false;
    private boolean isAutoMarkMessagesDelivered;
    private ThreadPoolExecutor threadPoolExecutor;
    private ScheduledFuture senderHandler;
    private LorvevioUser currentUser;
    private LorvevioUser userForLogin;
    private PrivateChatManager privateChatManager;
    private GroupChatManager groupChatManager;
    private AbstractXMPPConnection connection;
    private LorvevioRoster roster;
    private org.jivesoftware.smackx.carbons.CarbonManager carbonManager;
    private VideoChatWebRTCSignalingManager videoChatWebRTCSignalingManager;
    private PrivacyListsManager privacyListsManager;
    private PingManager pingManager;
    private MessageStatusesManager statusesManager;
    private IncomingMessagesManager messagesManager;
    private SystemMessagesManager systemMessagesManager;
    private LorvevioOmemoManager omemoManager;
    private int preferredResumptionTime;
    private static String defaultResource;
    /**
     * Every callback and listener dispatch from this service goes through this main-looper
     * handler.
     */
    static final Handler HANDLER = new Handler(Looper.getMainLooper());

    @Deprecated
    public static void setConfigurationBuilder(ConfigurationBuilder configurationBuilder) {
        // Null is ignored and the previous builder is kept. The same applies to
        // setConnectionFabric.
        if (configurationBuilder != null)
            LorvevioChatService.configurationBuilder = configurationBuilder;
    }

    public static void setConnectionFabric(AbstractChatConnectionFabric connectionFabric) {
        if (connectionFabric != null)
            LorvevioChatService.connectionFabric = connectionFabric;
    }

    /**
     * Set debug enabled. For example write the Smack log packets to STDOUT. Useful for debugging during development. XmppConnection instances created after turning on the debugging flag will have debugging enabled.
     *
     * @param debug useful for debugging during development
     */
    public static void setDebugEnabled(boolean debug) {
        SmackConfiguration.DEBUG = debug;
    }

    /**
     * Gets debug status
     *
     * @return debug status
     */
    public static boolean isDebugEnabled() {
        return SmackConfiguration.DEBUG;
    }

    /**
     * Get the default reply timeout for {@link XMPPConnection#createStanzaCollectorAndSend(IQ)} and the like methods.
     *
     * @return The current default packet reply timeout.
     */
    public static int getDefaultPacketReplyTimeout() {
        return SmackConfiguration.getDefaultReplyTimeout();
    }

    /**
     * Set the default reply timeout for all createStanzaCollectorAndSend and the like methods.
     *
     * @param timeout The default timeout for waiting to receive a reply from the server.
     */
    public static void setDefaultPacketReplyTimeout(int timeout) {
        SmackConfiguration.setDefaultReplyTimeout(timeout);
    }

    /**
     * Get the default time interval for automatic sending of presence stanzas in seconds
     *
     * @return the time interval for automatic sending of presence stanzas in seconds
     */
    public static long getDefaultAutoSendPresenceInterval() {
        return defaultAutoSendPresenceInterval;
    }

    /**
     * Set default time interval for automatic sending of presence stanzas
     *
     * @param defaultAutoSendPresenceInterval the time interval for automatic sending of presence stanzas in seconds
     *                                        [60 sec. - by default]
     */
    public static void setDefaultAutoSendPresenceInterval(long defaultAutoSendPresenceInterval) {
        LorvevioChatService.defaultAutoSendPresenceInterval = defaultAutoSendPresenceInterval;
    }

    /**
     * Get the default time for connection
     *
     * @return the time for connection
     */
    public static long getDefaultConnectionTimeout() {
        return defaultConnectionTimeout;
    }

    /**
     * Set default time for connection
     *
     * @param defaultConnectionTimeout the time for connection
     */
    public static void setDefaultConnectionTimeout(long defaultConnectionTimeout) {
        LorvevioChatService.defaultConnectionTimeout = defaultConnectionTimeout;
    }

    /**
     * Gets instance of Chat module
     *
     * @return LorvevioChatService instance
     */
    public static synchronized LorvevioChatService getInstance() {
        // Lazy singleton. The first call runs the constructor, which requires LorvevioSettings
        // to be initialized.
        if (instance == null) {
            LorvevioChatService.instance = new LorvevioChatService();
        }
        return instance;
    }

    /**
     * Create the new instance of {@link LorvevioChatService}
     */
    private LorvevioChatService() {
        LorvevioSettings.getInstance().checkInit();

        // This static resource is captured when the instance is created and is used by the login
        // overloads that take no resource.
        defaultResource = LorvevioSettings.getInstance().getChatDefaultResource();

        initThreads();
    }

    @Deprecated
    private TcpChatConnectionFabric buildConnectionFabric(ConfigurationBuilder configurationBuilder) {
        // Copies this instance's stream-management and reconnection settings into the builder
        // before the fabric is created from it.
        configurationBuilder.setUseStreamManagement(isStreamManagementEnabled());
        configurationBuilder.setUseStreamManagementResumption(useSmResumption);
        configurationBuilder.setPreferredResumptionTime(preferredResumptionTime);
        configurationBuilder.setReconnectionAllowed(isReconnectionAllowed());

        return new TcpChatConnectionFabric(configurationBuilder);
    }

    private void checkValidSessionToken(LorvevioUser user) throws ResponseException {
        LorvevioSessionManager.getInstance().init(LorvevioSettings.getInstance().getContext());

        // A new session is created only when all three hold: the password is the stored session
        // token, that session is no longer valid, and auto-creation is enabled. A plain password
        // is always passed through unchanged.
        if (user.getPassword().equals(LorvevioSessionManager.getInstance().getToken()) &&
                !LorvevioSessionManager.getInstance().isValidActiveSession() &&
                LorvevioSettings.getInstance().isAutoCreateSession()) {

            Performer<LorvevioSession> performer =
                    createSessionByParameters(
                            (LorvevioSessionManager.getInstance().getSessionParameters())
                    );
            // Blocks the calling thread until the session request finishes. A failed request
            // surfaces as ResponseException from login.
            performer.perform();

            user.setPassword(LorvevioSessionManager.getInstance().getToken());
        }
    }

    private <T extends AbstractXMPPConnection> T createChatConnection(AbstractChatConnectionFabric<T, ?> connectionFabric) {
        return connectionFabric.buildChatConnection();
    }

    private Performer<LorvevioSession> createSessionByParameters(LorvevioSessionParameters parameters) {
        if (parameters == null) {
            return LorvevioAuth.createSession();
        } else {
            if (parameters.getSocialProvider() == null) {
                return LorvevioAuth.createSession(
                        new LorvevioUser(parameters.getUserLogin(), parameters.getUserPassword(), parameters.getUserEmail())
                );
            } else {
                if (parameters.getSocialProvider().equals(LorvevioProvider.FIREBASE_PHONE)) {
                    return LorvevioAuth.createSessionUsingFirebase(parameters.getProjectId(), parameters.getAccessToken());
                } else {
                    return LorvevioAuth.createSessionUsingSocialProvider(
                            parameters.getSocialProvider(), parameters.getAccessToken(), parameters.getAccessTokenSecret()
                    );
                }
            }
        }
    }

    private void clearStreamManagementListeners() {
        if (privateChatManager != null) {
            privateChatManager.clear();
            if (((ChatConnectionExtensionAble) connection).isSupportStreamManagement()) {
                ((XMPPTCPConnection) connection).removeStanzaAcknowledgedListener(privateChatManager);
            }
        }

        if (groupChatManager != null) {
            groupChatManager.clear();
            if (((ChatConnectionExtensionAble) connection).isSupportStreamManagement()) {
                ((XMPPTCPConnection) connection).removeStanzaAcknowledgedListener(groupChatManager);
            }
        }
    }

    private void clearUserConnection() {
        Lo.g("clearUserConnection");
        stopAutoSendPresence();

        // The stream-management listeners have to be removed while connection is still set,
        // because removing them casts and uses the connection that is nulled just below.
        clearStreamManagementListeners();
        unsubscribeConnectionChecker();

        connection = null;
        roster = null;
        currentUser = null;
        // Dropping the cached managers makes every getter build a new manager bound to the next
        // connection after the next login.
        privateChatManager = null;
        videoChatWebRTCSignalingManager = null;
        groupChatManager = null;
        privacyListsManager = null;
        pingManager = null;
        statusesManager = null;
        systemMessagesManager = null;
        carbonManager = null;
        messagesManager = null;
        omemoManager = null;
    }

    private boolean checkSession() throws SmackException.NotLoggedInException {
        if (!isLoggedIn()) {
            throw new SmackException.NotLoggedInException();
        }
        return true;
    }

    private void destroyConnectionChecker() {
        if (networkConnectionChecker != null) {
            networkConnectionChecker.destroy();
            networkConnectionChecker = null;
        }
    }

    private void destroyReconnectionManager() {
        if (reconnectionManager != null) {
            reconnectionManager.destroy();
            reconnectionManager = null;
        }
    }

    private void initChatSettings() {
        // Both are global Smack defaults and must be set before the connection and its roster are
        // created.
        Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);

        // This only changes Smack's default. Resumption for this connection comes from the
        // configuration builder.
        XMPPTCPConnection.setUseStreamManagementResumptionDefault(false);

        // These flags are read from the fabric's builder each time a new connection is created.
        // Changing the builder afterwards has no effect until the next new connection.
        isAutoInitChat = connectionFabric.getConfigurationBuilder().isAutoInitChat();
        isAutoJoinEnabled = connectionFabric.getConfigurationBuilder().isAutojoinEnabled();
        isAutoMarkMessagesDelivered = connectionFabric.getConfigurationBuilder().isAutoMarkMessagesDelivered();
    }

    private void initConnectionChecker(Context context) {
        if (connectionFabric.getConfigurationBuilder().isAllowListenNetworkStateChanges()) {
            if (networkConnectionChecker == null) {
                networkConnectionChecker = new NetworkConnectionChecker(context);
            }
        }
    }

    private void initIncomingMessagesManager() {
        getIncomingMessagesManager();
    }

    private void initReconnectionManager() {
        if (reconnectionManager == null) {
            reconnectionManager = new ReconnectionManager();
            connectionListeners.add(reconnectionManager);
        }
    }

    private void initReconnectionSettings() {
        initReconnectionManager();
        initConnectionChecker(LorvevioSettings.getInstance().getContext());
    }

    private void initStreamManagementListeners() {
        if (((ChatConnectionExtensionAble) connection).isSupportStreamManagement()) {
            ((XMPPTCPConnection) connection).addStanzaAcknowledgedListener(getPrivateChatManager());
            ((XMPPTCPConnection) connection).addStanzaAcknowledgedListener(getGroupChatManager());
        }
    }

    private void initThreads() {
        LinkedBlockingQueue<Runnable> runnablesQueue = new LinkedBlockingQueue<>();
        // Core and maximum size are equal with an unbounded queue, so at most 3 tasks run at once
        // and the rest wait in the queue. Core timeout lets idle threads exit after 1 second.
        threadPoolExecutor = new ThreadPoolExecutor(THREAD_POOL_SIZE, THREAD_POOL_SIZE, KEEP_ALIVE_TIME, KEEP_ALIVE_TIME_UNIT, runnablesQueue);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
    }

    private void subscribeToConnectionChecker() {
        if (networkConnectionChecker != null) {
            if (!networkConnectionChecker.hasListener(reconnectionManager)) {
                networkConnectionChecker.addListener(reconnectionManager);
            }
        }
    }

    /**
     * removeListener is called even if reconnectionManager is null, for connections that never
     * supported reconnection.
     */
    private void unsubscribeConnectionChecker() {
        if (networkConnectionChecker != null) {
            networkConnectionChecker.removeListener(reconnectionManager);
        }
    }

    private void validateUser(LorvevioUser user) {
        // A null user fails here with NullPointerException instead of this message.
        if (user.getId() == null || user.getPassword() == null) {
            throw new IllegalArgumentException("User's id and password can't be null");
        }
    }

    /**
     * Add the new connection listener
     *
     * @param connectionListener ConnectionListener instance
     */
    public void addConnectionListener(ConnectionListener connectionListener) {
        if (connectionListener == null) {
            return;
        }
        connectionListeners.add(connectionListener);
    }

    /**
     * Build connection to Chat. When connection is built, client can try to login to chat.
     * If the client is already connected, no new connection attempt is made.
     *
     * @throws SmackException.AlreadyConnectedException
     * @throws SmackException.SecurityRequiredByClientException
     */
    synchronized void connect() throws SmackException, IOException, XMPPException, InterruptedException {
        // Calling connect again while connected does nothing.
        if (isConnected()) {
            return;
        }

        // A disconnected but existing connection is reused and simply reconnected below, so
        // fabric, settings and listeners are set up only once per connection object.
        if (connection == null) {
            Lo.g("connect to chat via new connection");

            // Falls back to building a TCP fabric from the deprecated static ConfigurationBuilder
            // only when no fabric was set through setConnectionFabric.
            if (connectionFabric == null) connectionFabric = buildConnectionFabric(configurationBuilder);

            initChatSettings();
            connection = createChatConnection(connectionFabric);

            connection.addConnectionListener(new LorvevioConnectionListener());

            if (((ChatConnectionExtensionAble) connection).isSupportReconnection()) {
                // For connections that support reconnection, the builder's value overwrites
                // whatever setReconnectionAllowed was given earlier.
                setReconnectionAllowed(connectionFabric.getConfigurationBuilder().isReconnectionAllowed());
                initReconnectionSettings();
            }
        }
        connection.connect();
        // Subscribing after every connect is what lets the network checker drive the reconnection
        // manager. The hasListener check prevents duplicate registration on repeated connects.
        subscribeToConnectionChecker();
    }

    /**
     * Destroy Chat service - it means that chat connection will be terminated and restoring connection in future would be impossible.
     */
    public synchronized void destroy() {
        // Cleanup runs in both outcomes, after the async logout has finished and its callback has
        // been posted to the main thread. logout() has already called clearUserConnection, so the
        // second call finds the managers already null. It still clears the listeners and the
        // static checker and reconnection manager, which logout keeps.
        logout(new EntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle bundle) {
                connectionListeners.clear();
                destroyConnectionChecker();
                destroyReconnectionManager();

                clearUserConnection();
            }

            @Override
            public void onError(ResponseException exception) {
                connectionListeners.clear();
                destroyConnectionChecker();
                destroyReconnectionManager();

                clearUserConnection();
            }
        });
    }

    /**
     * Disable message-carbons
     */
    public void disableCarbons() throws XMPPException, SmackException, InterruptedException {
        // Obtained lazily from the current connection. clearUserConnection resets it so that the
        // next use binds to the new connection.
        if (carbonManager == null) {
            carbonManager = org.jivesoftware.smackx.carbons.CarbonManager.getInstanceFor(connection);
        }
        carbonManager.disableCarbons();
    }

    /**
     * Enable message-carbons
     */
    public void enableCarbons() throws XMPPException, SmackException, InterruptedException {
        if (carbonManager == null) {
            carbonManager = org.jivesoftware.smackx.carbons.CarbonManager.getInstanceFor(connection);
        }
        carbonManager.enableCarbons();
    }

    /**
     * Enter in ACTIVE mode
     */
    public void enterActiveState() throws SmackException.NotConnectedException, InterruptedException {
        // false marks the client as active. The inactive variant passes true. Both are sent as set
        // IQs on the current connection.
        MobileV2IQ mobileIQ = new MobileV2IQ(false);

        mobileIQ.setType(IQ.Type.set);
        connection.sendStanza(mobileIQ);
    }

    /**
     * Enter in INACTIVE mode
     */
    public void enterInactiveState() throws SmackException.NotConnectedException, InterruptedException {
        MobileV2IQ mobileIQ = new MobileV2IQ(true);

        mobileIQ.setType(IQ.Type.set);
        connection.sendStanza(mobileIQ);
    }

    /**
     * Get state of message-carbons
     *
     * @return is enable or not
     */
    public boolean getCarbonsEnabled() {
        if (carbonManager == null) {
            carbonManager = org.jivesoftware.smackx.carbons.CarbonManager.getInstanceFor(connection);
        }
        return carbonManager.getCarbonsEnabled();
    }

    /**
     * Get registered connection listeners
     *
     * @return registered connection listeners
     */
    Collection<ConnectionListener> getConnectionListeners() {
        // This is a read-only view over the live list, so it reflects listeners added or removed
        // later.
        return Collections.unmodifiableCollection(connectionListeners);
    }

    /**
     * Get OMEMO manager
     *
     * @return OMEMO manager
     */
    public LorvevioOmemoManager getLorvevioOmemoManager() {
        // Managers are created lazily under the shared lock and only while logged in. Before
        // login, or after clearUserConnection, the getter returns null.
        synchronized (lock) {
            if (isLoggedIn() && omemoManager == null) {
                omemoManager = LorvevioOmemoManager.getInstance(connection);
            }
            return omemoManager;
        }
    }

    /**
     * Get group chat manager
     *
     * @return group chat manager
     */
    public GroupChatManager getGroupChatManager() {
        synchronized (lock) {
            if (isLoggedIn() && groupChatManager == null) {
                groupChatManager = GroupChatManager.getInstance(connection);
            }
            return groupChatManager;
        }
    }

    public IncomingMessagesManager getIncomingMessagesManager() {
        synchronized (lock) {
            if (isLoggedIn() && messagesManager == null) {
                messagesManager = IncomingMessagesManager.getInstanceFor(connection);
            }
            return messagesManager;
        }
    }

    /**
     * Get user last activity time
     *
     * @param userId user identifier
     * @return last activity time
     */
    public long getLastUserActivity(Integer userId) throws SmackException.NotConnectedException, SmackException.NoResponseException,
            XMPPException.XMPPErrorException, InterruptedException {
        if (isLoggedIn()) {
            LastActivityManager lastActivityManager = LastActivityManager.getInstanceFor(connection);

            // userId is unboxed, so a null id throws NullPointerException. The result is the idle
            // time in seconds from the last-activity reply, not a timestamp.
            return lastActivityManager.getLastActivity(JIDHelper.INSTANCE.getJidXmpp(userId.intValue())).getIdleTime();
        } else {
            throw new SmackException.NotConnectedException();
        }
    }

    public MessageStatusesManager getMessageStatusesManager() {
        synchronized (lock) {
            if (isLoggedIn() && statusesManager == null) {
                statusesManager = MessageStatusesManager.getInstanceFor(connection);
            }
            return statusesManager;
        }
    }

    /**
     * Get ping manager
     *
     * @return ping manager
     */
    public PingManager getPingManager() {
        synchronized (lock) {
            if (isLoggedIn() && pingManager == null) {
                pingManager = PingManager.getInstanceFor(connection);
            }
            return pingManager;
        }
    }

    /**
     * Get privacy manager
     *
     * @return privacy manager
     */
    public PrivacyListsManager getPrivacyListsManager() {
        synchronized (lock) {
            if (isLoggedIn() && privacyListsManager == null) {
                privacyListsManager = PrivacyListsManager.getInstanceFor(connection);
            }
            return privacyListsManager;
        }
    }

    /**
     * Get private chat manager
     *
     * @return private chat manager
     */
    public PrivateChatManager getPrivateChatManager() {
        synchronized (lock) {
            if (isLoggedIn() && privateChatManager == null) {
                privateChatManager = PrivateChatManager.getInstance(connection);
            }
            return privateChatManager;
        }
    }

    /**
     * Get roster of contacts for client
     *
     * @return Roster object
     */
    public LorvevioRoster getRoster() {
        return getRoster(null, null);
    }

    /**
     * Gets roster of contacts for client
     *
     * @param subscriptionMode     subscription mode of the roster
     * @param subscriptionListener listener of subscription requests
     * @return Roster object
     */
    public LorvevioRoster getRoster(LorvevioRoster.SubscriptionMode subscriptionMode, SubscriptionListener subscriptionListener) {
        // The subscription mode and listener are used only when the roster is first created. Later
        // calls return the cached roster and ignore both arguments.
        synchronized (lock) {
            boolean isLoggedIn = isLoggedIn();
            boolean isRosterEmpty = roster == null;

            if (isLoggedIn && isRosterEmpty) {
                roster = new LorvevioRoster(connection, subscriptionMode, subscriptionListener);
            }
            return roster;
        }
    }

    /**
     * Get manager of system messages
     *
     * @return SystemMessagesManager
     */
    public SystemMessagesManager getSystemMessagesManager() {
        synchronized (lock) {
            if (isLoggedIn() && systemMessagesManager == null) {
                systemMessagesManager = SystemMessagesManager.getInstanceFor(connection);
            }
            return systemMessagesManager;
        }
    }

    ThreadPoolExecutor getThreadPoolExecutor() {
        return threadPoolExecutor;
    }

    /**
     * Get current user, authorized in chat
     *
     * @return current user
     */
    public LorvevioUser getUser() {
        return currentUser;
    }

    /**
     * Get Video Chat WebRTC Signaling manager
     *
     * @return VideoChatWebRTCSignalingManager
     */
    public VideoChatWebRTCSignalingManager getVideoChatWebRTCSignalingManager() {
        synchronized (lock) {
            if (isLoggedIn() && videoChatWebRTCSignalingManager == null) {
                videoChatWebRTCSignalingManager = VideoChatWebRTCSignalingManager.getInstanceFor(connection);
            }
            return videoChatWebRTCSignalingManager;
        }
    }

    /**
     * Get connection authentication status
     *
     * @return connect authentication status
     */
    boolean isAuthenticated() {
        return connection != null && connection.isAuthenticated();
    }

    /**
     * Get auto initiating chat status
     *
     * @return auto initiating chat status
     */
    public boolean isAutoInitChat() {
        return isAutoInitChat;
    }

    /**
     * Get auto marking message as delivered status
     *
     * @return auto marking message as delivered status
     */
    boolean isAutoMarkMessagesDelivered() {
        return isAutoMarkMessagesDelivered;
    }

    /**
     * Get auto join to group chats status
     *
     * @return auto join to group chat when creating or changing status
     */
    public boolean isAutojoinEnabled() {
        return isAutoJoinEnabled;
    }

    /**
     * Get connection status
     *
     * @return connect status
     */
    boolean isConnected() {
        return connection != null && connection.isConnected();
    }

    /**
     * Get connection and authentication status
     *
     * @return true if chat connect is open and authenticated
     */
    public boolean isLoggedIn() {
        return connection != null && connection.isConnected() && connection.isAuthenticated();
    }

    /**
     * Get status of reconnection
     *
     * @return status of maintenance reconnections
     */
    public boolean isReconnectionAllowed() {
        return reconnectionAllowed;
    }

    /**
     * Get state of Stream management
     *
     * @return status of Stream management
     */
    public boolean isStreamManagementEnabled() {
        return useStreamManagement;
    }

    /**
     * Perform login to Lorvevio chat
     *
     * @param user     user that will be logged in Lorvevio chat
     * @param callback callback notified about the login result
     */
    public void login(LorvevioUser user, EntityCallback callback) {
        login(user, defaultResource, callback);
    }

    public void login(final LorvevioUser user, final String resource, EntityCallback<Void> callback) {
        // Validation runs on the caller's thread, so a missing id or password throws
        // IllegalArgumentException directly and is never reported through the callback.
        validateUser(user);

        new Task() {
            @Override
            public void performInAsync() {
                try {
                    // keep the catch clauses below valid for the compiler
                    if (false) {
                        throw (SmackException.ConnectionException) null;
                    }
                    if (false) {
                        throw (SASLErrorException) null;
                    }
                    login(user, resource);
                    notifySuccessResult(callback);
                } catch (SmackException.AlreadyLoggedInException e) {
                    notifyFailResult(callback, "You have already logged in chat");
                } catch (SmackException.ConnectionException e) {
                    notifyFailResult(callback, "Connection failed. Please check your internet connection.");
                } catch (SASLErrorException e) {
                    notifyFailResult(callback, "Authentication failed, check user's ID and password");
                } catch (Exception e) {
                    // Any other failure is reported with the exception's own message, which may be
                    // null.
                    notifyFailResult(callback, e.getMessage());
                }
            }
        };
    }

    /**
     * Perform login
     *
     * @throws ResponseException
     * @throws SmackException.AlreadyConnectedException
     * @throws SmackException.AlreadyLoggedInException
     * @throws SmackException.SecurityRequiredByClientException
     */
    public synchronized void login(LorvevioUser user) throws ResponseException, SmackException, IOException,
            XMPPException, InterruptedException {
        login(user, defaultResource);
    }

    /**
     * Perform login to Lorvevio chat
     *
     * @param user     user that will be logged in chat
     * @param resource resource of the chat connection
     * @throws ResponseException
     * @throws SmackException.AlreadyConnectedException
     * @throws SmackException.AlreadyLoggedInException
     * @throws SmackException.SecurityRequiredByClientException
     */
    public synchronized void login(final LorvevioUser user, final String resource) throws ResponseException, SmackException, IOException,
            XMPPException, InterruptedException {
        validateUser(user);

        // A second login on a live, authenticated connection is rejected instead of reconnecting.
        // The async overload reports this as "already logged in".
        if (isLoggedIn()) {
            throw new SmackException.AlreadyLoggedInException();
        }

        // This runs before connect and before the JID is built because it may replace the user's
        // password with a fresh session token. The caller's LorvevioUser object is changed in
        // place.
        checkValidSessionToken(user);

        ChatHelperUtils.registerAccountManager(LorvevioSettings.getInstance().getContext());
        String chatEndpoint = LorvevioSettings.getInstance().getChatEndpoint();
        // The endpoint must be set on JIDHelper before the JID localpart is computed on the next
        // line.
        JIDHelper.INSTANCE.setChatServerEndpoint(chatEndpoint);
        String jidLocalpart = JIDHelper.INSTANCE.getJidLocalpart(user);

        connect();

        // After a successful connect the connection is not yet authenticated, since the isLoggedIn
        // check above already rejected an authenticated one. Login is attempted only in that
        // state.
        if (isConnected() && !isAuthenticated()) {
            Lo.g("Connected. Login to chat, currentUser JID: " + jidLocalpart + ", resource: " + resource);
            // The custom SASL mechanism is registered only when the connection uses port 5222.
            // Smack's SASL registry is global, so logout unregisters it again.
            if (TcpConfigurationBuilder.PORT == connection.getPort()){
                SASLAuthentication.registerSASLMechanism(new ChatSaslMechanism());
            }

            // The connection listener copies this field into currentUser when authentication
            // completes, so it has to be assigned before connection.login is called. Otherwise the
            // authenticated callback would publish the previous or a null user.
            userForLogin = user;

            connection.login(jidLocalpart, user.getPassword(), JIDHelper.INSTANCE.getResourcepartFrom(resource));
        }
        // This runs after connection.login because the manager getters return null until
        // isLoggedIn is true.
        initIncomingMessagesManager();
        // Like the line above, this relies on being logged in, because it obtains the private and
        // group managers through getters that return null otherwise.
        initStreamManagementListeners();
    }

    /**
     * Logs in again on the current connection, with the user, password and resource of the last
     * login. The reconnection manager calls it once the connection is back.
     */
    synchronized void login() throws XMPPException, SmackException, IOException, InterruptedException {
        connection.login();
    }

    /**
     * Perform logout
     */
    public synchronized void logout() {
        // The mechanism is unregistered even when not connected, so a later login on a different
        // port does not use it.
        SASLAuthentication.unregisterSASLMechanism(ChatSaslMechanism.class.getName());
        if (isConnected()) {
            stopAutoSendPresence();
            connection.disconnect();
        }
        clearUserConnection();
    }

    public void logout(EntityCallback<Void> callback) {
        new Task() {
            @Override
            public void performInAsync() {
                try {
                    // keep the catch clause below valid for the compiler
                    if (false) {
                        throw (SmackException.NotConnectedException) null;
                    }
                    logout();
                    notifySuccessResult(callback);
                } catch (SmackException.NotConnectedException e) {
                    // A null callback is checked only on the failure path. The success path hands
                    // the callback to CommonUtils as is.
                    if (callback != null) {
                        notifyFailResult(callback, "You have not connected");
                    }
                }
            }
        };
    }

    /**
     * Remove connection listener
     *
     * @param connectionListener ConnectionListener instance
     */
    public void removeConnectionListener(ConnectionListener connectionListener) {
        connectionListeners.remove(connectionListener);
    }

    /**
     * Set time for resumption
     *
     * @param preferredResumptionTime time in seconds for resumption
     */
    public void setPreferredResumptionTime(int preferredResumptionTime) {
        // Ignored once a connection exists. The value is only read when the deprecated builder
        // path creates the fabric, so it has no effect when a fabric was supplied.
        if (connection == null) {
            this.preferredResumptionTime = preferredResumptionTime;
        }
    }

    /**
     * Set status of reconnection
     *
     * @param reconnectionAllowed value of reconnection status
     */
    public void setReconnectionAllowed(boolean reconnectionAllowed) {
        // Unlike the stream-management setters, this is not gated on the connection, but connect
        // overwrites it for reconnection-capable connections.
        this.reconnectionAllowed = reconnectionAllowed;
    }

    /**
     * Set state of Stream management
     *
     * @param useStreamManagement value of Stream management state
     */
    public void setUseStreamManagement(boolean useStreamManagement) {
        // Same rule as the resumption time: changes after the first connection, or with a custom
        // fabric, are not applied.
        if (connection == null) {
            this.useStreamManagement = useStreamManagement;
        }
    }

    /**
     * Set state of Stream management resumption
     *
     * @param useSmResumption value of useSmResumption
     */
    public void setUseStreamManagementResumption(boolean useSmResumption) {
        if (connection == null) {
            this.useSmResumption = useSmResumption;
        }
    }

    /**
     * Start auto send presence into Chat
     *
     * @param interval time interval with that client would be send presence stanza
     */
    public void startAutoSendPresence(final long interval) {
        if (stanzaSender != null) {
            // The interval is in seconds and is used for both the initial delay, so the first
            // presence goes out after one interval, not immediately. An interval of zero or less
            // makes scheduleAtFixedRate throw IllegalArgumentException.
            senderHandler = scheduler.scheduleAtFixedRate(stanzaSender, interval, interval, TimeUnit.SECONDS);
        }
    }

    /**
     * Stop auto send presence to Chat
     */
    public void stopAutoSendPresence() {
        if (senderHandler != null) {
            if (!senderHandler.isCancelled()) {
                // Passing true interrupts a send that is in progress. The handle is cleared so a
                // later stop call does nothing.
                senderHandler.cancel(true);
                senderHandler = null;
            }
        }
    }

    public static class ConfigurationBuilder extends TcpConfigurationBuilder {

    }

    private class LorvevioConnectionListener implements ConnectionListener, ReconnectionListener {

        @Override
        public void authenticated(final XMPPConnection connection, final boolean resumed) {
            // This runs on the connection's thread before the main-thread dispatch, so currentUser
            // is already set when listeners are called.
            currentUser = userForLogin;

            // All connection events are re-posted to the main looper, so registered listeners
            // always run on the main thread and never on Smack's threads.
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    for (ConnectionListener listener : connectionListeners) {
                        listener.authenticated(connection, resumed);
                    }
                }
            });
        }

        @Override
        public void connected(final XMPPConnection connection) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    for (ConnectionListener listener : connectionListeners) {
                        listener.connected(connection);
                    }
                }
            });
        }

        @Override
        public void connectionClosed() {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    for (ConnectionListener listener : connectionListeners) {
                        listener.connectionClosed();
                    }
                }
            });
        }

        @Override
        public void connectionClosedOnError(final Exception e) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    for (ConnectionListener listener : connectionListeners) {
                        listener.connectionClosedOnError(e);
                    }
                }
            });
        }

        @Override
        public void reconnectingIn(final int seconds) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    for (ConnectionListener listener : connectionListeners) {
                        if (listener instanceof ReconnectionListener) ((ReconnectionListener) listener).reconnectingIn(seconds);
                    }
                }
            });
        }

        @Override
        public void reconnectionFailed(final Exception e) {
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    for (ConnectionListener listener : connectionListeners) {
                        if (listener instanceof ReconnectionListener) ((ReconnectionListener) listener).reconnectionFailed(e);
                    }
                }
            });
        }
    }

    private class StanzaSender implements Runnable {

        @Override
        public void run() {
            Lo.g("StanzaSender run ");
            // Once clearUserConnection has nulled the connection, scheduled runs do nothing
            // instead of sending.
            if (connection != null) {
                // Failures are only logged and never rethrown. scheduleAtFixedRate cancels all
                // later runs once a run throws, so a single failed send would otherwise end the
                // periodic presence.
                try {
                    // keep the catch clause below valid for the compiler
                    if (false) {
                        throw (SmackException.NotConnectedException) null;
                    }
                    if (false) {
                        throw (InterruptedException) null;
                    }
                    connection.sendStanza(new Presence(Presence.Type.available));
                } catch (SmackException.NotConnectedException | InterruptedException e) {
                    Lo.g("Sent presence failed: " + (e.getMessage() != null ? e.getMessage() : ""));
                }
            }
        }
    }

    /**
     * Callbacks are always delivered on the main thread, whichever thread the task ran on.
     */
    static void notifyFailResult(final EntityCallback callback, final String message) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                CommonUtils.notifyEntityCallbackOnError(new ResponseException(message), callback);
            }
        });
    }

    static <T> void notifySuccessResult(final EntityCallback<T> callback) {
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                // Success always carries a null result and an empty Bundle.
                CommonUtils.notifyEntityCallbackOnSuccess(null, Bundle.EMPTY, callback);
            }
        });
    }

    private abstract class Task extends ThreadTask {
        public Task() {
            // Every Task is given the same single-thread scheduler that sends periodic presence.
            // Async login and logout therefore share that one thread with the presence stanzas.
            super(null, scheduler);
        }
    }

}

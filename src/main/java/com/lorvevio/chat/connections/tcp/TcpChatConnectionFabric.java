package com.lorvevio.chat.connections.tcp;

import android.text.TextUtils;

import com.lorvevio.auth.session.LorvevioSettings;
import com.lorvevio.chat.LorvevioChatService;
import com.lorvevio.chat.connections.AbstractChatConnectionFabric;
import com.lorvevio.chat.connections.ChatConnectionExtensionAble;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * Builds TCP connections to the chat server named by LorvevioSettings' chat endpoint and port, a
 * server on the app's own host that speaks plain XMPP (no TLS). With no endpoint set there is no
 * server to reach, and building fails with IllegalStateException.
 */
public class TcpChatConnectionFabric extends AbstractChatConnectionFabric<TcpChatConnectionFabric.TcpChatConnection, TcpConfigurationBuilder> {
    /**
     * The message of the IllegalStateException thrown when the chat endpoint is null or empty.
     */
    public static final String NO_CHAT_SERVER = "No chat server is set: the chat endpoint of LorvevioSettings is empty";

    public TcpChatConnectionFabric(TcpConfigurationBuilder configurationBuilder) {
        super(configurationBuilder);
    }

    /**
     * Each call reads the endpoint, validates it and builds a Smack configuration from it. It then
     * wraps that configuration in a TcpChatConnection and copies the stream-management settings of
     * the configuration builder onto it. A failure to build is always reported as
     * IllegalStateException: for an empty endpoint or for one that is no valid server name.
     */
    @Override
    public TcpChatConnection buildChatConnection() {
        // Read on every build, so a changed endpoint applies to the next connection built.
        String endpoint = LorvevioSettings.getInstance().getChatEndpoint();
        // TextUtils.isEmpty is true for both null and "", so both fail here before any
        // configuration is made.
        if (TextUtils.isEmpty(endpoint)) {
            throw new IllegalStateException(NO_CHAT_SERVER);
        }
        TcpConfigurationBuilder builder = getConfigurationBuilder();
        try {
            // The endpoint serves as both the XMPP domain and the host; for endpoint
            // "chat.example.org" the client connects to that host and addresses that domain.
            XMPPTCPConnectionConfiguration configuration = XMPPTCPConnectionConfiguration.builder()
                    .setXmppDomain(endpoint)
                    .setHost(endpoint)
                    .setPort(LorvevioSettings.getInstance().getChatPort())
                    .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                    .setConnectTimeout((int) LorvevioChatService.getDefaultConnectionTimeout())
                    .build();
            // Stream management is fixed in the constructor; resumption and its time are set
            // afterwards.
            TcpChatConnection connection = new TcpChatConnection(configuration, builder.isUseStreamManagement());
            connection.setUseStreamManagementResumption(builder.isUseStreamManagementResumption());
            // Zero or a negative value leaves the preferred resumption time at the connection's
            // default.
            if (builder.getPreferredResumptionTime() > 0) {
                connection.setPreferredResumptionTime(builder.getPreferredResumptionTime());
            }
            return connection;
        } catch (XmppStringprepException e) {
            throw new IllegalStateException("The chat endpoint is no server name: " + endpoint, e);
        }
    }

    /**
     * A TCP connection that the service reconnects itself, with stream management as configured.
     */
    public static class TcpChatConnection extends XMPPTCPConnection implements ChatConnectionExtensionAble {
        /**
         * The setting as requested at build time, so isSupportStreamManagement reports what was
         * asked for and not what the server granted.
         */
        private final boolean streamManagement;

        TcpChatConnection(XMPPTCPConnectionConfiguration configuration, boolean streamManagement) {
            super(configuration);
            this.streamManagement = streamManagement;
            setUseStreamManagement(streamManagement);
        }

        @Override
        public boolean isSupportStreamManagement() {
            return streamManagement;
        }

        @Override
        public boolean isSupportReconnection() {
            // Always true: every TCP connection built here is reconnected by the service.
            return true;
        }
    }
}

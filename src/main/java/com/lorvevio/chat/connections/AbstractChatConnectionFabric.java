package com.lorvevio.chat.connections;

import com.lorvevio.chat.connections.tcp.TcpConfigurationBuilder;

import org.jivesoftware.smack.AbstractXMPPConnection;

/**
 * Builds the connections of the chat service from a configuration builder. Every connection it
 * builds also implements {@link ChatConnectionExtensionAble}.
 */
public abstract class AbstractChatConnectionFabric<T extends AbstractXMPPConnection, B extends TcpConfigurationBuilder> {
    private final B configurationBuilder;

    protected AbstractChatConnectionFabric(B configurationBuilder) {
        this.configurationBuilder = configurationBuilder;
    }

    public B getConfigurationBuilder() {
        return configurationBuilder;
    }

    public abstract T buildChatConnection();
}

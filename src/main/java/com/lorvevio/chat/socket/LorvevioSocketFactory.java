/*
 * Produces sockets from the platform default factory and applies the same options to each:
 * keep-alive, a read timeout, and Nagle's algorithm left on. The setters affect only sockets made
 * after they are called, since the options are read when each socket is created.
 */
package com.lorvevio.chat.socket;

import com.lorvevio.core.helper.Lo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;

import javax.net.SocketFactory;

public class LorvevioSocketFactory extends SocketFactory {

    public static final int PING_INTERVAL_SECONDS = 90000;

    /**
     * Each createSocket call overwrites this with the newest socket.
     */
    private Socket socket;
    /**
     * Passed straight to setSoTimeout, which counts milliseconds, so the default read timeout is
     * 90000 ms, or 90 seconds.
     */
    private int socketTimeOut = PING_INTERVAL_SECONDS;
    private boolean keepAlive = true;

    @Override
    public Socket createSocket() throws IOException {
        // This overload returns an unconnected socket, so the options are set before connect; the
        // other overloads connect first and set the options afterwards.
        socket = SocketFactory.getDefault().createSocket();
        setSockOpt(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {

        socket = getDefaultFactory().createSocket(host, port);
        setSockOpt(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException {

        socket = getDefaultFactory().createSocket(host, port, localHost, localPort);
        setSockOpt(socket);
        return socket;

    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        socket = getDefaultFactory().createSocket(host, port);
        setSockOpt(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
                               int localPort) throws IOException {
        socket = getDefaultFactory().createSocket(address, port, localAddress, localPort);
        setSockOpt(socket);
        return socket;
    }

    private SocketFactory getDefaultFactory() {
        return SocketFactory.getDefault();
    }

    private void setSockOpt(Socket socket) throws SocketException {
        Lo.g("Setting socket keepAlive :" + keepAlive);
        socket.setKeepAlive(keepAlive);
        Lo.g("Setting socket timeout :" + socketTimeOut);
        socket.setSoTimeout(socketTimeOut);
        socket.setTcpNoDelay(false);
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    /**
     * Converts seconds to the milliseconds setSoTimeout expects, so 30 becomes 30000.
     */
    public void setSocketTimeOut(int timeOutSeconds) {
        this.socketTimeOut = timeOutSeconds * 1000;
    }
}

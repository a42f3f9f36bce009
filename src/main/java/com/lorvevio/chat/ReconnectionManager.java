/*
 * Watches for XMPP connection loss and network recovery and schedules reconnection attempts on one
 * background thread. connectionClosedOnError and connectivityChanged each cancel any running task
 * and submit a new ReconnectTask. That task counts down a growing delay one second at a time,
 * notifying ReconnectionListener instances, and then calls connect and login on the shared
 * LorvevioChatService singleton. The done flag, set by a normal close and cleared by an error
 * close, gates every step together with the service's connected state and reconnection permission.
 */
package com.lorvevio.chat;

import com.lorvevio.core.helper.Lo;

import java.io.IOException;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.StreamError;

public class ReconnectionManager extends AbstractConnectionListener implements NetworkConnectionChecker.ConnectivityListener {
    /**
     * A single thread means at most one ReconnectTask runs at once, and a newly submitted task
     * waits until the cancelled one has exited.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private Future<?> submittedTask;
    private boolean done = false;

    ReconnectionManager() { }

    private boolean isReconnectionAllowed() {
        LorvevioChatService connection = LorvevioChatService.getInstance();
        // All three conditions are checked again at each loop step, so a normal close or an
        // established connection ends a countdown already in progress.
        return !done && !connection.isConnected() && connection.isReconnectionAllowed();
    }

    @Override
    public void connectionClosed() {
        // Connection closed normally, no need
        // to attempt to reconnect
        done = true;
    }

    @Override
    public void connectionClosedOnError(Exception e) {
        // Clearing done lets an error after an earlier normal close trigger reconnection again.
        done = false;
        if (e instanceof XMPPException.StreamErrorException) {
            StreamError streamError = ((XMPPException.StreamErrorException) e).getStreamError();
            StreamError.Condition condition = streamError.getCondition();
            // A conflict stream error returns without reconnecting, leaving alone the session that
            // replaced this one.
            if (StreamError.Condition.conflict == condition) {
                return;
            }
        }

        if (isReconnectionAllowed()) {
            // Cancelling first lets the new task start from attempt one instead of running beside
            // an older one.
            stop();
            reconnect();
        }
    }

    @Override
    public void connectivityChanged(boolean available) {
        Lo.g("connectivityChanged to " + available);

        if (isReconnectionAllowed() && available) {
            stop();
            reconnect();
        }
    }

    public void destroy() {
        Lo.g("ReconnectionManager destroy");
        executorService.shutdown();
    }

    /**
     * Notifies listeners that a future reconnection attempt will be performed.
     * When the seconds value is 0 then the reconnection has already started and
     * no more seconds are remaining until the next reconnection attempt.
     *
     * @param seconds the amount of time in seconds to the next reconnection
     *                attempt.
     */
    protected void notifyAttemptToReconnectIn(int seconds) {
        if (!isReconnectionAllowed()) {
            return;
        }
        for (final ConnectionListener listener : LorvevioChatService.getInstance().getConnectionListeners()) {
            if (listener instanceof ReconnectionListener) ((ReconnectionListener) listener).reconnectingIn(seconds);
        }
    }

    /**
     * Notification that reconnection attempts have failed /why/.
     *
     * @param e the exception which indicates why reconnection failed.
     */
    protected void notifyReconnectionFailed(Exception e) {
        // Only the service permission is checked here, not done or the connected state, so an
        // AlreadyConnectedException is still reported while connected.
        if (!LorvevioChatService.getInstance().isReconnectionAllowed()) {
            return;
        }
        for (final ConnectionListener listener : LorvevioChatService.getInstance().getConnectionListeners()) {
            if (listener instanceof ReconnectionListener) ((ReconnectionListener) listener).reconnectionFailed(e);
        }
    }

    protected synchronized void reconnect() {
        submittedTask = executorService.submit(new ReconnectTask());
    }

    synchronized void stop() {
        if (submittedTask != null) {
            // cancel(true) interrupts the worker thread, and ReconnectTask's interrupt checks then
            // end its loops.
            submittedTask.cancel(true);
        }
    }

    class ReconnectTask implements Runnable {

        // base delay in a range 5-15 seconds, used after the first attempts
        private int baseDelay = new Random().nextInt(15 - 5 + 1) + 5;
        private int attemptCount = 0;

        /**
         * Attempts 1 to 7 wait 10 s, attempts 8 to 13 wait baseDelay * 6, and later attempts wait
         * baseDelay * 30; with baseDelay 10 that is 10 s, 60 s, then 300 s. The count resets
         * because each task is new.
         */
        private int nextDelay() {
            int delay;
            attemptCount++;

            if (attemptCount > 13) {
                delay = baseDelay * 30; // ~2.5-7.5 min
            } else if (attemptCount > 7) {
                delay = baseDelay * 6;  // ~30-90 sec
            } else {
                delay = 10;
            }
            return delay;
        }

        @Override
        public void run() {
            Lo.g("Starting reconnect");

            while (isReconnectionAllowed() && !Thread.currentThread().isInterrupted()) {
                int remainingSeconds = nextDelay();
                while (isReconnectionAllowed() && remainingSeconds > 0 &&
                        !Thread.currentThread().isInterrupted()) {
                    try {
                        Thread.sleep(1000);
                        remainingSeconds--;
                        // Listeners see the countdown reach 0 just before the attempt starts.
                        notifyAttemptToReconnectIn(remainingSeconds);
                    }
                    catch (InterruptedException e) {
                        // Catching the exception clears the interrupt flag, so it is set again for
                        // the checks that end the task.
                        Thread.currentThread().interrupt();
                        notifyReconnectionFailed(e);
                    }
                }
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }
                try {
                    if (isReconnectionAllowed()) {
                        try {
                            LorvevioChatService.getInstance().connect();
                        } catch (SmackException.AlreadyConnectedException e) {
                            // Login is still attempted after this.
                            notifyReconnectionFailed(e);
                        }
                        LorvevioChatService.getInstance().login();
                    }
                    // The loop also ends on a successful login or when reconnection is no longer
                    // allowed; only the failures caught below loop back for a longer delay.
                    break;
                }
                catch (SmackException.AlreadyLoggedInException e) {
                    notifyReconnectionFailed(e);
                    break;
                }
                catch (SmackException | IOException | XMPPException e) {
                    notifyReconnectionFailed(e);
                }
                catch (InterruptedException e) {
                    notifyReconnectionFailed(e);
                    break;
                }
            }
        }
    }
}

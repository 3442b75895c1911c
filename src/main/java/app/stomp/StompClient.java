/*
 * Declares a STOMP client's lifecycle and connection state, plus per-job subscriptions where
 * subscribe returns the id that unsubscribe later takes.
 */
package app.stomp;

import app.events.ConnectionStateListener;
import app.events.JobManager;
import app.events.ResultListener;

public interface StompClient {

    void connect(JobManager listener);

    void disconnect();

    ConnectionStateListener.ConnectionState getState();

    void reset();

    String subscribe(ResultListener listener, StompEnvironment environment, String jobId);

    void unsubscribe(String jobId, String subscriptionId);
}

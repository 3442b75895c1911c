/*
 * Declares routing of GenericExchangeMessages: listeners added and removed per job id, dispatch of
 * each message, and a JobManager hand-off.
 */
package app.stomp;

import app.events.JobManager;
import app.events.ResultListener;

import app.stomp2.GenericExchangeMessage;

public interface MessageHandler {

    void addSubscription(String jobId, ResultListener listener);

    void removeSubscription(String jobId);

    void dispatch(GenericExchangeMessage message);

    void setListeners(JobManager manager);
}

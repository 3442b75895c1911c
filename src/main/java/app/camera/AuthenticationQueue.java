package app.camera;

import app.auth.AuthenticationListener;
import tasks.ConsumerTask;

import app.data.ResultListener;

import app.login.task.LoginTask;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Queue and execute requests for
 * authentication using {@link LoginTask}.
 */

public class AuthenticationQueue implements ResultListener {

    public Queue<AuthenticationListener> listeners;
    public AtomicBoolean running;

    public AuthenticationQueue() {
        listeners = new LinkedBlockingQueue<>();
        running = new AtomicBoolean(false);
    }

    /**
     * Queues the listener and runs the <code>LoginTask</code>
     * unless one is already running.
     *
     * @param task delegate <code>LoginTask</code> to be executed
     * @param listener {@link AuthenticationListener} notified with the result
     */
    @Override
    public void execute(LoginTask task, AuthenticationListener listener) {
        listeners.add(listener);

        // Only the caller that flips the flag from false to true starts the task. The others just
        // wait in the queue.
        if (running.getAndSet(true)) {
            // A task is already running; the listener is notified when it finishes.
            return;
        }

        // Start the task; all queued listeners receive its result.
        new ConsumerTask(task, this::onTaskFinished).run();
    }

    public final void onTaskFinished(int result) {
        // Cleared before draining. A listener queued during the drain starts a new task rather
        // than being lost.
        running.set(false);

        // Every queued listener receives this same result, and the queue is drained until empty.
        AuthenticationListener listener;
        while ((listener = listeners.poll()) != null) {
            listener.onResult(result);
        }
    }
}

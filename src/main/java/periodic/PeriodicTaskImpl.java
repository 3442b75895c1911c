/*
 * Schedules refreshes of the application's camera cache on a single background thread, the first
 * one a full PERIOD_SECONDS after start. The synchronized start and stop share the scheduler
 * field, which is non-null exactly while refreshes are scheduled.
 */
package periodic;

import com.norlenex.nubo.application.M2Application;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Refreshes the camera collection once a minute between start and stop; a second start while
 * running does nothing.
 */
public class PeriodicTaskImpl implements PeriodicTask {

    public static final long PERIOD_SECONDS = 60;

    public ScheduledExecutorService scheduler;

    @Override
    public synchronized void start() {
        if (scheduler != null) {
            return;
        }
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.scheduleAtFixedRate(PeriodicTaskImpl::refresh, PERIOD_SECONDS, PERIOD_SECONDS, TimeUnit.SECONDS);
    }

    @Override
    public synchronized void stop() {
        if (scheduler != null) {
            // Interrupts a refresh in progress and cancels later ones; clearing the field lets the
            // next start build a fresh executor.
            scheduler.shutdownNow();
            scheduler = null;
        }
    }

    public static void refresh() {
        M2Application.getCameraCache().refreshCollection();
    }
}

package executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs work on a shared pool of background threads, posts work to the main thread, and sleeps the
 * calling thread. Some tasks block for long (socket loops, waiting for a connection), so the pool
 * grows as needed instead of queueing tasks behind them; idle threads end after 30 s.
 */
public final class BackgroundExecutor {

    private static final ThreadPoolExecutor BACKGROUND = new ThreadPoolExecutor(
            0, Integer.MAX_VALUE, 30, TimeUnit.SECONDS, new SynchronousQueue<>());

    private static volatile Handler mainHandler;

    private BackgroundExecutor() {
    }

    /** Runs the task on a background thread. */
    public static void execute(Runnable task) {
        BACKGROUND.execute(task);
    }

    /**
     * Returns a one-thread executor that runs tasks in the order they were queued. Its thread ends
     * after 60 s idle and starts again for the next task, so a dropped owner leaves no thread.
     */
    public static ExecutorService newIdleTimeoutExecutor() {
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /** Posts the task to the main thread. */
    public static void runOnMainThread(Runnable task) {
        mainHandler().post(task);
    }

    /** Sleeps the calling thread; an interrupt ends the sleep early and is kept on the thread. */
    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Drops the main-thread tasks not yet run; background tasks start at once, so none wait. */
    public static void reset() {
        mainHandler().removeCallbacksAndMessages(null);
    }

    private static Handler mainHandler() {
        if (mainHandler == null) {
            synchronized (BackgroundExecutor.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mainHandler;
    }
}

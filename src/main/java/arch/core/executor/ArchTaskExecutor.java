/*
 * Process-wide singleton TaskExecutor that forwards every call to a swappable delegate, which
 * starts as a DefaultTaskExecutor. The static executors wrap the singleton so callers can pass a
 * plain Executor, and setDelegate(null) restores the default.
 */
package arch.core.executor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.arch.core.executor.TaskExecutor;

import java.util.concurrent.Executor;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class ArchTaskExecutor extends TaskExecutor {
    @NonNull
    public static final Executor sMainThreadExecutor =
            runnable -> getInstance().postToMainThread(runnable);
    @NonNull
    public static final Executor sIOExecutor =
            runnable -> postToDiskIO(runnable);

    @NonNull
    public static Executor getIOThreadExecutor() {
        return sIOExecutor;
    }

    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile ArchTaskExecutor sInstance;

    @NonNull
    public static ArchTaskExecutor getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        // The second null check inside the lock stops two racing threads from each creating an
        // instance.
        synchronized (ArchTaskExecutor.class) {
            if (sInstance == null) {
                sInstance = new ArchTaskExecutor();
            }
        }
        return sInstance;
    }

    @NonNull
    public static Executor getMainThreadExecutor() {
        return sMainThreadExecutor;
    }

    @Override
    public void postToMainThread(@NonNull Runnable runnable) {
        mDelegate.postToMainThread(runnable);
    }

    /**
     * Static, and goes through getInstance, so disk work honours any delegate set with
     * setDelegate.
     */
    public static void postToDiskIO(Runnable runnable) {
        getInstance().executeOnDiskIO(runnable);
    }

    @NonNull
    public TaskExecutor mDelegate;

    @NonNull
    public final TaskExecutor mDefaultTaskExecutor;


    public ArchTaskExecutor() {
        mDefaultTaskExecutor = new DefaultTaskExecutor();
        mDelegate = mDefaultTaskExecutor;
    }

    @Override
    public void executeOnDiskIO(@NonNull Runnable runnable) {
        mDelegate.executeOnDiskIO(runnable);
    }

    @Override
    public boolean isMainThread() {
        return mDelegate.isMainThread();
    }

    @Override
    public void executeOnMainThread(@NonNull Runnable runnable) {
        mDelegate.executeOnMainThread(runnable);
    }

    public void setDelegate(@Nullable TaskExecutor taskExecutor) {
        // Passing null reverts to the executor made in the constructor instead of leaving the
        // delegate null.
        mDelegate = taskExecutor != null ? taskExecutor : mDefaultTaskExecutor;
    }
}

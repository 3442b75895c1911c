/*
 * Default threading backend: disk work runs on a fixed pool of four threads, and main-thread work
 * is posted through a Handler on the main looper. The Handler is created on first use. From API 28
 * it is asynchronous, so its messages are not held back by synchronization barriers.
 */
package arch.core.executor;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.RestrictTo;
import androidx.arch.core.executor.TaskExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class DefaultTaskExecutor extends TaskExecutor {
    public final Object mLock = new Object();

    /**
     * At most four tasks run at once and further tasks wait in the pool's queue.
     */
    public final ExecutorService mDiskIO = Executors.newFixedThreadPool(4, new ThreadFactory() {
        public final AtomicInteger threadCounter = new AtomicInteger(0);
        public static final String THREAD_NAME_PREFIX = "arch_disk_io_";
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // Threads are named arch_disk_io_0, arch_disk_io_1 and so on, and the counter also
            // advances for any replacement threads the pool creates.
            thread.setName(THREAD_NAME_PREFIX + threadCounter.getAndIncrement());
            return thread;
        }
    });

    @Nullable
    public volatile Handler mMainHandler;

    @Override
    public void executeOnDiskIO(@NonNull Runnable runnable) {
        mDiskIO.execute(runnable);
    }

    @Override
    public boolean isMainThread() {
        // True only when the calling thread is the thread of the main looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    @Override
    public void postToMainThread(@NonNull Runnable runnable) {
        // Checked again under mLock so concurrent first posts create only one Handler, and
        // volatile makes the stored Handler visible to other threads.
        if (mMainHandler == null) {
            synchronized (mLock) {
                if (mMainHandler == null) {
                    mMainHandler = createMainHandler(Looper.getMainLooper());
                }
            }
        }
        //noinspection ConstantConditions
        mMainHandler.post(runnable);
    }

    @NonNull
    public static Handler createMainHandler(@NonNull Looper looper) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Api28Impl.createAsyncHandler(looper);
        }
        return new Handler(looper);
    }

    @RequiresApi(28)
    public static class Api28Impl {
        @NonNull
        public static Handler createAsyncHandler(@NonNull Looper looper) {
            return Handler.createAsync(looper);
        }
    }
}

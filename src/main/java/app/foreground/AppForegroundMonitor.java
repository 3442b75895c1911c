/*
 * Works out whether the app is in the foreground and tells listeners when that changes. After
 * register, an activity start moves the state field to FOREGROUND. A trim-memory callback at
 * UI_HIDDEN or above, or a screen-off broadcast, moves it to BACKGROUND. Every change sets state
 * before notifying the dispatcher, so a listener that reads getState during a notification sees
 * the new value.
 */
package app.foreground;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import lifecycle.AppLifecycleListener;
import lifecycle.GeofenceEvent;

import java.util.concurrent.atomic.AtomicBoolean;

@RestrictTo(RestrictTo.Scope.GROUP_ID)
public final class AppForegroundMonitor implements ForegroundTracker {
    @NonNull
    private final ForegroundDispatcher listeners = new ForegroundDispatcher();
    @NonNull
    private final Application.ActivityLifecycleCallbacks activityCallbacks = new ActivityCallbacks();
    @NonNull
    private final ComponentCallbacks2 componentCallbacks = new TrimMemoryCallbacks();
    @NonNull
    private final BroadcastReceiver screenOffReceiver = new ScreenOffReceiver();
    /**
     * Cleared by the first onActivityStarted, so that branch fires once per instance;
     * compareAndSet reads and clears the flag in a single step.
     */
    @NonNull
    private final AtomicBoolean firstStartPending = new AtomicBoolean(true);
    @NonNull
    private GeofenceEvent state = GeofenceEvent.BACKGROUND;

    private class ActivityCallbacks extends ActivityLifecycleCallbacksAdapter {
        @Override
        public void onActivityStarted(Activity activity) {
            // The very first activity start always switches to foreground.
            if (firstStartPending.compareAndSet(true, false)) {
                setForeground();
            } else if (isBackground()) {
                setForeground();
            }
        }
    }

    private class TrimMemoryCallbacks extends ComponentCallbacks2Adapter {
        @Override
        public void onTrimMemory(int level) {
            // TRIM_MEMORY_UI_HIDDEN and the higher background levels mean no UI is visible; the
            // RUNNING_* levels sit below it and leave the state alone.
            if (level >= TRIM_MEMORY_UI_HIDDEN && isForeground()) {
                setBackground();
            }
        }
    }

    private class ScreenOffReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isForeground()) {
                setBackground();
            }
        }
    }

    @Override
    public void register(@NonNull Application application) {
        application.registerActivityLifecycleCallbacks(activityCallbacks);
        application.registerComponentCallbacks(componentCallbacks);
        // unregister must come after this, since unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        application.registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void removeListener(@NonNull AppLifecycleListener listener) {
        listeners.removeListener(listener);
    }

    @Override
    public void addListener(@NonNull AppLifecycleListener listener) {
        listeners.addListener(listener);
    }

    @Override
    public void unregister(@NonNull Application application) {
        application.unregisterActivityLifecycleCallbacks(activityCallbacks);
        application.unregisterComponentCallbacks(componentCallbacks);
        application.unregisterReceiver(screenOffReceiver);
    }

    @Override
    @NonNull
    public GeofenceEvent getState() {
        return state;
    }

    private boolean isBackground() {
        return state == GeofenceEvent.BACKGROUND;
    }

    private boolean isForeground() {
        return state == GeofenceEvent.FOREGROUND;
    }

    /**
     * The background setter is reached only from FOREGROUND, and the foreground one only from
     * BACKGROUND or on the first start, so listeners see the two events alternate, beginning with
     * foreground.
     */
    private void setBackground() {
        state = GeofenceEvent.BACKGROUND;
        listeners.notifyBackground();
    }

    private void setForeground() {
        state = GeofenceEvent.FOREGROUND;
        listeners.notifyForeground();
    }
}

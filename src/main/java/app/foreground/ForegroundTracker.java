package app.foreground;

import android.app.Application;

import annotation.NonNull2;
import annotation.Visibility;

import lifecycle.AppLifecycleListener;
import lifecycle.GeofenceEvent;

/**
 * Reports whether the app is in the foreground or background. Listeners hear only transitions.
 * Call unregister with the same Application that was passed to register.
 */
@Visibility(Visibility.Scope.GROUP_ID)
public interface ForegroundTracker {
    void register(@NonNull2 Application application);

    void removeListener(@NonNull2 AppLifecycleListener listener);

    void addListener(@NonNull2 AppLifecycleListener listener);

    void unregister(@NonNull2 Application application);

    /**
     * The current state. It is never null.
     */
    @NonNull2
    GeofenceEvent getState();
}

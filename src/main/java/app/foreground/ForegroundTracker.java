/*
 * Contract for an app-wide foreground tracker: register hooks it into the Application, listeners
 * receive foreground and background changes, and getState reports the latest known state.
 */
package app.foreground;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import lifecycle.AppLifecycleListener;
import lifecycle.GeofenceEvent;

@RestrictTo(RestrictTo.Scope.GROUP_ID)
public interface ForegroundTracker {
    void register(@NonNull Application application);

    void removeListener(@NonNull AppLifecycleListener listener);

    void addListener(@NonNull AppLifecycleListener listener);

    void unregister(@NonNull Application application);

    @NonNull
    GeofenceEvent getState();
}

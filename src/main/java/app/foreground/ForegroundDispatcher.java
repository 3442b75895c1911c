/*
 * Fans each foreground or background notification out to every added listener, in the order they
 * were added.
 */
package app.foreground;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import lifecycle.AppLifecycleListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RestrictTo(RestrictTo.Scope.GROUP_ID)
class ForegroundDispatcher implements AppLifecycleListener {
    @NonNull
    private final List<AppLifecycleListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void notifyForeground() {
        for (AppLifecycleListener listener : listeners) {
            listener.notifyForeground();
        }
    }

    @Override
    public void notifyBackground() {
        for (AppLifecycleListener listener : listeners) {
            listener.notifyBackground();
        }
    }

    public void addListener(@NonNull AppLifecycleListener listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull AppLifecycleListener listener) {
        listeners.remove(listener);
    }
}

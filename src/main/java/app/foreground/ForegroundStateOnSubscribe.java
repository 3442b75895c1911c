package app.foreground;

import annotation.NonNull2;
import annotation.Visibility;

import streams.Emitter;

import functions.Cancellable;
import functions.OnSubscribe;

import lifecycle.AppLifecycleListener;
import lifecycle.GeofenceEvent;

/**
 * Emits FOREGROUND or BACKGROUND on each change reported by the tracker. It does not emit the
 * current state on subscribe; a subscriber that needs it must read getState().
 */
@Visibility(Visibility.Scope.GROUP_ID)
final class ForegroundStateOnSubscribe implements OnSubscribe<Emitter<GeofenceEvent>> {
    @NonNull2
    private final ForegroundTracker monitor;

    ForegroundStateOnSubscribe(@NonNull2 ForegroundTracker monitor) {
        this.monitor = monitor;
    }

    @Override
    public void call(final Emitter<GeofenceEvent> emitter) {
        final AppLifecycleListener listener = new AppLifecycleListener() {
            @Override
            public void notifyForeground() {
                emitter.onNext(GeofenceEvent.FOREGROUND);
            }

            @Override
            public void notifyBackground() {
                emitter.onNext(GeofenceEvent.BACKGROUND);
            }
        };

        // The cancel hook is set before the listener is added, so once the emitter is disposed the
        // same listener instance is removed from the tracker.
        emitter.setCancellable(new Cancellable() {
            @Override
            public void cancel() throws Exception {
                monitor.removeListener(listener);
            }
        });

        monitor.addListener(listener);
    }
}

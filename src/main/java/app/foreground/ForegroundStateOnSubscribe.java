/*
 * Adapts a ForegroundTracker into an RxJava Observable. Each subscription adds its own listener,
 * which forwards foreground and background notifications to the subscriber as GeofenceEvent
 * values, and disposal removes that listener again. Only changes after subscribing are emitted;
 * the current state is not read here.
 */
package app.foreground;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

import lifecycle.AppLifecycleListener;
import lifecycle.GeofenceEvent;

@RestrictTo(RestrictTo.Scope.GROUP_ID)
final class ForegroundStateOnSubscribe implements ObservableOnSubscribe<GeofenceEvent> {
    @NonNull
    private final ForegroundTracker monitor;

    ForegroundStateOnSubscribe(@NonNull ForegroundTracker monitor) {
        this.monitor = monitor;
    }

    @Override
    public void subscribe(final ObservableEmitter<GeofenceEvent> emitter) {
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

        // Ties listener removal to disposal, so a disposed subscription stops receiving tracker
        // events and the tracker drops its reference to this emitter.
        emitter.setCancellable(new Cancellable() {
            @Override
            public void cancel() throws Exception {
                monitor.removeListener(listener);
            }
        });

        monitor.addListener(listener);
    }
}

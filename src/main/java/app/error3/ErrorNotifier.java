package app.error3;

import com.norlenex.nubo.application.M2Application;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * An enum singleton. A PublishSubject delivers only to current subscribers, so errors accepted
 * before anyone subscribes are dropped.
 */
public enum ErrorNotifier implements Consumer<Throwable> {

    INSTANCE;

    private final Subject<Throwable> _subject = PublishSubject.create();

    @Override
    public void accept(Throwable throwable) {
        // errors are only forwarded while reporting is enabled
        if (M2Application.getInstance().getSettings().isErrorReportingEnabled()) {
            _subject.onNext(throwable);
        }
    }

    public Observable<Throwable> getObservable() {
        return _subject;
    }
}

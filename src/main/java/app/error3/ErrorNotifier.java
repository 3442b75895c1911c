package app.error3;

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
        // The app keeps no error-reporting setting, so every error is forwarded.
        _subject.onNext(throwable);
    }

    public Observable<Throwable> getObservable() {
        return _subject;
    }
}

package feature.timeline;

import androidx.annotation.NonNull;

import com.norlenex.nubo.data.model.events.CameraEvent;

import app.camera.event.CameraEventAdapter;
import app.camera.event.NameProvider;
import app.data.EventCache;
import app.data.ProfileRepository;
import app.model3.TimelineModel;
import data.recordings.Recording2;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mvp.WeakViewPresenter;

/**
 * Builds one camera's timeline from cached events, that camera's recordings and a time zone, and
 * publishes each combined TimelineModel on a subject. attachView starts the pipeline and
 * detachView stops it; a view reads the result through timelineStream. Event and recording loads
 * fall back to empty lists on error, so a failure shows as an empty timeline rather than an error.
 */
public class CameraTimelinePresenter extends WeakViewPresenter<TimelineView2> {

    /**
     * Source of the event lists; loadTimelineEvents keeps only this camera's events.
     */
    public final EventCache eventManager;
    public final ProfileRepository recordingManager;
    /**
     * BehaviorSubject, so a new subscriber to timelineStream gets the latest model at once, even
     * one published before it subscribed.
     */
    public final Subject<TimelineModel> timelineSubject;

    /**
     * Holds the attach-time subscription; detachView clears it.
     */
    public final CompositeDisposable disposables;
    /**
     * Events are kept only when their source id equals this value, and recordings are requested
     * for it.
     */
    public final long cameraId;
    /**
     * Read only in attachView, so changing it affects only the next attach.
     */
    public String timeZone;

    public NameProvider nameProvider;

    public CameraTimelinePresenter(long camId, String timeZone,
                                   EventCache eventManager, ProfileRepository recordingManager, NameProvider nameProvider) {
        this.cameraId = camId;
        this.timeZone = timeZone;
        this.eventManager = eventManager;
        this.recordingManager = recordingManager;
        this.timelineSubject = BehaviorSubject.create();
        this.disposables = new CompositeDisposable();

        this.nameProvider = nameProvider;
    }

    // Fallback source used when loading the events fails
    public static void emitEmptyList(Observer observer) {
        // Emits one empty list and does not complete, so the combined stream keeps an empty event
        // list after a failure.
        observer.onNext(new ArrayList<>());
    }

    /**
     * Error handler for recordings: the error is dropped and an empty list is returned.
     */
    public static List<Recording2> emptyListOnError(Throwable throwable) throws Exception {
        return Collections.emptyList();
    }

    @Override
    public void detachView() {
        super.detachView();
        // clear, unlike dispose, leaves the container usable, so a later attachView can add a new
        // subscription.
        disposables.clear();
    }

    @Override
    public void attachView(TimelineView2 view) {
        super.attachView(view);

        // combineLatest emits only once every source has emitted; after that each new event or
        // recording list yields a new model with the latest of the others. Flowable.just emits the
        // time zone once, so it is fixed at attach time.
        disposables.add(Flowable.combineLatest(
                loadTimelineEvents(),
                loadRecordings(),
                Flowable.just(timeZone),
                TimelineModel::new)
                .subscribeOn(Schedulers.io())
                .subscribe(this::publishTimeline));
    }

    public final Flowable<List<CameraEventAdapter>> loadTimelineEvents() {
        // Every list from the event cache is filtered and mapped on an io thread.
        return eventManager.observeEvents()
                .map(this::mapToTimelineItems)
                .subscribeOn(Schedulers.io())
                .onErrorResumeNext(
                        CameraTimelinePresenter::emitEmptyList
                )
                .toFlowable(BackpressureStrategy.MISSING);
    }

    @NonNull
    public final NameProvider getNameProvider() {
        return nameProvider;
    }

    public final Flowable<List<Recording2>> loadRecordings() {
        // Recordings are fetched for this camera only, so no filtering is done here.
        return recordingManager.observeRecordings(this.cameraId)
                .subscribeOn(Schedulers.io())
                .onErrorReturn(CameraTimelinePresenter::emptyListOnError)
                .toFlowable(BackpressureStrategy.LATEST);
    }

    public Flowable<TimelineModel> timelineStream() {
        return this.timelineSubject
                .toFlowable(BackpressureStrategy.LATEST);
    }

    public final boolean matchesCamera(final CameraEvent cameraEvent) {
        // Compares primitive ids with ==; with cameraId 5, events from sources 5, 7 and 5 leave
        // two items.
        return cameraEvent.getSourceId() == cameraId;
    }

    public final CameraEventAdapter toTimelineItem(CameraEvent cameraEvent) throws Exception {
        // Every item gets the same name provider, so names are resolved when the adapter needs
        // them.
        return new CameraEventAdapter(cameraEvent, getNameProvider());
    }

    public final List<CameraEventAdapter> mapToTimelineItems(List<CameraEvent> cameraEvents) {
        // blockingGet is used because the source is a finite in-memory list that completes at
        // once; the work runs on the thread delivering the list.
        return Observable.fromIterable(cameraEvents)
                .filter(this::matchesCamera)
                .map(this::toTimelineItem)
                .toList()
                .blockingGet();
    }

    public final void publishTimeline(TimelineModel timelineModel) {
        // Feeds the subject behind timelineStream; it is not passed straight to the view.
        this.timelineSubject.onNext(timelineModel);
    }
}

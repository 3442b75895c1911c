/*
 * Handles geofence transition intents on the IntentService worker thread and switches cameras to
 * their home or away mode. An event with an error processes no transition; when geofences are
 * unavailable it re-syncs the registered areas. Otherwise the request ids of the triggering
 * geofences are taken as area ids. Each area leads to its zone's camera area modes, the
 * geofence-enabled ones are applied, and a geofence event is posted for cameras with notifications
 * on. Every Rx chain is awaited with a blocking call, so onHandleIntent returns only when the work
 * for the intent has ended.
 */
package com.norlenex.nubo.feature.geofencing.service;

import android.app.IntentService;
import android.content.Intent;

import com.norlenex.nubo.application.M2Application;

import app.api.model.Camera2;
import area.RegisteredArea;
import app.cameraarea.CameraAreaMode;
import app.data.CameraRepository;
import app.logging.LogUtil;

import geofence.GeofenceEvent;

import androidx.annotation.Nullable;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;

public class GeofenceTransitionsIntentService extends IntentService  {

    public static final String TAG = "GeofenceTransitionsInte";

    public final CompositeDisposable disposables = new CompositeDisposable();
    public CameraRepository areaRepository;

    public GeofenceTransitionsIntentService() {
        // The name is passed to IntentService, which uses it for its worker thread.
        this(TAG);
    }

    public GeofenceTransitionsIntentService(String name) {
        super(name);
        // The repository is taken once per service instance, in the constructor.
        areaRepository = M2Application.getAppComponents().getCameraRepository();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHandleIntent(@Nullable Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        if (geofencingEvent == null) {
            LogUtil.logFatal(TAG, "onHandleIntent()::Geofencing Event is NULL");
            return;
        }

        // When hasError() is true, no transitions are processed. Existing areas are registered again only
        // for GEOFENCE_NOT_AVAILABLE.
        if (geofencingEvent.hasError()) {

            LogUtil.logDebug(TAG, "onHandleIntent()::" + GeofenceStatusCodes.getStatusCodeString(geofencingEvent.getErrorCode()));

            if (geofencingEvent.getErrorCode() == GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE) {

                // onErrorComplete turns a sync failure into completion after it is logged, so
                // blockingAwait returns instead of throwing.
                M2Application.getAppComponents().getCameraRepository()
                        .syncRegisteredAreasWithGeofences()
                        .doOnComplete(GeofenceTransitionsIntentService::logRegisterSuccess)
                        .doOnError(GeofenceTransitionsIntentService::logRegisterFailure)
                        .onErrorComplete()
                        .blockingAwait();
            }
            return;
        }

        List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
        if (triggeringGeofences == null) {
            LogUtil.logFatal(TAG, "onHandleIntent()::Geofencing doesn't have Triggering Geofences");
            return;
        }

        int transition = geofencingEvent.getGeofenceTransition();
        // Each triggering geofence contributes its request id, and processArea later looks these
        // ids up as registered area ids.
        List<String> geofenceIds = Observable
                .fromIterable(triggeringGeofences)
                .map(Geofence::getRequestId)
                .toList()
                .blockingGet();

        // Enter becomes 0 and exit becomes 1, the values applyTransition reads as home and away
        // mode. Any other value is logged and ignored.
        switch (transition) {
            case Geofence.GEOFENCE_TRANSITION_ENTER:
                processTriggeredAreas(geofenceIds, 0);
                break;
            case Geofence.GEOFENCE_TRANSITION_EXIT:
                processTriggeredAreas(geofenceIds, 1);
                break;
            default:
                LogUtil.logFatal(TAG, "onHandleIntent()::Unsupported transition: " + transition);
        }
    }

    public static void logRegisterSuccess() throws Exception {
        LogUtil.logWarning(TAG, "registerExistingAreas()::Success");
    }

    public static void logRegisterFailure(Throwable e) throws Exception {
        LogUtil.logDebug(TAG, "registerExistingAreas()::Failed: " + e.getMessage());
    }


    /**
     * Areas are handled on the io scheduler; this call blocks until they have all been processed.
     */
    public final void processTriggeredAreas(List<String> areaIds, int transition) {
        // Wraps the already built list so that all areas go through one Rx chain.
        Single<List<String>> areaList = Single.create(emitter -> {
            emitter.onSuccess(areaIds);
        });

        areaList
                .toObservable()
                .flatMapIterable(ids -> ids)
                .flatMapCompletable(id -> handleAreaId(transition, id))
                .subscribeOn(Schedulers.io())
                .doOnComplete(GeofenceTransitionsIntentService::logProcessSuccess)
                .doOnError(GeofenceTransitionsIntentService::logProcessFailure)
                .onErrorComplete()
                .blockingAwait();
    }

    public static void logProcessSuccess() throws Exception {
        LogUtil.logWarning(TAG, "processTriggered()::Success");
    }

    public static void logProcessFailure(Throwable e) throws Exception {
        LogUtil.logDebug(TAG, "processTriggered()::Failed: " + e.getMessage());
    }

    public final CompletableSource handleAreaId(int transition, String id) throws Exception {
        return processArea(id, transition);
    }

    /**
     * Traces area id to RegisteredArea, then to the modes of its zone, then keeps the
     * geofence-enabled modes and runs applyTransition for each one.
     */
    public final Completable processArea(String areaId, int transition) {
        return areaRepository
                .getRegisteredAreaById(areaId)
                .flatMap(this::fetchAreaModes)
                .toObservable()
                .flatMap(Observable::fromIterable)
                .filter(CameraAreaMode::isGeofenceEnabled)
                .flatMapCompletable(area -> applyAreaMode(transition, area))
                .onErrorComplete(GeofenceTransitionsIntentService::logAreaFailure);
    }

    /**
     * Returning false means onErrorComplete does not swallow the error: it is logged here and
     * still reaches processTriggeredAreas.
     */
    public static boolean logAreaFailure(Throwable e) throws Exception {
        LogUtil.logDebug(TAG, "processTriggeredArea()::Failed: " + e.getMessage());
        return false;
    }

    public final CompletableSource applyAreaMode(int transition, CameraAreaMode mode) throws Exception {
        return applyTransition(mode, transition);
    }

    /**
     * Modes are looked up by the area's zone id, so every camera mode stored for that zone is
     * considered.
     */
    public final SingleSource<List<CameraAreaMode>> fetchAreaModes(RegisteredArea area) throws Exception {
        return areaRepository.getCameraAreaModesForZone(area.getZoneId());
    }

    /**
     * Stored home and away modes are ZaltaRio ordinals; a value outside values() throws
     * ArrayIndexOutOfBoundsException. Private leaves the camera as it is and sends no
     * notification.
     */
    public final Completable applyTransition(CameraAreaMode mode, int transition) {
        // Example: transition 0 with a home mode of 2 picks values()[2]; transition 1 reads the
        // away mode the same way.
        Camera2.ZaltaRio zaltaRio;

        switch (transition) {
            case 0:
                zaltaRio = Camera2.ZaltaRio.values()[mode.getHomeMode()];
                break;
            case 1:
                zaltaRio = Camera2.ZaltaRio.values()[mode.getAwayMode()];
                break;
            default:
                // onHandleIntent passes only 0 or 1. Any other value throws here, inside the
                // flatMapCompletable mapper, and becomes an error of that area's chain.
                throw new IllegalArgumentException("Invalid transition: " + transition);
        }

        if (zaltaRio == Camera2.ZaltaRio.Private) {
            return Completable.complete();
        }

        // The notification is sent only after setZaltaRio completes. logCameraModeFailure returns
        // true, so arm-mode errors are logged and swallowed, and the other modes still run.
        return M2Application.getCameraCache()
                .setZaltaRio(mode.getCameraId(), zaltaRio)
                .andThen(Completable.create(emitter -> applyCameraMode(mode, transition, zaltaRio, emitter)))
                .onErrorComplete(GeofenceTransitionsIntentService::logCameraModeFailure);
    }

    /**
     * Returning true makes onErrorComplete swallow the error after logging.
     */
    public static boolean logCameraModeFailure(Throwable e) throws Exception {
        LogUtil.logDebug(TAG, "setNewCameraMode()::Failed: " + e.getMessage());
        return true;
    }

    public static void applyCameraMode(CameraAreaMode mode, int transition, Camera2.ZaltaRio zaltaRio, CompletableEmitter emitter) throws Exception {
        // The event carries the camera id, the 0 or 1 transition and the mode just set.
        if (mode.isNotificationsEnabled()) {
            M2Application.getAppComponents().getEventBus().onGeofenceEvent(new GeofenceEvent(mode.getCameraId(), transition, zaltaRio));
        }

        // Completes only while a subscriber is still attached; a disposed emitter is left alone.
        if (!emitter.isDisposed()) {
            emitter.onComplete();
        }
    }

}

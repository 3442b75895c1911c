package app.camera;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.maps.model.LatLng;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.geofence.area.RegisteredAreaDatabase;
import com.norlenex.nubo.data.geofence.mode.CameraAreaModeDatabase;
import com.norlenex.nubo.data.model.zone.Zone;
import com.norlenex.nubo.feature.geofencing.service.GeofenceTransitionsIntentService;

import app.util3.MapUtils;
import app.util3.PendingIntentUtils;

import app.data.CameraRepository;

import area.RegisteredArea;

import androidx.annotation.NonNull;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.android.gms.tasks.Task;

import app.api.model.Camera2;

import app.cameraarea.CameraAreaMode;

import app.logging.LogUtil;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.LocationServices;

/**
 * Handles geofence and zone associations for Cameras. Updates are taken from {@link #subscribeToZoneUpdates()}.
 * Cache operations update the DBs for region persistence and recovery.
 */
public final class GeofenceAreaManager implements CameraRepository
{
	/**
	 * Transition flags are bit values so they can be OR-ed: ENTER (1) | EXIT (2) gives ENTER_EXIT
	 * = 3.
	 */
	public static final String TAG = "GeofenceAreaManager";
	
	public static final int TRANSITION_ENTER = 1;
	public static final int TRANSITION_EXIT = 2;
	public static final int TRANSITION_ENTER_EXIT = TRANSITION_ENTER | TRANSITION_EXIT;
	
	/**
	 * Each PendingIntent takes the next code from this base: 631631, then 631632, and so on.
	 */
	public static final int REQUEST_CODE_BASE = 631631;

	/**
	 * Passed to buildGeofence as the loitering delay: 1000 * 30 = 30000 ms.
	 */
	public static final int RESPONSIVENESS_MS = 1000 * 30;
	/**
	 * Zone update bursts closer together than this collapse into the last one.
	 */
	public static final long DEBOUNCE_MS = 500L;

	public final AtomicInteger requestCodeCounter = new AtomicInteger(REQUEST_CODE_BASE);

	public final CompositeDisposable disposables = new CompositeDisposable();
	public final GeofencingClient geofencingClient;
	public final Context context;
	public final RegisteredAreaDatabase registeredAreaDatabase;
	public final CameraAreaModeDatabase cameraAreaModeDatabase;
	
	/**
	 * Geofencing completion listeners run here. One is ready from construction, as the boot
	 * receiver re-registers areas in a process where no onStart has run; onStart replaces it
	 * once it has been shut down.
	 */
	public ExecutorService executor = Executors.newSingleThreadExecutor();
	
	public GeofenceAreaManager(final Context context)
	{
		this.context = context;
		
		this.geofencingClient = LocationServices.getGeofencingClient(context);
		this.registeredAreaDatabase = RegisteredAreaDatabase.getInstance(context);
		this.cameraAreaModeDatabase = CameraAreaModeDatabase.getInstance(context);
	}
	
	/**
	 * Raw-typed adapter so flatMapIterable can take the List emitted by the zone camera Single.
	 */
	public static Iterable listToIterable(final List list)
	{
		return list;
	}
	
	/**
	 * Set the Away Mode of the Camera.
	 *
	 * @param cameraId Camera to set the Away Mode for.
	 *
	 * @return {@link Completable} if the Away Mode of the Camera is successfully set, error otherwise.
	 */
	@Override
	public Completable setAwayMode(final long cameraId, final Camera2.ZaltaRio newMode)
	{
		// The record is changed in memory and then written back. If the camera has no record, the
		// lookup's error passes through to the caller.
		return cameraAreaModeDatabase.cameraAreaModeDao()
									 .observeByCameraId(cameraId)
									 .flatMapCompletable(cameraAreaMode -> setAwayModeForRecord(newMode, cameraAreaMode))
									 .subscribeOn(Schedulers.io());
	}
	
	/**
	 * Remove an Area with the desired ID.
	 *
	 * @param areaId ID of the Area to remove.
	 */
	@Override
	public Completable removeArea(final String areaId)
	{
		return Completable.create(emitter -> removeAreaById(areaId, emitter)).subscribeOn(Schedulers.io());
	}
	
	/**
	 * Get a Single which emits the {@link CameraAreaMode}s of a Zone, or an empty list if they can't be read.
	 *
	 * @param zoneId Zone to query for Camera modes.
	 *
	 * @return Single emitting the Zone's {@link CameraAreaMode}s, or an empty list on error.
	 */
	@Override
	public Single<List<CameraAreaMode>> getCameraAreaModesForZone(final long zoneId)
	{
		// Any lookup error becomes an empty list, so callers cannot tell "no modes" from "failed".
		return cameraAreaModeDatabase.cameraAreaModeDao()
									 .observeByZoneId(zoneId)
									 .onErrorReturnItem(Collections.emptyList())
									 .subscribeOn(Schedulers.io());
	}
	
	/**
	 * Set the Home Mode of the Camera.
	 *
	 * @param cameraId Camera to set the Home Mode for.
	 *
	 * @return {@link Completable} if the Home Mode of the Camera is successfully set, error otherwise.
	 */
	@Override
	public Completable setHomeMode(final long cameraId, final Camera2.ZaltaRio newMode)
	{
		return cameraAreaModeDatabase.cameraAreaModeDao()
									 .observeByCameraId(cameraId)
									 .flatMapCompletable(cameraAreaMode -> setHomeModeForRecord(newMode, cameraAreaMode))
									 .subscribeOn(Schedulers.io());
	}
	
	
	/**
	 * Register an {@link RegisteredArea} for a desired Zone.
	 * Uses the persistent {@link RegisteredAreaDatabase} DB.
	 *
	 * @param zoneId ID of the Zone to register.
	 * @param latLng Center of Geofence.
	 * @param radius Radius of Geofence.
	 */
	@Override
	public Single<String> registerArea(final long zoneId, final LatLng latLng, final float radius)
	{
		// Deferred: the geofence is added only after the zone's camera modes are in place.
		final Single<String> create = Single.create(emitter -> registerAreaWithGeofencing(zoneId, latLng, radius, emitter));
		
		// Modes are seeded only when the zone has none. If seeding errors, for example because a
		// camera already has a mode in another zone, no geofence is added.
		return cameraAreaModeDatabase.cameraAreaModeDao()
									 .observeByZoneId(zoneId)
									 .flatMapCompletable(cameraAreaModes -> ensureZoneHasCameraModes(zoneId, cameraAreaModes))
									 .andThen(create)
									 .subscribeOn(Schedulers.io());
	}
	
	/**
	 * Enable/disable geofencing for a camera.
	 *
	 * @param id      Camera to enable/disable.
	 * @param enabled Whether the camera is enabled when entering a geofence.
	 */
	@Override
	public Completable setCameraEnabled(final long id, final boolean enabled)
	{
		return cameraAreaModeDatabase.cameraAreaModeDao()
									 .observeByCameraId(id)
									 .flatMapCompletable(cameraAreaMode -> setCameraEnabledForRecord(enabled, cameraAreaMode))
									 .subscribeOn(Schedulers.io());
	}
	
	/**
	 * Return true if the Camera has Geofence notifications enabled.
	 *
	 * @param cameraId Camera ID to query for notification status.
	 *
	 * @return True if notifications are enable, false if it was not defined, or found.
	 */
	@Override
	public Single<Boolean> isNotificationsEnabled(final long cameraId)
	{
		// Any error, including a failed lookup, yields false instead of an error.
		return cameraAreaModeDatabase.cameraAreaModeDao()
									 .observeByCameraId(cameraId)
									 .map(CameraAreaMode::isNotificationsEnabled)
									 .onErrorReturn(error -> notificationsEnabledOnError(cameraId, error))
									 .subscribeOn(Schedulers.io());
	}
	
	/**
	 * Return true if the Camera has geofencing enabled.
	 *
	 * @param cameraId Camera ID to query for geofencing status.
	 *
	 * @return True if geofencing is enabled, false if it was not defined, or found.
	 */
	@Override
	public Single<Boolean> isGeofenceEnabled(final long cameraId)
	{
		// Same as notifications: any lookup error reads as geofencing disabled.
		return cameraAreaModeDatabase.cameraAreaModeDao()
									 .observeByCameraId(cameraId)
									 .map(CameraAreaMode::isGeofenceEnabled)
									 .onErrorReturn(error -> geofenceEnabledOnError(cameraId, error))
									 .subscribeOn(Schedulers.io());
	}
	
	/**
	 * Set whether this Camera will send Geofence notifications.
	 *
	 * @param id      ID of the Camera to set the value for.
	 * @param enabled Whether the camera is enabled when entering a geofence.
	 */
	@Override
	public Completable setNotificationsEnabled(final long id, final boolean enabled)
	{
		return cameraAreaModeDatabase.cameraAreaModeDao()
									 .observeByCameraId(id)
									 .flatMapCompletable(cameraAreaMode -> setNotificationsForRecord(enabled, cameraAreaMode))
									 .subscribeOn(Schedulers.io());
	}
	
	@Override
	public Single<Camera2.ZaltaRio> getAwayMode(final long cameraId)
	{
		return cameraAreaModeDatabase.cameraAreaModeDao()
									 .observeByCameraId(cameraId)
									 .map(cameraAreaMode -> awayModeFromRecord(cameraAreaMode))
									 .onErrorReturn(error -> awayModeOnError(cameraId, error))
									 .subscribeOn(Schedulers.io());
	}
	
	/**
	 * Get the associated {@link RegisteredArea} for a Zone.
	 *
	 * @param zoneId ID of the desired Zone.
	 *
	 * @return {@link RegisteredArea} associated with the zone, or an error if there is none.
	 */
	@Override
	public Single<RegisteredArea> getRegisteredAreaByZoneId(final long zoneId)
	{
		return Single.<RegisteredArea>create(emitter -> emitRegisteredAreaByZoneId(zoneId, emitter)).subscribeOn(Schedulers.io());
	}
	
	@Override
	public Single<Camera2.ZaltaRio> getHomeMode(final long cameraId)
	{
		return cameraAreaModeDatabase.cameraAreaModeDao()
									 .observeByCameraId(cameraId)
									 .map(cameraAreaMode -> homeModeFromRecord(cameraAreaMode))
									 .onErrorReturn(error -> homeModeOnError(cameraId, error))
									 .subscribeOn(Schedulers.io());
	}
	
	/**
	 * Move a Zone {@link CameraAreaMode} from one Area to another.
	 *
	 * @param cameraIds Camera ID's changes zones.
	 * @param newZoneId   ID of the new Zone for the Camera.
	 */
	@Override
	public void moveCamerasToZone(final List<Long> cameraIds, final long newZoneId)
	{
		for (final Long cameraId : cameraIds)
		{
			// Each camera moves in its own io task, so the order is not fixed. A failure is only
			// logged and does not stop the other moves.
			disposables.add(Completable.fromRunnable(() -> moveCamera(cameraId, newZoneId))
									   .subscribeOn(Schedulers.io())
									   .subscribe(GeofenceAreaManager::onCameraMovedSucceeded, GeofenceAreaManager::onCameraMovedFailed));
		}
	}
	
	/**
	 * Gets the associated {@link RegisteredArea} for an Area in the {@link RegisteredAreaDatabase}.
	 *
	 * @param id ID of the Area.
	 *
	 * @return {@link RegisteredArea} with the specific ID, or an error if not found.
	 */
	@Override
	public Single<RegisteredArea> getRegisteredAreaById(final String id)
	{
		return Single.<RegisteredArea>create(emitter -> emitRegisteredAreaById(id, emitter)).subscribeOn(Schedulers.io());
	}
	
	public void emitRegisteredAreaById(final String id, final SingleEmitter<RegisteredArea> emitter) throws Exception
	{
		final RegisteredArea registeredArea = registeredAreaDatabase.getRegisteredAreaDao().findByAreaId(id);
		
		// Nothing is emitted once the subscriber has disposed. A missing row becomes an
		// IOException.
		if (!emitter.isDisposed())
		{
			if (registeredArea != null)
			{
				LogUtil.logWarning(TAG, "getRegisteredAreaById()::Registered area: " + registeredArea);
				
				emitter.onSuccess(registeredArea);
			}
			else
			{
				emitter.onError(new IOException("No area registered for ID=" + id));
			}
		}
	}
	
	public void emitRegisteredAreaByZoneId(final long zoneId, final SingleEmitter<RegisteredArea> emitter) throws Exception
	{
		final RegisteredArea registeredArea = registeredAreaDatabase.getRegisteredAreaDao().findByZoneId(zoneId);
		
		if (!emitter.isDisposed())
		{
			if (registeredArea != null)
			{
				LogUtil.logWarning(TAG, "getRegisteredAreaByZoneId()::Registered area: " + registeredArea);
				
				emitter.onSuccess(registeredArea);
			}
			else
			{
				emitter.onError(new IOException("No area registered for Zone ID=" + zoneId));
			}
		}
	}
	
	/**
	 * Register {@link Geofence}s for all Areas stored in the {@link RegisteredAreaDatabase}.
	 */
	@Override
	public Completable syncRegisteredAreasWithGeofences()
	{
		// Every stored area is rebuilt as an ENTER_EXIT geofence and added in a single request.
		return registeredAreaDatabase.getRegisteredAreaDao().getAll().flatMap(this::toGeofences).flatMapCompletable(this::registerExistingGeofences);
	}
	
	@Override
	public void onStart()
	{
		// A new executor when onStop or onDestroy has shut down the previous one.
		if (executor == null || executor.isShutdown())
		{
			executor = Executors.newSingleThreadExecutor();
		}
		disposables.add(subscribeToZoneUpdates());
	}
	
	@Override
	public void onStop()
	{
		if (registeredAreaDatabase.isOpen())
		{
			registeredAreaDatabase.close();
		}
		
		if (cameraAreaModeDatabase.isOpen())
		{
			cameraAreaModeDatabase.close();
		}
		
		if (executor != null) executor.shutdown();
		
		// clear() disposes the current work and keeps the composite usable for the next onStart.
		disposables.clear();
	}
	
	@Override
	public void onDestroy()
	{
		if (executor != null) executor.shutdown();
		
		disposables.clear();
	}
	
	public static void onCameraMovedSucceeded() throws Exception
	{
		LogUtil.logWarning(TAG, "onCameraMovedToAnotherZone()::Success");
	}
	
	public static void onCameraMovedFailed(final Throwable t) throws Exception
	{
		LogUtil.logDebug(TAG, "onCameraMovedToAnotherZone()::Failed: " + t.getMessage());
	}
	
	public static void onZoneUpdatesSubscribed() throws Exception
	{
		LogUtil.logWarning(TAG, "subscribeToZoneUpdates()::Success");
	}
	
	public static void onZoneUpdatesFailed(final Throwable t) throws Exception
	{
		LogUtil.logDebug(TAG, "subscribeToZoneUpdates()::Failed: " + t.getMessage());
	}
	
	/**
	 * Called on every completion, not only on failure. The emitter completes or errors according
	 * to the status.
	 */
	public static void onRegisterExistingFailed(final CompletableEmitter emitter, final Task<Void> status)
	{
		MapUtils.completeTask(emitter, status, "Failed to register existing Geofences");
	}
	
	public static Boolean geofenceEnabledOnError(final long id, final Throwable t) throws Exception
	{
		LogUtil.logDebug(TAG, "isGeofenceEnabled()::Failed(" + id + "): " + t.getMessage());
		
		return false;
	}
	
	public static Boolean notificationsEnabledOnError(final long cameraId, final Throwable t) throws Exception
	{
		LogUtil.logDebug(TAG, "isNotificationsEnabled()::Failed(" + cameraId + "): " + t.getMessage());
		
		return false;
	}
	
	public static Camera2.ZaltaRio awayModeOnError(final long cameraId, final Throwable t) throws Exception
	{
		LogUtil.logDebug(TAG, "getAwayMode()::Failed(" + cameraId + "): " + t.getMessage());
		
		return Camera2.ZaltaRio.Private;
	}
	
	public static Camera2.ZaltaRio awayModeFromRecord(final CameraAreaMode cameraAreaMode) throws Exception
	{
		// The stored int is an ordinal index into ZaltaRio.values(). Reordering the enum changes
		// the meaning of stored values. An out-of-range value throws, and getAwayMode turns that
		// into Private.
		return Camera2.ZaltaRio.values()[ cameraAreaMode.getAwayMode() ];
	}
	
	public static Camera2.ZaltaRio homeModeOnError(final long cameraId, final Throwable t) throws Exception
	{
		LogUtil.logDebug(TAG, "getHomeMode()::Failed(" + cameraId + "): " + t.getMessage());
		
		return Camera2.ZaltaRio.Private;
	}
	
	public static Camera2.ZaltaRio homeModeFromRecord(final CameraAreaMode cameraAreaMode) throws Exception
	{
		// Same ordinal mapping as away mode. getHomeMode falls back to Private on any failure.
		return Camera2.ZaltaRio.values()[ cameraAreaMode.getHomeMode() ];
	}
	
	public Disposable subscribeToZoneUpdates()
	{
		// Flattens each debounced zone list and updates only zones with a registered area. An
		// error ends the subscription, so later zone updates are no longer processed.
		return M2Application.getZoneRepository()
							.observeZones()
							.debounce(DEBOUNCE_MS, TimeUnit.MILLISECONDS)
							.flatMap(Observable::fromIterable)
							.filter(this::isZoneRegistered)
							.flatMapCompletable(this::updateZoneCameras)
							.subscribeOn(Schedulers.io())
							.subscribe(GeofenceAreaManager::onZoneUpdatesSubscribed, GeofenceAreaManager::onZoneUpdatesFailed);
	}
	
	public boolean isZoneRegistered(final Zone zone)
	{
		final RegisteredArea registeredArea = registeredAreaDatabase.getRegisteredAreaDao().findByZoneId(zone.getZoneId());
		
		if (registeredArea != null)
		{
			LogUtil.logWarning(TAG, "isZoneHasRegisteredArea()::" + zone.getName() + "::" + registeredArea);
		}
		
		return registeredArea != null;
	}
	
	public Completable updateZoneCameras(final Zone zone)
	{
		return cameraAreaModeDatabase.cameraAreaModeDao()
									 .observeByZoneId(zone.getZoneId())
									 .flatMapCompletable(cameraAreaModes -> updateZoneCameraModes(zone, cameraAreaModes))
									 .subscribeOn(Schedulers.io());
	}
	
	@NonNull
	public GeofencingRequest buildGeofencingRequest(final List<Geofence> newAreas)
	{
		final GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
		// 1 matches GeofencingRequest.INITIAL_TRIGGER_ENTER, so a device already inside the area
		// gets an enter event at registration.
		builder.setInitialTrigger(1);
		builder.addGeofences(newAreas);
		
		return builder.build();
	}
	
	public void registerAreaWithGeofencing(final long zoneId, final LatLng latLng, final float radius, final SingleEmitter<String> emitter) throws Exception
	{
		final RegisteredArea registeredArea = registeredAreaDatabase.getRegisteredAreaDao().findByZoneId(zoneId);
		// A zone that is already registered keeps its existing area ID, so saveRegisteredArea
		// updates that row instead of adding a second one.
		final String areaId = registeredArea != null
							  ? registeredArea.getAreaId()
							  : generateRequestId(zoneId);
		
		geofencingClient.addGeofences(buildGeofencingRequest(Collections.singletonList(buildGeofence(areaId, latLng, radius, TRANSITION_ENTER_EXIT))),
									  createGeofencePendingIntent())
						.addOnCompleteListener(executor, status -> onRegisterAreaResult(areaId, zoneId, latLng, radius, emitter, status));
	}
	
	public void onRegisterAreaResult(final String areaId,
										  final long zoneId,
										  final LatLng latLng,
										  final float radius,
										  final SingleEmitter<String> emitter,
										  final Task<Void> status)
	{
		// The area is persisted only after the geofence is accepted. A failed status leaves the DB
		// unchanged.
		if (status.isSuccessful())
		{
			saveRegisteredArea(areaId, zoneId, latLng, radius);
		}
		MapUtils.emitTaskResult(emitter, areaId, status, "Failed to register Area");
	}
	
	/**
	 * Save or update the Area in the {@link RegisteredAreaDatabase}.
	 *
	 * @param areaId ID of the Area in the {@link RegisteredAreaDatabase}.
	 * @param zoneId   ID of the Zone in the {@link RegisteredAreaDatabase}.
	 * @param latLng   Center of Geofence.
	 * @param radius   Radius of Geofence.
	 */
	public void saveRegisteredArea(final String areaId, final long zoneId, final LatLng latLng, final float radius)
	{
		final RegisteredArea registeredArea = registeredAreaDatabase.getRegisteredAreaDao().findByZoneId(zoneId);
		
		// Matches by zone, not by areaId. An existing row keeps its ID and transition types, and
		// only its centre and radius change.
		if (registeredArea != null)
		{
			registeredArea.setLatitude(latLng.latitude);
			registeredArea.setLongitude(latLng.longitude);
			registeredArea.setRadius(radius);
			
			registeredAreaDatabase.getRegisteredAreaDao().update(registeredArea);
		}
		else
		{
			final RegisteredArea newArea = new RegisteredArea(areaId, latLng.latitude, latLng.longitude, radius, TRANSITION_ENTER_EXIT, zoneId);
			
			registeredAreaDatabase.getRegisteredAreaDao().insert(newArea);
		}
	}
	
	//Unique request ID for the given Geofence
	@NonNull
	public String generateRequestId(final long zoneId)
	{
		// Zone 42 at millisecond 1500 gives "42::1500". Two calls for the same zone within one
		// millisecond give the same ID.
		return String.format(Locale.US, "%d::%d", zoneId, System.currentTimeMillis());
	}
	
	@NonNull
	public Geofence buildGeofence(final String id, final LatLng latLng, final float radius, final int transition)
	{
		return new Geofence.Builder()
					   .setRequestId(id)
					   .setCircularRegion(latLng.latitude, latLng.longitude, radius)
					   .setExpirationDuration(-1L)
					   .setTransitionTypes(transition)
					   .setLoiteringDelay(RESPONSIVENESS_MS)
					   .build();
	}
	
	public void removeAreaById(final String id, final CompletableEmitter emitter) throws Exception
	{
		// The row is deleted only after the system removes the geofence. An unknown ID errors
		// without calling the client.
		final RegisteredArea registeredArea = registeredAreaDatabase.getRegisteredAreaDao().findByAreaId(id);
		
		if (registeredArea != null)
		{
			geofencingClient.removeGeofences(Collections.singletonList(id))
							.addOnCompleteListener(executor, status -> onAreaRemoved(registeredArea, emitter, status));
		}
		else if (!emitter.isDisposed())
		{
			emitter.onError(new IOException("No Area registered with ID=" + id));
		}
	}
	
	public void onAreaRemoved(final RegisteredArea registeredArea, final CompletableEmitter emitter, final Task<Void> status)
	{
		if (status.isSuccessful())
		{
			registeredAreaDatabase.getRegisteredAreaDao().delete(registeredArea);
		}
		
		MapUtils.completeTask(emitter, status, "Failed to remove Area");
	}
	
	@NonNull
	public PendingIntent createGeofencePendingIntent()
	{
		final Intent intent = new Intent(context, GeofenceTransitionsIntentService.class);
		
		// getAndIncrement gives every PendingIntent a distinct request code, so earlier intents
		// are not overwritten by FLAG_UPDATE_CURRENT.
		return PendingIntentUtils.getServiceIntent(context, requestCodeCounter.getAndIncrement(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	public Single<List<Geofence>> toGeofences(final List<RegisteredArea> registeredAreas)
	{
		return Observable.fromIterable(registeredAreas).map(this::toGeofence).toList();
	}
	
	public Geofence toGeofence(final RegisteredArea registeredArea) throws Exception
	{
		return buildGeofence(registeredArea.getAreaId(),
							 new LatLng(registeredArea.getLatitude(), registeredArea.getLongitude()),
							 registeredArea.getRadius(),
							 TRANSITION_ENTER_EXIT);
	}
	
	public Completable registerExistingGeofences(final List<Geofence> geofences)
	{
		return Completable.create(emitter -> registerGeofences(geofences, emitter));
	}
	
	public void registerGeofences(final List geofences, final CompletableEmitter emitter) throws Exception
	{
		if (geofences.isEmpty())
		{
			if (!emitter.isDisposed())
			{
				emitter.onComplete();
			}
			
			return;
		}
		
		final GeofencingRequest geofencingRequest = buildGeofencingRequest(geofences);
		
		geofencingClient.addGeofences(geofencingRequest, createGeofencePendingIntent())
						.addOnCompleteListener(executor, status -> onRegisterExistingFailed(emitter, status));
	}
	
	public Completable updateZoneCameraModes(final Zone zone, final List cameraAreaModes)
	{
		return Completable.create(emitter -> updateCameraAreaModesForZone(zone, cameraAreaModes, emitter));
	}
	
	public Completable addZoneCameraModes(final long zoneId)
	{
		return Single.<List<Camera2>>create(emitter -> loadZoneById(zoneId, emitter))
					 .toObservable()
					 .flatMapIterable(GeofenceAreaManager::listToIterable)
					 .flatMapCompletable(camera -> addCameraToZone(zoneId, (Camera2) camera));
	}
	
	public static void loadZoneById(final long zoneId, final SingleEmitter<List<Camera2>> emitter) throws Exception
	{
		emitter.onSuccess(M2Application.getCameraCache().getCamerasInZone(zoneId));
	}
	
	public CompletableSource ensureZoneHasCameraModes(final long zoneId, final List<CameraAreaMode> cameraAreaModes) throws Exception
	{
		return cameraAreaModes.isEmpty()
			   ? addZoneCameraModes(zoneId)
			   : Completable.complete();
	}
	
	// Adds modes for Cameras that joined the Zone and deletes modes of Cameras that left it.
	public void updateCameraAreaModesForZone(final Zone zone, final List cameraAreaModes, final CompletableEmitter emitter) throws Exception
	{
		final HashSet<Long> zoneIds = new HashSet<>(zone.getCameraIds());
		// fromIterable is synchronous, so blockingGet returns at once with the cameras that
		// currently have modes.
		final HashSet<Long> modeIds = new HashSet<>(Observable.fromIterable((List<CameraAreaMode>) cameraAreaModes).map(CameraAreaMode::getCameraId).toList().blockingGet());
		
		final Set<Long> added = new HashSet<>(zoneIds);
		final Set<Long> removed = new HashSet<>(modeIds);
		
		// Set difference. Zone cameras {1,2,3} against modes {2,3,4} gives added {1} and removed
		// {4}.
		added.removeAll(modeIds);
		removed.removeAll(zoneIds);
		
		for (final Long id : added)
		{
			LogUtil.logWarning(TAG, "updateCameraAreaModesForZone()::" + zone.getName() + "::Added camera ID=" + id);
			// The zone has passed isZoneRegistered, so this inserts a mode or moves an existing
			// one, resetting it to Private.
			moveCameraAreaMode(id, zone.getZoneId());
		}
		
		for (final Long id : removed)
		{
			LogUtil.logWarning(TAG, "updateCameraAreaModesForZone()::" + zone.getName() + "::Removed camera ID=" + id);
			cameraAreaModeDatabase.cameraAreaModeDao().deleteByCameraId(id);
		}
		
		if (!emitter.isDisposed())
		{
			emitter.onComplete();
		}
	}
	
	public void moveCamera(final Long cameraId, final long newZoneId)
	{
		moveCameraAreaMode(cameraId, newZoneId);
	}
	
	/**
	 * Move the Camera to a new Zone. Does not delete it from the system Geofence.
	 *
	 * @param cameraId  Camera to associate.
	 * @param newZoneId New Zone ID for the Camera to be associated.
	 */
	public void moveCameraAreaMode(final long cameraId, final long newZoneId)
	{
		// Moving only works into a zone with a registered area. Otherwise the camera's mode is
		// deleted.
		if (registeredAreaDatabase.getRegisteredAreaDao().findByZoneId(newZoneId) != null)
		{
			//Make sure GeofenceAreaManager Home/Away list is updated for the Camera
			CameraAreaMode cameraAreaMode = cameraAreaModeDatabase.cameraAreaModeDao()
																  .getByCameraId(cameraId);
			
			if (cameraAreaMode != null)
			{
				// Both modes reset to Private on a move. The enabled and notification flags keep
				// their old values.
				cameraAreaMode.setAwayMode(Camera2.ZaltaRio.Private.ordinal());
				cameraAreaMode.setHomeMode(Camera2.ZaltaRio.Private.ordinal());
				cameraAreaMode.setZoneId(newZoneId);
				
				LogUtil.logWarning(TAG, "moveCameraAreaMode()::Update DB: " + cameraAreaMode);
				
				cameraAreaModeDatabase.cameraAreaModeDao().update(cameraAreaMode);
			}
			else
			{
				// A new record starts with both modes Private and with geofencing and
				// notifications off.
				cameraAreaMode = new CameraAreaMode(cameraId,
													Camera2.ZaltaRio.Private.ordinal(),
													Camera2.ZaltaRio.Private.ordinal(),
													false,
													false,
													newZoneId);
				
				LogUtil.logWarning(TAG, "moveCameraAreaMode()::Insert into DB: " + cameraAreaMode);
				
				cameraAreaModeDatabase.cameraAreaModeDao().insert(cameraAreaMode);
			}
			
			return;
		}
		
		cameraAreaModeDatabase.cameraAreaModeDao().deleteByCameraId(cameraId);
		
		LogUtil.logFatal(TAG, "moveCameraAreaMode()::New zone has no Area set");
	}
	
	public CompletableSource setAwayModeForRecord(final Camera2.ZaltaRio awayMode, final CameraAreaMode cameraAreaMode) throws Exception
	{
		return Completable.create(emitter -> setAwayModeOnRecord(cameraAreaMode, awayMode, emitter));
	}
	
	public CompletableSource setHomeModeForRecord(final Camera2.ZaltaRio homeMode, final CameraAreaMode cameraAreaMode) throws Exception
	{
		return Completable.create(emitter -> setHomeModeOnRecord(cameraAreaMode, homeMode, emitter));
	}
	
	public CompletableSource setCameraEnabledForRecord(final boolean enabled, final CameraAreaMode cameraAreaMode) throws Exception
	{
		return Completable.create(emitter -> setCameraEnabledOnRecord(cameraAreaMode, enabled, emitter));
	}
	
	public CompletableSource setNotificationsForRecord(final boolean enabled, final CameraAreaMode cameraAreaMode) throws Exception
	{
		return Completable.create(emitter -> setNotificationsOnRecord(cameraAreaMode, enabled, emitter));
	}
	
	public void setAwayModeOnRecord(final CameraAreaMode cameraAreaMode, final Camera2.ZaltaRio awayMode, final CompletableEmitter emitter) throws Exception
	{
		cameraAreaMode.setAwayMode(awayMode.ordinal());
		cameraAreaModeDatabase.cameraAreaModeDao().update(cameraAreaMode);
		
		if (!emitter.isDisposed())
		{
			emitter.onComplete();
		}
	}
	
	public void setHomeModeOnRecord(final CameraAreaMode cameraAreaMode, final Camera2.ZaltaRio homeMode, final CompletableEmitter emitter) throws Exception
	{
		cameraAreaMode.setHomeMode(homeMode.ordinal());
		cameraAreaModeDatabase.cameraAreaModeDao().update(cameraAreaMode);
		
		if (!emitter.isDisposed())
		{
			emitter.onComplete();
		}
	}
	
	public void setCameraEnabledOnRecord(final CameraAreaMode cameraAreaMode, final boolean enabled, final CompletableEmitter emitter) throws Exception
	{
		cameraAreaMode.setGeofenceEnabled(enabled);
		cameraAreaModeDatabase.cameraAreaModeDao().update(cameraAreaMode);
		
		if (!emitter.isDisposed())
		{
			emitter.onComplete();
		}
	}
	
	public void setNotificationsOnRecord(final CameraAreaMode cameraAreaMode, final boolean enabled, final CompletableEmitter emitter) throws Exception
	{
		cameraAreaMode.setNotificationsEnabled(enabled);
		cameraAreaModeDatabase.cameraAreaModeDao().update(cameraAreaMode);
		
		if (!emitter.isDisposed())
		{
			emitter.onComplete();
		}
	}
	
	public CompletableSource addCameraToZone(final long zoneId, final Camera2 camera) throws Exception
	{
		return addCameraModeToZone(camera.getCameraId(), zoneId);
	}
	
	public Completable addCameraModeToZone(final long cameraId, final long zoneId)
	{
		return Completable.create(emitter -> insertCameraAreaMode(cameraId, zoneId, emitter)).subscribeOn(Schedulers.io());
	}
	
	//Only insert a mode if the Camera has none yet.
	public void insertCameraAreaMode(final long cameraId, final long zoneId, final CompletableEmitter emitter) throws Exception
	{
		final CameraAreaMode cameraAreaMode = cameraAreaModeDatabase.cameraAreaModeDao().getByCameraId(cameraId);
		
		// An existing mode, in any zone, is reported as an error and left untouched. Through
		// addZoneCameraModes, that error fails the whole seeding.
		if (cameraAreaMode != null)
		{
			if (!emitter.isDisposed())
			{
				emitter.onError(new IOException("There is already a registered mode with Camera ID=" + cameraId));
			}
			
			return;
		}
		
		cameraAreaModeDatabase.cameraAreaModeDao().insert(new CameraAreaMode(cameraId, Camera2.ZaltaRio.Private.ordinal(), Camera2.ZaltaRio.Private.ordinal(), false, false, zoneId));
		
		if (!emitter.isDisposed())
		{
			emitter.onComplete();
		}
	}
}

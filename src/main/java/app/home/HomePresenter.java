/*
 * Drives the home screen for one zone: attaching a view registers it on the event bus and
 * subscribes to the zone list. Each emitted zone whose id equals zoneId shows its name, checks its
 * cameras' SIM cards and clears those cameras' cached device status. SIM cards with status
 * "Unconfirmed" or "PinRequired", found at zone load or through later bus events, are posted as
 * sticky events and send the view to camera setup or camera edit. The view is held weakly, and
 * navigation first checks hasView under a shared lock; detach undoes attach.
 */
package app.home;

import org.greenrobot.eventbus.Subscribe;

import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.zone.Zone;
import com.norlenex.nubo.receivers.NetworkChangeReceiver;

import app.api.model.Camera2;
import app.data.DeviceStatusRepository;
import app.data.EventCache;
import app.data.StreamRepository;
import app.data.ZoneRepository;
import app.logging.LogUtil;
import app.util3.Consumer2;

import callback.IdCallback;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import events.SimCardUpdateEvent;
import sim.SimCard2;
import bus.EventBus;

public class HomePresenter implements Presenter {

  public static final String TAG = "HomePresenterImpl";
  /**
   * Serializes the hasView check, sticky post and navigation in postSimCardAndNotify, which runs
   * on the main thread during zone loading and on a bus background thread for SIM card events.
   */
  public final Object lock = new Object();
  public long zoneId;
  public ZoneRepository zoneManager;
  public EventCache eventManager;
  public StreamRepository simCardManager;
  public CompositeDisposable subscriptions;
  /**
   * Volatile because the background bus handler reads it; weak so the presenter does not keep the
   * view alive. Null until attach is first called.
   */
  public volatile WeakReference<IdCallback> view;

  public HomePresenter(EventCache eventManager, StreamRepository simCardManager,
      ZoneRepository zoneManager, long zoneId) {
    this.zoneManager = zoneManager;
    this.eventManager = eventManager;
    this.simCardManager = simCardManager;
    this.zoneId = zoneId;
    subscriptions = new CompositeDisposable();
  }

  @Override
  public void detach() {
    // A null reference means attach never ran, so there is no bus registration to undo.
    if (view != null) {
      view.clear();
      EventBus.BUS.unregister(this);
    }

    // clear, unlike dispose, cancels running work but leaves the container usable, so a later
    // attach can add new subscriptions to it.
    subscriptions.clear();
  }

  @Override
  public void attach(IdCallback view) {
    this.view = new WeakReference<>(view);
    EventBus.BUS.register(this);
    NetworkChangeReceiver.retryConnection();
    subscriptions.add(subscribeToZones());
  }


  public final void bindZoneSimCards(Zone selectedZone) {
    // Only cameras with a known SIM card and a non-null status are handled; the status check
    // matters because handleSimCard switches on that string.
    for (long camId : selectedZone.getCameraIds()) {
      SimCard2 simCard = simCardManager.getSimCard(camId);
      LogUtil.logVerbose(TAG, "Sim card: " + simCard);
      if (simCard != null) {
        if (simCard.getStatus() != null) {
          this.handleSimCard(simCard, camId);
        }
      }
    }
  }

  // Cameras of this zone, or all cameras when the zone has none
  public final Single<List<Long>> loadCameraIds() {
    List<Camera2> devices = M2Application.getCameraCache().getCamerasInZone(zoneId);

    Observable<Camera2> cameraObservable = Observable.fromIterable(
        devices.isEmpty() ? M2Application.getCameraCache().getCameras() : devices);
    return cameraObservable.map(Camera2::getCameraId).toList();
  }

  public final IdCallback getView() {
    // Assumes attach has run; callers check hasView first.
    return view.get();
  }

  public final boolean hasView() {
    return view != null && view.get() != null;
  }

  public final void onUnconfirmedCamera(Long id) {
    getView().openCameraSetup(id);
  }

  public final void onPinRequiredCamera(Long id) {
    getView().openCameraEdit(id);
  }

  /**
   * BACKGROUND mode delivers off the main thread, which is why postSimCardAndNotify takes the
   * lock.
   */
  @Subscribe(threadMode = ThreadMode.BACKGROUND)
  public void onSimCardEvent(SimCardUpdateEvent simCardUpdateEvent) {
    // A null status is skipped because the switch in handleSimCard cannot take null.
    if (simCardUpdateEvent.getSimCard().getStatus() != null) {
      this.handleSimCard(simCardUpdateEvent.getSimCard(), simCardUpdateEvent.getCameraId());
    }
  }

  public final void clearCachedDeviceStatus(List<Long> cameraIds) throws Exception {
    DeviceStatusRepository repo = M2Application.getAppComponents().getDeviceStatusRepository();
    // Only the cached device status is dropped; the zone's events stay for the activity feed.
    for (long camId : cameraIds) {
      repo.removeDeviceStatus(camId);
      repo.removeDeviceState(camId);
      repo.removeDeviceData(camId);
    }
  }

  public final boolean isZoneMatch(Zone zone) throws Exception {
    return zone.getZoneId() == zoneId;
  }

  public final void postSimCardAndNotify(SimCard2 simCard, long cameraId,
      Consumer2<Long> function) {
    synchronized (lock) {
      // The check, post and callback run together under the lock, so two SIM card updates never
      // navigate at the same time; with no view, both the post and the callback are skipped.
      if (hasView()) {
        // Posted before the callback, so the card is already on the bus when the setup or edit
        // screen is opened.
        EventBus.BUS.postSticky(simCard);
        function.accept(cameraId);
      }
    }
  }

  public final void handleSimCard(SimCard2 simCard, long cameraId) {
    // Only these two statuses lead anywhere: Unconfirmed opens camera setup and PinRequired opens
    // camera edit; any other status is ignored.
    switch (simCard.getStatus()) {
      case "Unconfirmed":
        this.postSimCardAndNotify(simCard, cameraId, this::onUnconfirmedCamera);
        break;
      case "PinRequired":
        this.postSimCardAndNotify(simCard, cameraId, this::onPinRequiredCamera);
        break;
    }
  }

  /**
   * Runs on the main thread, so the label is set directly; clearing the cached status runs on io.
   */
  public final void onZoneReady(Zone selectedZone) {
    if (hasView()) {
      getView().showZoneName(selectedZone.getName());
      bindZoneSimCards(selectedZone);

      // Added to subscriptions so detach cancels the lookup if the screen goes away first; a
      // failure is only logged.
      subscriptions.add(
          loadCameraIds()
              .subscribeOn(Schedulers.io())
              .observeOn(Schedulers.io())
              .subscribe(this::clearCachedDeviceStatus, e -> {
                LogUtil.logDebug(TAG, "onZoneReady()::Failed to get camera IDs: " + e.getMessage());
              })
      );
    }
  }

  public final Disposable subscribeToZones() {
    // Each emission is a whole zone list, flattened into single zones and filtered to zoneId, so
    // every list update calls onZoneReady again for the matching zone. Repository work runs on io
    // and results arrive on the main thread.
    return zoneManager.observeZones()
        .flatMap(Observable::fromIterable)
        .filter(this::isZoneMatch)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onZoneReady, e -> LogUtil.logError(TAG, "subscribeToZoneDetails()::Failed", e));
  }
}

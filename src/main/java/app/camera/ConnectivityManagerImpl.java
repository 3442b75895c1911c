/*
 * Keeps per-camera Wi-Fi, mobile-network and SIM-card status for a camera API client, caching each
 * result by camera id and pushing it to that camera's RxJava subject. Each update method takes a
 * one-permit semaphore for its camera and type, skips the request when a cached status says the
 * feature is Unsupported, and otherwise subscribes to the API call with retry. The success and
 * failure callbacks store and notify the result, then release the permit. The fetch methods are
 * one-shot alternatives that cache and notify on success but take no permit and do not retry.
 * onStop and onDestroy dispose pending requests and drop the semaphores so that a disposed request
 * cannot leave a permit taken.
 */
package app.camera;

import android.util.LongSparseArray;

import com.zenvalin.mobile_sdk.nubo.network.utils.RetryCountPredicate;
import com.norlenex.nubo.data.model.WifiStatus;
import com.norlenex.nubo.data.network.service.camera.CameraApi;

import app.data.DeviceStatusRepository;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.concurrent.Semaphore;

import app.api.model.MobileStatus2;

import app.state.DeviceStatus;
import app.state.WifiConnectionState;

import retrofit2.HttpException;

import app.logging.LogUtil;

import sim.SimCard2;

public class ConnectivityManagerImpl implements DeviceStatusRepository {

    public static final String TAG = "ConnectivityManagerImpl";

    /**
     * Every update subscription is built with a RetryCountPredicate from these two values; the
     * fetch methods never retry.
     */
    public static final int RETRY_COUNT = 2;
    public static final long RETRY_DELAY_MS = 500L;

    /**
     * These are shared instances: UNKNOWN_WIFI_STATUS is only returned by getCachedWifiStatus as a
     * default and never stored, while UNSUPPORTED_WIFI_STATUS is cached for every camera whose
     * Wi-Fi request answers 404.
     */
    public static final WifiStatus UNKNOWN_WIFI_STATUS = new WifiStatus(WifiConnectionState.Unknown);
    public static final WifiStatus UNSUPPORTED_WIFI_STATUS = new WifiStatus(WifiConnectionState.Unsupported);

    /**
     * UNKNOWN_MOBILE_STATUS is the default returned by getCachedMobileStatus when nothing is
     * cached for the camera.
     */
    public static final MobileStatus2 UNKNOWN_MOBILE_STATUS = new MobileStatus2(DeviceStatus.Unknown);
    public static final MobileStatus2 UNSUPPORTED_MOBILE_STATUS = new MobileStatus2(DeviceStatus.Unsupported);

    /**
     * Cached and emitted when the SIM lookup answers 404, so one instance may be stored for many
     * cameras.
     */
    public static final SimCard2 NO_SIM_CARD_STATUS = new SimCard2("No SIM Card");

    /**
     * Caches keyed by camera id, written by the fetch methods and the update callbacks; onStop
     * clears them, onDestroy keeps them.
     */
    public final LongSparseArray<WifiStatus> wifiStatuses = new LongSparseArray<>();
    public final LongSparseArray<MobileStatus2> mobileStatuses = new LongSparseArray<>();
    public final LongSparseArray<SimCard2> simCardStatuses = new LongSparseArray<>();
    /**
     * Subjects are created lazily by the observe methods; notifications for a camera with no
     * subject are dropped, so only the cache records them.
     */
    public final LongSparseArray<Subject<WifiStatus>> wifiSubjects = new LongSparseArray<>();
    public final LongSparseArray<Subject<MobileStatus2>> mobileSubjects = new LongSparseArray<>();
    public final LongSparseArray<Subject<SimCard2>> simCardSubjects =
        new LongSparseArray<>();

    // One permit per camera: guards against overlapping update requests
    public final LongSparseArray<Semaphore> wifiSemaphores = new LongSparseArray<>();
    public final LongSparseArray<Semaphore> mobileSemaphores = new LongSparseArray<>();
    public final LongSparseArray<Semaphore> simCardSemaphores = new LongSparseArray<>();

    /**
     * Held only around the three semaphore maps, so creating, acquiring, releasing and clearing
     * permits cannot interleave.
     */
    public final Object lock = new Object();

    public final CameraApi cameraService;
    /**
     * Holds every update subscription; clearing it disposes in-flight requests, and their
     * callbacks, including the permit release, then never run.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public ConnectivityManagerImpl(CameraApi cameraService) {
        this.cameraService = cameraService;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
        wifiStatuses.clear();
        mobileStatuses.clear();
        simCardStatuses.clear();

        // Old subjects are dropped without completing, so their subscribers receive nothing more;
        // a later observe call creates a fresh subject.
        wifiSubjects.clear();
        mobileSubjects.clear();
        simCardSubjects.clear();

        // A request disposed below would never release its permit, so the semaphores are dropped
        // and the next update creates a fresh Semaphore(1).
        synchronized (lock) {
            wifiSemaphores.clear();
            mobileSemaphores.clear();
            simCardSemaphores.clear();
        }

        disposables.clear();
    }

    @Override
    public void onDestroy() {
        // Unlike onStop, cached statuses and subjects survive; only pending requests and permits
        // go.
        disposables.clear();

        synchronized (lock) {
            wifiSemaphores.clear();
            mobileSemaphores.clear();
            simCardSemaphores.clear();
        }
    }

    @Override
    public Single<WifiStatus> fetchWifiStatus(long cid) {
        // Errors, including a 404, reach the caller unchanged because this path has no error
        // mapping.
        return cameraService.getWifiStatus(cid)
                .map(wifiStatus -> cacheWifiStatus(cid, wifiStatus));
    }

    @Override
    public void updateWifiStatus(long cid) {
        // Must run before tryAcquireWifiUpdate, which returns false for a camera without a
        // semaphore and would make the first update look like a duplicate.
        ensureWifiSemaphore(cid);

        // Example: the first call for camera 7 takes the only permit; a second call before the
        // callback runs gets false, logs and returns; onWifiStatusFetched then restores the
        // permit.
        if (!tryAcquireWifiUpdate(cid)) {
            LogUtil.logFatal(TAG, "updateWifiStatus()::Camera(" + cid + ") WiFi update already requested");
            return;
        }

        final WifiStatus wifiStatus = wifiStatuses.get(cid);

        // Once Unsupported is cached, every later update stops here without a request until
        // removeDeviceState drops the entry; no callback will run, so the permit is released here.
        if (wifiStatus != null && wifiStatus.getStatus() == WifiConnectionState.Unsupported) {
            LogUtil.logFatal(TAG, "updateWifiStatus()::Camera(" + cid + ") WiFi is unsupported");
            releaseWifiSemaphore(cid);
            return;
        }
        else {
            LogUtil.logInfo(TAG, "updateWifiStatus()::Camera(" + cid + ") cached WiFi status = " + (wifiStatus != null ? wifiStatus.getStatus() : "null"));
        }

        // onErrorResumeNext sits before retry so a 404 turns into a success and is not retried;
        // other errors reach retry, which resubscribes while the predicate allows, and a final
        // error goes to onWifiStatusFailed.
        disposables.add(
                cameraService.getWifiStatus(cid)
                        .onErrorResumeNext(this::mapWifiError)
                        .retry(new RetryCountPredicate(RETRY_COUNT, RETRY_DELAY_MS))
                        .subscribe(
                                sc -> onWifiStatusFetched(cid, sc),
                                e -> onWifiStatusFailed(cid, e)
                        )
        );
    }

    /**
     * Declared to throw Exception so it fits as the map function in fetchWifiStatus.
     */
    public final WifiStatus cacheWifiStatus(long cid, WifiStatus wifiStatus) throws Exception {
        wifiStatuses.put(cid, wifiStatus);
        notifyWifiStatus(cid, wifiStatus);
        return wifiStatus;
    }

    /**
     * The Unsupported status returned here is cached by onWifiStatusFetched, which makes later
     * updates return early.
     */
    public final SingleSource<WifiStatus> mapWifiError(Throwable throwable) throws Exception {
        if (isUnsupported(throwable)) {
            return Single.just(UNSUPPORTED_WIFI_STATUS);
        }

        return Single.error(throwable);
    }

    /**
     * Every success and failure path ends in exactly one release, which frees the permit for the
     * next updateWifiStatus call.
     */
    public final void onWifiStatusFetched(long cid, WifiStatus wifiStatus) throws Exception {
        LogUtil.logInfo(TAG, "updateWifiStatus()::Camera(" + cid + ") fetched WiFi = " + wifiStatus);

        // The value is stored and emitted even when it equals the cached one, so BehaviorSubject
        // subscribers see a repeat.
        wifiStatuses.put(cid, wifiStatus);
        notifyWifiStatus(cid, wifiStatus);

        releaseWifiSemaphore(cid);
    }

    public final void onWifiStatusFailed(long cid, Throwable throwable) throws Exception {
        // The previous cached status stays and subscribers are not told about the failure.
        LogUtil.logDebug(TAG, "updateWifiStatus()::Camera(" + cid + ") Failed: " + throwable.getMessage());
        releaseWifiSemaphore(cid);
    }

    @Override
    public WifiStatus getCachedWifiStatus(long cid) {
        // The Unknown default is not stored, so setWifiNetworkId still sees no cached status for
        // this camera.
        final WifiStatus wifiStatus = wifiStatuses.get(cid, UNKNOWN_WIFI_STATUS);
        LogUtil.logInfo(TAG, "getCachedWifiStatus()::Camera(" + cid + ") cached WiFi status = " + wifiStatus.getStatus());
        return wifiStatus;
    }

    @Override
    public Observable<WifiStatus> observeWifiStatus(long cid) {
        // BehaviorSubject replays the latest notified status to each new subscriber, but a status
        // cached before the subject existed is not replayed until the next notification.
        if (wifiSubjects.get(cid) == null)
            wifiSubjects.put(cid, BehaviorSubject.create());

        return wifiSubjects.get(cid);
    }

    @Override
    public void setWifiNetworkId(long cid, String networkId) {
        final WifiStatus wifiStatus = wifiStatuses.get(cid);

        // The id is written into the cached object in place and no notification is emitted. When
        // nothing is cached, the status is Unknown or it is the shared Unsupported constant, the
        // call does nothing.
        if (wifiStatus != null && wifiStatus != UNSUPPORTED_WIFI_STATUS
                && wifiStatus.getStatus() != WifiConnectionState.Unknown)
            wifiStatus.setId(networkId);
    }

    @Override
    public Single<MobileStatus2> fetchMobileStatus(final long cid) {
        // Like fetchWifiStatus, this path caches and notifies only on success; errors go straight
        // to the caller.
        return cameraService.getMobileNetwork(cid)
                .map(mobileStatus -> cacheMobileStatus(cid, mobileStatus));
    }

    @Override
    public void updateMobileStatus(long cid) {
        ensureMobileSemaphore(cid);

        if (!tryAcquireMobileUpdate(cid)) {
            LogUtil.logFatal(TAG, "updateMobileStatus()::Camera(" + cid + ") Mobile update already requested");
            return;
        }

        final MobileStatus2 mobileStatus = mobileStatuses.get(cid);

        if (mobileStatus != null && mobileStatus.getState() == DeviceStatus.Unsupported) {
            LogUtil.logFatal(TAG, "updateMobileStatus()::Camera(" + cid + ") Mobile is unsupported");
            releaseMobileSemaphore(cid);
            return;
        }
        else {
            LogUtil.logInfo(TAG, "updateMobileStatus()::Camera(" + cid + ") cached Mobile status = " + (mobileStatus != null ? mobileStatus.getState() : "null"));
        }

        // Unlike the Wi-Fi and SIM paths, errors are not mapped, so a 404 goes through retry like
        // any other error and, if it persists, ends in onMobileStatusFailed with the cache
        // unchanged.
        disposables.add(
                cameraService.getMobileNetwork(cid).retry(new RetryCountPredicate(RETRY_COUNT, RETRY_DELAY_MS))
                        .subscribe(
                                ms -> onMobileStatusFetched(cid, ms),
                                e -> onMobileStatusFailed(cid, e)
                        )
        );
    }

    public final MobileStatus2 cacheMobileStatus(long cid, MobileStatus2 mobileStatus) throws Exception {
        mobileStatuses.put(cid, mobileStatus);
        notifyMobileStatus(cid, mobileStatus);
        return mobileStatus;
    }

    public final void onMobileStatusFetched(long cid, MobileStatus2 mobileStatus) throws Exception {
        LogUtil.logInfo(TAG, "updateMobileStatus()::Camera(" + cid + ") fetched Mobile = " + mobileStatus);

        // The stored state is also what updateSimCardStatus checks before asking for SIM data.
        mobileStatuses.put(cid, mobileStatus);
        notifyMobileStatus(cid, mobileStatus);

        releaseMobileSemaphore(cid);
    }

    public final void onMobileStatusFailed(long cid, Throwable throwable) throws Exception {
        LogUtil.logDebug(TAG, "updateMobileStatus()::Camera(" + cid + ") Failed: " + throwable.getMessage());
        releaseMobileSemaphore(cid);
    }

    @Override
    public MobileStatus2 getCachedMobileStatus(long cid) {
        // When nothing is cached, the shared Unknown constant is returned without being stored.
        final MobileStatus2 mobileStatus = mobileStatuses.get(cid, UNKNOWN_MOBILE_STATUS);
        LogUtil.logInfo(TAG, "getCachedMobileStatus()::Camera(" + cid + ") cached Mobile status = " + mobileStatus.getState());
        return mobileStatus;
    }

    /**
     * Mobile and SIM use a PublishSubject. Subscribers only see statuses notified after they
     * subscribe, so getCachedMobileStatus is the way to read the current value.
     */
    @Override
    public Observable<MobileStatus2> observeMobileStatus(long cid) {
        if (mobileSubjects.get(cid) == null)
            mobileSubjects.put(cid, PublishSubject.create());

        return mobileSubjects.get(cid);
    }

    @Override
    public void updateSimCardStatus(long cid) {
        ensureSimCardSemaphore(cid);

        if (!tryAcquireSimCardUpdate(cid)) {
            LogUtil.logFatal(TAG, "updateSimCardStatus()::Camera(" + cid + ") Sim Card update already requested");
            return;
        }

        // SIM card info is only available when mobile connectivity is supported
        final MobileStatus2 mobileStatus = mobileStatuses.get(cid);

        // A camera with no cached mobile status is not blocked; the SIM request goes ahead.
        if (mobileStatus != null && mobileStatus.getState() == DeviceStatus.Unsupported) {
            LogUtil.logFatal(TAG, "updateSimCardStatus()::Camera(" + cid + ") Sim Card is unsupported");
            releaseSimCardSemaphore(cid);
            return;
        }

        final SimCard2 simCard = simCardStatuses.get(cid);
        LogUtil.logInfo(TAG, "updateSimCardStatus()::Camera(" + cid + ") cached SimCard status = " + (simCard != null ? simCard.getStatus() : "null"));

        // SIM data comes from getLocationDetails; a 404 becomes NO_SIM_CARD_STATUS before retry,
        // so it is cached rather than retried.
        disposables.add(
                cameraService.getLocationDetails(cid)
                        .onErrorResumeNext(this::mapSimCardError)
                        .retry(new RetryCountPredicate(RETRY_COUNT, RETRY_DELAY_MS))
                        .subscribe(
                                sc -> onSimCardStatusFetched(cid, sc),
                                e -> onSimCardStatusFailed(cid, e)
                        )
        );
    }

    public final SingleSource<SimCard2> mapSimCardError(Throwable throwable) throws Exception {
        if (isUnsupported(throwable)) {
            return Single.just(NO_SIM_CARD_STATUS);
        }

        return Single.error(throwable);
    }

    public final void onSimCardStatusFetched(long cid, SimCard2 simCard) throws Exception {
        LogUtil.logInfo(TAG, "updateSimCardStatus()::Camera(" + cid + ") fetched SimCard = " + simCard);

        simCardStatuses.put(cid, simCard);

        // Only a camera that already has a subject gets this notification.
        if (simCardSubjects.get(cid) != null)
            simCardSubjects.get(cid).onNext(simCard);

        releaseSimCardSemaphore(cid);
    }

    public final void onSimCardStatusFailed(long cid, Throwable throwable) throws Exception {
        LogUtil.logDebug(TAG, "updateSimCardStatus()::Camera(" + cid + ") Failed: " + throwable.getMessage());
        releaseSimCardSemaphore(cid);
    }

    @Override
    public SimCard2 getCachedSimCardStatus(long cid) {
        // Unlike the Wi-Fi and mobile getters, this returns null when nothing is cached, so
        // callers must handle null.
        final SimCard2 simCard = simCardStatuses.get(cid);
        LogUtil.logInfo(TAG, "updateSimCardStatus()::Camera(" + cid + ") cached SimCard status = " + (simCard != null ? simCard.getStatus() : "null"));
        return simCard;
    }

    @Override
    public Observable<SimCard2> observeSimCardStatus(final long cid) {
        if (simCardSubjects.get(cid) == null)
            simCardSubjects.put(cid, PublishSubject.create());

        return simCardSubjects.get(cid);
    }

    /**
     * The three removals drop what is cached for a camera (its mobile status, which holds a
     * DeviceStatus; its Wi-Fi status, which holds a WifiConnectionState; its SIM card), so the next
     * getter answers as for a camera never asked about and the next update fetches it again.
     * Subjects and their subscribers stay.
     */
    @Override
    public void removeDeviceStatus(long cid) {
        // Dropping a cached Unsupported mobile state unblocks both updateMobileStatus and
        // updateSimCardStatus for this camera.
        mobileStatuses.remove(cid);
    }

    @Override
    public void removeDeviceState(long cid) {
        wifiStatuses.remove(cid);
    }

    @Override
    public void removeDeviceData(long cid) {
        simCardStatuses.remove(cid);
    }

    // A 404 from the camera means the feature is not supported
    public final boolean isUnsupported(Throwable throwable) {
        // Only Retrofit HTTP errors are checked; I/O failures and other codes such as 500 return
        // false and go on to retry.
        if (throwable instanceof HttpException) {
            final int code = ((HttpException) throwable).code();
            LogUtil.logFatal(TAG, "isUnsupported()::Code = " + code);
            return code == 404;
        }

        return false;
    }

    public final void notifyWifiStatus(long cid, final WifiStatus wifiStatus) {
        // Without a subject the value is only cached; no one is told.
        if (wifiSubjects.get(cid) != null)
            wifiSubjects.get(cid).onNext(wifiStatus);
    }

    public final void notifyMobileStatus(long cid, final MobileStatus2 mobileStatus) {
        if (mobileSubjects.get(cid) != null)
            mobileSubjects.get(cid).onNext(mobileStatus);
    }

    public final void ensureWifiSemaphore(long cid) {
        synchronized (lock) {
            // The check and the put run under one lock, so concurrent callers for the same camera
            // end up sharing one semaphore.
            if (wifiSemaphores.get(cid) == null)
                wifiSemaphores.put(cid, new Semaphore(1));
        }
    }

    public final void ensureMobileSemaphore(long cid) {
        synchronized (lock) {
            if (mobileSemaphores.get(cid) == null)
                mobileSemaphores.put(cid, new Semaphore(1));
        }
    }

    public final void ensureSimCardSemaphore(long cid) {
        synchronized (lock) {
            if (simCardSemaphores.get(cid) == null)
                simCardSemaphores.put(cid, new Semaphore(1));
        }
    }

    public final boolean tryAcquireWifiUpdate(long cid) {
        synchronized (lock) {
            // The semaphore can be missing only if onStop or onDestroy cleared the maps after
            // ensure ran; the update then logs as a duplicate and makes no request.
            if (wifiSemaphores.get(cid) == null)
                return false;

            // tryAcquire does not block: it takes the single permit and returns true, or returns
            // false at once if another update holds it.
            return wifiSemaphores.get(cid).tryAcquire();
        }
    }

    public final boolean tryAcquireMobileUpdate(long cid) {
        synchronized (lock) {
            if (mobileSemaphores.get(cid) == null)
                return false;

            return mobileSemaphores.get(cid).tryAcquire();
        }
    }

    public final boolean tryAcquireSimCardUpdate(long cid) {
        synchronized (lock) {
            if (simCardSemaphores.get(cid) == null)
                return false;

            return simCardSemaphores.get(cid).tryAcquire();
        }
    }

    public final void releaseWifiSemaphore(long cid) {
        synchronized (lock) {
            // A release after the maps were cleared finds no semaphore and does nothing.
            if (wifiSemaphores.get(cid) != null)
                wifiSemaphores.get(cid).release();
        }
    }

    public final void releaseMobileSemaphore(long cid) {
        synchronized (lock) {
            if (mobileSemaphores.get(cid) != null)
                mobileSemaphores.get(cid).release();
        }
    }

    public final void releaseSimCardSemaphore(long cid) {
        synchronized (lock) {
            if (simCardSemaphores.get(cid) != null)
                simCardSemaphores.get(cid).release();
        }
    }
}

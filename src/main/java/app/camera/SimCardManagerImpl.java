package app.camera;

import android.util.LongSparseArray;

import org.greenrobot.eventbus.Subscribe;

import com.norlenex.nubo.application.M2Application;

import androidx.annotation.Nullable;

import app.data.StreamRepository;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import app.api.model.Camera2;

import org.greenrobot.eventbus.EventBusException;
import org.greenrobot.eventbus.ThreadMode;

import app.logging.LogUtil;

import events.SimCardUpdateEvent;

import sim.SimCard2;
import sim.SimDataUsage;

import bus.EventBus;

/**
 * Caches SIM card information per camera and publishes updates on the bus.
 */

public class SimCardManagerImpl implements StreamRepository {

    // region fields

    public static final String TAG = "SimCardManagerImpl";

    /**
     * Keyed by camera ID and emptied in onStop.
     */
    public final LongSparseArray<SimCard2> simCards;

    public final CompositeDisposable subscriptions;

    public SimCardManagerImpl() {
        simCards = new LongSparseArray<>();

        // Initialize all the disposables/subscriptions.
        subscriptions = new CompositeDisposable();
    }

    @Override
    @Nullable
    public SimCard2 getSimCard(long cameraId) {
        return simCards.get(cameraId);
    }

    @Override
    public Single<SimDataUsage> fetchSimCardByIccid(String simCardID) {
        return M2Application.getServiceProvider().getSimService().getDataUsage(simCardID);
    }

    // region life cycle

    @Override
    public void onStart() {
        // Subscribe to any changes of sims.
        try {
            // A registration failure is only logged, so the SIM fetch below still runs.
            EventBus.BUS.register(this);
        } catch (EventBusException busException) {
            LogUtil.logDebug(TAG, "onResume()::Failed: " + busException.getMessage());
        }

        // Fetch sim information for connected cameras.
        fetchSimCardsForCameras();
    }

    @Override
    public void onStop() {
        EventBus.BUS.unregister(this);
        simCards.clear();
        subscriptions.clear();
    }

    @Override
    public void onDestroy() {
        EventBus.BUS.unregister(this);
        subscriptions.clear();
    }

    // endregion life cycle

    // region eventbus

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onSimCardUpdate(SimCard2 simCard) {
        // SIMs with a non-positive camera ID are neither cached nor posted.
        if (simCard.getCameraId() <= 0L) {
            // Early exit if camera id isn't known.
            return;
        }

        // Check if this is an updated SIM so we can publish it to anyone that wants it.
        final SimCard2 previousSim = simCards.get(simCard.getCameraId());
        // Only a change of ICCID counts. An update with the same ICCID is neither cached nor
        // posted, even if its other fields differ.
        final boolean updatedSim = previousSim == null || !previousSim.getIccid().equals(simCard.getIccid());
        if (updatedSim) {
            // New or (possibly) updated sim, put it in cache.
            cacheSimCard(simCard.getCameraId(), simCard);
        }
    }

    // endregion eventbus

    // region helpers

    public final void fetchSimCardsForCameras() {
        for (Camera2 camera : M2Application.getCameraCache().getCameras()) {
            // Only connected cameras that allow playback are fetched.
            if (camera.isConnected() && camera.isPlaybackAllowed()) {
                // One request per camera. A failure is logged and affects no other camera.
                fetchSimCard(camera.getCameraId());
            }
        }
    }

    public final void fetchSimCard(final long cameraId) {
        subscriptions.add(M2Application.getServiceProvider().getSimService().getCurrentSim(cameraId)
                .subscribe(simCard -> onSimCardFetched(cameraId, simCard),
                        SimCardManagerImpl::logFetchSimCardFailed));
    }

    public final void cacheSimCard(long cameraId, SimCard2 simCard) {
        // Fetched SIMs are always cached and posted, unlike bus updates, which need a changed
        // ICCID.
        simCards.put(cameraId, simCard);

        // Publish to anyone that's interested in this sim.
        EventBus.BUS.post(new SimCardUpdateEvent(cameraId, simCard));
    }

    public final void onSimCardFetched(long cameraId, SimCard2 simCard) throws Exception {
        cacheSimCard(cameraId, simCard);
    }

    // endregion helpers

    // region logging

    public static void logFetchSimCardFailed(Throwable throwable) throws Exception {
        LogUtil.logDebug(TAG, "fetchSimCardForCameraId()::Failed: " + throwable.getMessage());
    }

    // endregion logging
}

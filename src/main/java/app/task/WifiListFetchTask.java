/*
 * Fetches a camera's visible and saved Wi-Fi networks and reports a merged list to the listener.
 * run first reports any cached list from WifiStatusStore, then starts both requests. Each response
 * is merged on a background executor, under lock, into one set matched by SSID. Each merge or
 * failure then notifies the listener with a sorted snapshot. The listener's second argument is
 * true only once both requests have returned, by success or by failure, and only then is the store
 * cleared and rewritten. stop disposes the requests and suppresses later notifications.
 */
package app.task;

import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.WifiStatus;
import com.norlenex.nubo.data.network.service.camera.CameraApi;

import app.data.WifiStatusStore;
import app.logging.LogUtil;
import app.util.callback.TwoArgCallback;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Predicate;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import executor.BackgroundExecutor;

import retrofit2.HttpException;

public class WifiListFetchTask implements Runnable {

    public static final String TAG = "FetchWifiListTask";

    /**
     * Each request may be resubscribed this many times after failures; RetryOnHttpError counts
     * down from this value.
     */
    public static final int MAX_RETRIES = 5;

    public final CameraApi cameraService;
    public final TwoArgCallback<List<WifiStatus>, Boolean> listener;
    public final WifiStatusStore store;
    /**
     * Guards wifiNetworks while a response is merged and while a snapshot is copied, stored and
     * reported.
     */
    public final Object lock = new Object();
    public final long cameraId;

    public final CompositeDisposable disposables = new CompositeDisposable();

    public volatile boolean primaryFetched;
    public volatile boolean secondaryFetched;

    /**
     * Holds the networks from both responses; an entry with a matching SSID is updated in place
     * instead of being added again.
     */
    public volatile Set<WifiStatus> wifiNetworks;
    public volatile boolean stopped;

    public WifiListFetchTask(CameraApi cameraService, long cameraId,
                             TwoArgCallback<List<WifiStatus>, Boolean> listener) {
        this.cameraService = cameraService;
        this.cameraId = cameraId;
        this.listener = listener;

        store = M2Application.getAppComponents().getWifiStatusStore();

        wifiNetworks = new HashSet<>();

        stopped = false;
        primaryFetched = false;
        secondaryFetched = false;
    }

    /**
     * Both comparators reverse WifiStatus's natural order, so the listener always gets lists
     * sorted from greatest to least by compareTo.
     */
    public static int compareForResult(WifiStatus a, WifiStatus b) {
        return b.compareTo(a);
    }

    public static int compareForList(WifiStatus a, WifiStatus b) {
        return b.compareTo(a);
    }

    /**
     * Merging runs on BackgroundExecutor instead of the thread that delivered the response; the
     * lock in mergeSynchronized keeps the two responses from merging at once.
     */
    public final void postResult(final WifiStatus[] resultWifiList, final int visibility) {
        BackgroundExecutor.execute(() -> mergeSynchronized(resultWifiList, visibility));
    }

    public final void fetchCurrent() {
        if (stopped) {
            return;
        }

        disposables.add(cameraService.getVisibleWifi(cameraId)
                .retry(new RetryOnHttpError())
                .subscribe(this::onCurrentFetched, this::onCurrentError));
    }

    public final void fetchPending() {
        if (stopped) {
            return;
        }

        disposables.add(cameraService.getSavedWifi(cameraId)
                .retry(new RetryOnHttpError())
                .subscribe(this::onPendingFetched, this::onPendingError));
    }

    public final void mergeSynchronized(WifiStatus[] resultWifiList, int visibility) {
        synchronized (lock) {
            mergeNetworks(resultWifiList, visibility);
        }
    }

    public final void onCurrentError(Throwable throwable) throws Exception {
        onCurrentFailed();
    }

    public final void onPendingError(Throwable throwable) throws Exception {
        onPendingFailed();
    }

    public final void notifyListener() {
        if (stopped) {
            return;
        }

        if (listener == null) {
            LogUtil.logWarning(TAG, "onResultReady()::Listener is NULL");
            return;
        }

        synchronized (lock) {
            // Copying under the lock gives the listener a snapshot that later merges do not
            // change.
            List<WifiStatus> networks = new ArrayList<>(wifiNetworks);

            // Both requests finished: persist the merged list.
            boolean completed = primaryFetched && secondaryFetched;

            if (completed) {
                store.clearWifiStatus(cameraId);
                store.setNetworks(cameraId, networks);
            }

            Collections.sort(networks, (o1, o2) -> compareForResult(o1, o2));

            // The listener runs while the lock is held, so a merge from the other response waits
            // until the callback returns.
            listener.accept(networks, completed);
        }
    }

    @Override
    public void run() {
        // The cached networks are reported first, with completed false; an empty cache skips this
        // callback.
        List<WifiStatus> networks = store.getWifiStatuses(cameraId);

        if (!networks.isEmpty()) {
            Collections.sort(networks, (o1, o2) -> compareForList(o1, o2));
            listener.accept(networks, false);
        }

        // Both requests start immediately, and their results can arrive in either order.
        fetchCurrent();
        fetchPending();
    }

    public void stop() {
        // Clearing disposes any request still in flight. Merges already posted to the executor
        // still run, but notifyListener returns early once stopped is set.
        stopped = true;
        disposables.clear();
    }

    public final void onCurrentFailed() {
        // The flag is set even on failure, so completed can still become true once the other
        // request returns.
        primaryFetched = true;
        notifyListener();
    }

    public final void onCurrentFetched(final WifiStatus[] resultWifiList) {
        // Set on arrival, before the merge posted below has run.
        primaryFetched = true;
        postResult(resultWifiList, 1);
    }

    public final void onPendingFailed() {
        secondaryFetched = true;
        notifyListener();
    }

    public final void onPendingFetched(final WifiStatus[] resultWifiList) {
        secondaryFetched = true;
        // Visible networks are tagged 1 and saved ones 2 (3 once merged: saved and in range), as
        // WifiStatusAdapter and WifiListActivity read them; set on each fetched entry in
        // mergeNetworks.
        postResult(resultWifiList, 2);
    }

    // Updates a known network with the same SSID, or adds the fetched one.
    public final void mergeNetworks(final WifiStatus[] resultWifiList, final int visibility) {
        // Each fetched entry gets this request's visibility tag before matching, so an entry that
        // is added carries 1 or 2; a match copies values through updateFrom.
        for (WifiStatus status : resultWifiList) {
            status.setVisibility(visibility);

            boolean merged = false;
            for (WifiStatus localWifiNetwork : wifiNetworks) {
                if (status.isSameSsid(localWifiNetwork)) {
                    localWifiNetwork.updateFrom(status);
                    merged = true;
                    break;
                }
            }

            if (!merged) {
                wifiNetworks.add(status);
            }
        }

        // One notification per merged response, sent after all of its entries are in.
        notifyListener();
    }

    // Retries up to MAX_RETRIES times, never after an HTTP 400.
    public class RetryOnHttpError implements Predicate<Throwable> {

        public AtomicInteger retryCount;

        public RetryOnHttpError() {
            // A fresh predicate is created for each request, so the visible and saved requests
            // each get their own retry budget.
            retryCount = new AtomicInteger(MAX_RETRIES);
        }

        @Override
        public boolean test(Throwable throwable) {
            if (throwable instanceof HttpException) {
                HttpException httpException = (HttpException) throwable;
                // A 400 stops retrying at once without using up the count.
                if (httpException.code() == HttpURLConnection.HTTP_BAD_REQUEST) {
                    return false;
                }
            }
            // The count is decremented before the comparison. Starting from 5, the values 4, 3, 2,
            // 1 and 0 allow five retries, and -1 rejects the sixth.
            return retryCount.decrementAndGet() >= 0;
        }
    }
}

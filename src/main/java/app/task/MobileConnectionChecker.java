/*
 * Polls whether a camera's mobile connection is up. It reports true once the connection is up, or
 * false if timeoutMs runs out first. run arms the timeout, then polls the device directly when
 * NetworkUtils2.isDeviceInNuboWifi holds, and otherwise asks the server, retrying every
 * RETRY_DELAY_MS. The timeout and all retries are posted on one main-looper handler. The stopped
 * flag makes retries and late replies that arrive after the timeout return without reporting.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import app.api.model.DeviceMobileStatus;
import app.api.model.MobileStatus2;
import app.login.ValueCallback;
import app.logging.LogUtil;
import app.state.DeviceStatus;
import app.util.callback.OneArgCallback;
import app.util3.NetworkUtils2;

import com.norlenex.nubo.application.M2Application;

public class MobileConnectionChecker implements Runnable {

    public static final String TAG = "CheckMobileConnectionTa";

    public static final int RETRY_DELAY_MS = 3000;

    public OneArgCallback<Boolean> resultListener;
    /**
     * Reset by scheduleCheck and set by notifyUnavailable. It is checked before each poll and in
     * each reply.
     */
    public volatile boolean stopped;
    public Handler handler;
    public long cameraId;
    public int timeoutMs;

    public MobileConnectionChecker(int timeoutMs, long cameraId, OneArgCallback<Boolean> resultListener) {
        this.timeoutMs = timeoutMs;
        this.cameraId = cameraId;
        this.resultListener = resultListener;

        handler = new Handler(Looper.getMainLooper());
    }

    public final void scheduleCheck() {
        stopped = false;

        // The timeout is posted before the first poll, so it fires even if polling never succeeds.
        // A success removes it through removeCallbacksAndMessages(null).
        handler.postDelayed(this::notifyUnavailable, timeoutMs);
    }

    public final void checkConnection() {
        if (NetworkUtils2.isDeviceInNuboWifi()) {
            checkDeviceStatus();
        } else {
            checkServerStatus();
        }
    }

    public final void checkDeviceStatus() {
        if (stopped) {
            return;
        }

        M2Application.getServiceProvider().device().getMobileStatus(new ValueCallback<DeviceMobileStatus>() {
            @Override
            public void onValue(DeviceMobileStatus deviceMobileStatus) {
                if (stopped) {
                    return;
                }
                if (deviceMobileStatus.isConnected()) {
                    resultListener.accept(true);
                    // Clearing every handler message here cancels the pending timeout, so false is
                    // not reported after true.
                    handler.removeCallbacksAndMessages(null);
                } else {
                    handler.postDelayed(() -> checkDeviceStatus(), RETRY_DELAY_MS);
                }
            }

            @Override
            public void onComplete() {
                handler.postDelayed(() -> checkDeviceStatus(), RETRY_DELAY_MS);
            }
        });
    }

    public final void checkServerStatus() {
        if (stopped) {
            return;
        }

        M2Application.getServiceProvider().getCameraService().getMobileNetwork(cameraId)
                .subscribe(this::onServerStatus, this::onServerError);
    }

    public final void onServerStatus(MobileStatus2 status) throws Exception {
        if (stopped) {
            return;
        }
        if (status.getState() == DeviceStatus.Online) {
            resultListener.accept(true);
            handler.removeCallbacksAndMessages(null);
        } else {
            // Any state other than Online schedules another server check 3000 ms later on the main
            // handler.
            handler.postDelayed(this::checkServerStatus, RETRY_DELAY_MS);
        }
    }

    public final void onServerError(Throwable throwable) throws Exception {
        // Errors do not end polling: the next check is posted, and only the timeout's stopped flag
        // makes it return early.
        LogUtil.logDebug(TAG, "checkMobileConnectionOnServer()::Failed: " + throwable.getMessage());
        handler.postDelayed(this::checkServerStatus, RETRY_DELAY_MS);
    }

    public final void notifyUnavailable() {
        // Pending retries are removed and stopped is set before false is reported, so a reply
        // already in flight is ignored instead of reporting true.
        handler.removeCallbacksAndMessages(null);
        stopped = true;

        resultListener.accept(false);
    }

    @Override
    public void run() {
        scheduleCheck();
        checkConnection();
    }
}

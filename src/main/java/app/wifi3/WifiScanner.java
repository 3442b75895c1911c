package app.wifi3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import app.logging.LogUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Manages scanning of available Networks containing specified naming convention.
 */

class WifiScanner {
    private static final int SCAN_INTERVAL_MS = 3000;
    private static final String TAG = "WifiScanner";
    /**
     * Signal levels range from 0 to 99; findStrongest only picks a result above 0.
     */
    private static final int SIGNAL_LEVELS = 100;

    private ScanListener listener;
    private Context context;
    private WifiManager wifiManager;
    private volatile ScanResultsReceiver resultsReceiver;
    private volatile Timer scanTimer;
    private String ssidPattern;
    private volatile TimerTask scanTask;

    /**
     * Creates WifiScanner  instance.
     *
     * @param context      service or activity context
     * @param listener     call back interface
     * @param ssidBaseName regular expression the SSID of a camera network has to match
     */
    WifiScanner(Context context, ScanListener listener, String ssidBaseName) {
        this.context = context;
        this.listener = listener;
        this.ssidPattern = ssidBaseName;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        scanTimer = new Timer();
        resultsReceiver = new ScanResultsReceiver();
        this.context.registerReceiver(resultsReceiver,
                new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION),
                Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Calculates signal level
     *
     * @param wifiResult result to be checked
     * @return signal level, 0 if the SSID does not match
     */
    private int calculateSignal(ScanResult wifiResult) {
        int signal = 0;

        // matches() must match the whole SSID, e.g. the pattern Cam.* matches Cam12 but not MyCam.
        if (wifiResult.SSID != null && wifiResult.SSID.matches(ssidPattern)) {
            signal = WifiManager.calculateSignalLevel(wifiResult.level, SIGNAL_LEVELS);
        }

        return signal;
    }

    /**
     * Stops any running scanner task.
     */
    void stop() {
        // Throws IllegalArgumentException if a found result already unregistered the receiver;
        // that is only logged.
        try {
            context.unregisterReceiver(resultsReceiver);
        } catch (IllegalArgumentException e) {
            LogUtil.logDebug(TAG, e.toString());
        }
        try {
            scanTimer.cancel();
        } catch (IllegalStateException e) {
            LogUtil.logDebug(TAG, e.toString());
        }
    }

    /**
     * Based on comparison of the scanned wifi signals,
     * the most powerful Network is chosen.
     *
     * @param wifiList list of available wifis
     * @return strongest wifi network scan result
     */
    private ScanResult findStrongest(List<ScanResult> wifiList) {
        ScanResult winner = null;
        // Starting at 0 means only a matching result above level 0 can win. Ties keep the first
        // one seen. Returns null if nothing matches.
        int maxSignal = 0;

        for (ScanResult result : wifiList) {
            int currentSignal = calculateSignal(result);

            if (currentSignal > maxSignal) {
                winner = result;
                maxSignal = currentSignal;
            }
        }

        if (winner != null) {
            LogUtil.logWarning(TAG, winner.toString());
        }
        return winner;
    }

    /**
     * Starts periodic wifi networks scanning
     */
    void start() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        if (scanTask != null) {
            // A timer cancelled by stop() or a delivered result cannot schedule again,
            // so a fresh one is created below.
            scanTask.cancel();
        }
        scanTimer.cancel();
        scanTimer = new Timer();
        scanTask = new TimerTask() {
            public void run() {
                LogUtil.logWarning(TAG, "START SCAN FROM BROADCAST RECEIVER");
                synchronized (WifiScanner.this) {
                if (scanTask != this) {
                    return;
                }
                try {
                    // Runs at once and then every 3000 ms until cancelled. The receiver is
                    // registered again after each scan request.
                    wifiManager.startScan();
                    // setup broadcast receiver
                    context.registerReceiver(resultsReceiver, new
                                    IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION),
                            Context.RECEIVER_NOT_EXPORTED);
                } catch (IllegalArgumentException e) {
                    LogUtil.logDebug(TAG, e.toString());
                }
                }
            }
        };
        scanTimer.schedule(scanTask, 0, SCAN_INTERVAL_MS);
    }

    /**
     * Passes result of scanner task to the listener.
     */
    interface ScanListener {
        /**
         * Called by scanner with the strongest matching network found.
         *
         * @param strongest strongest signal wifi network scan result
         */
        void onScanResult(ScanResult strongest);
    }

    /**
     * Receiver picks up new scan results available.
     */
    private class ScanResultsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            List<ScanResult> wifiList = wifiManager.getScanResults();
            LogUtil.logWarning(TAG, "onReceive() called with: " + "wifiList= " + wifiList);

            // A match stops scanning, cancelling the timer and unregistering the receiver before
            // the listener runs. With no match, the next tick requests another scan.
            ScanResult strongest = findStrongest(wifiList);
            if (strongest != null) {
                synchronized (WifiScanner.this) {
                    scanTask = null;
                    scanTimer.cancel();
                    context.unregisterReceiver(this);
                }
                listener.onScanResult(strongest);
            }
        }
    }
}

/*
 * Resynchronises stored geofence areas after the device finishes booting. onReceive ignores every
 * other broadcast action and asks the camera repository for its sync stream. It subscribes to that
 * stream on the io scheduler, observes the result on the main thread, and routes completion and
 * error to the two static callbacks, which only log.
 */
package com.norlenex.nubo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norlenex.nubo.application.M2Application;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.logging.LogUtil;

public class OnBootReceiver extends BroadcastReceiver {

    public static final String TAG = "OnBootReceiver";

    public static void registerExistingAreasSuccess() throws Exception {
        LogUtil.logWarning(TAG, "registerExistingAreas()::Success");
    }

    public static void registerExistingAreasFailure(Throwable throwable) throws Exception {
        LogUtil.logDebug(TAG, "registerExistingAreas()::Failed: " + throwable.getMessage());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Android runs Application.onCreate before any receiver in the process, so the static
        // component holder is already filled when this line is reached.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            M2Application.getAppComponents().getCameraRepository()
                    .syncRegisteredAreasWithGeofences()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            () -> registerExistingAreasSuccess(),
                            throwable -> registerExistingAreasFailure(throwable)
                    );
        }
    }
}

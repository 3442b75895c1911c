/*
 * Reports whether a camera is online. A logged-out session yields false right away without a
 * network call; otherwise the camera status request is mapped to its connected flag.
 */
package app.util3;

import com.norlenex.nubo.application.M2Application;

import app.api.model.Camera2;

import io.reactivex.Single;

public final class CameraUtils {

    public static Single<Boolean> checkCameraOnline(long cid) {
        if (!M2Application.getSessionManager().isLoggedIn()) {
            return Single.just(false);
        }
        return M2Application.getServiceProvider().getCameraService().getCameraStatus(cid).map(Camera2::isConnected);
    }
}

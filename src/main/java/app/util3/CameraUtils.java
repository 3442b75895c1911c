package app.util3;

import com.norlenex.nubo.application.M2Application;

import io.reactivex.Single;

public final class CameraUtils {

    public static Single<Boolean> checkCameraOnline(long cid) {
        // Without an active session, reports offline without calling the camera service.
        if (!M2Application.getInstance().getSession().isActive()) {
            return Single.just(false);
        }
        return M2Application.getComponent().getCameraService().isCameraOnline(cid);
    }
}

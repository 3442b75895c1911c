package tasks;

import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.zone.Zone;
import com.zenvalin.mobile_sdk.network_provider.NetworkUtils;

import java.util.Arrays;
import java.util.List;

import app.api.model.Camera2;
import app.auth.AuthenticationListener;
import app.logging.LogUtil;
import app.login.LoginResult;
import app.login.task.LoginTask;
import app.services.ServiceProvider;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import permissions.CameraPermissions;

/**
 * Runs a login task and turns its LoginResult into the result code the screens route on. After a
 * successful login it loads the initial data (the user's rights, the camera list and the zones) first:
 * 0 = logged in with cameras, 1 = logged in without a camera, 7 = cameras but no zone (the zone
 * wizard makes the first one), 4 = no internet, 5 = user not found, 6 = wrong password,
 * 8 = account blocked, 10 = server unavailable, 3 = any other failure.
 */
public class ConsumerTask implements Runnable {

    public static final String TAG = "ConsumerTask";

    public static final int RESULT_CAMERAS = 0;
    public static final int RESULT_NO_CAMERA = 1;
    public static final int RESULT_FAILED = 3;
    public static final int RESULT_NO_INTERNET = 4;
    public static final int RESULT_USER_NOT_FOUND = 5;
    public static final int RESULT_WRONG_PASSWORD = 6;
    public static final int RESULT_ZONE_WIZARD = 7;
    public static final int RESULT_BLOCKED = 8;
    public static final int RESULT_SERVER_UNAVAILABLE = 10;

    public final LoginTask task;
    public final AuthenticationListener listener;

    public ConsumerTask(LoginTask task, AuthenticationListener listener) {
        this.task = task;
        this.listener = listener;
    }

    @Override
    public void run() {
        task.setListener(this::onLoginResult);
        task.run();
    }

    public final void onLoginResult(LoginResult result) {
        if (result == LoginResult.LoginSuccess) {
            loadInitialData();
        } else {
            listener.onResult(toResultCode(result));
        }
    }

    public static int toResultCode(LoginResult result) {
        switch (result) {
            case NoInternet:
                return RESULT_NO_INTERNET;
            case UserNotFound:
                return RESULT_USER_NOT_FOUND;
            case UserPassMatchError:
                return RESULT_WRONG_PASSWORD;
            case AccountBlocked:
                return RESULT_BLOCKED;
            case NonFatalError:
                return RESULT_SERVER_UNAVAILABLE;
            default:
                return RESULT_FAILED;
        }
    }

    public final void loadInitialData() {
        ServiceProvider services = M2Application.getServiceProvider();
        Single.zip(services.getUserService().getRights(), services.getCameraService().getCameras(),
                        M2Application.getZoneRepository().getZones(), this::storeInitialData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onResult, this::onInitialDataError);
    }

    public final Integer storeInitialData(CameraPermissions rights, Camera2[] cameras, List<Zone> zones) {
        M2Application.getAlertRepository().setConfiguration(rights);
        M2Application.getCameraCache().setCameras(Arrays.asList(cameras));
        if (cameras.length == 0) {
            return RESULT_NO_CAMERA;
        }
        // The rule ZoneRouter keeps: with no zone, the zone wizard comes first.
        return zones.isEmpty() ? RESULT_ZONE_WIZARD : RESULT_CAMERAS;
    }

    public final void onInitialDataError(Throwable throwable) {
        LogUtil.logError(TAG, "loadInitialData()::Failed", throwable);
        listener.onResult(NetworkUtils.isNetworkConnectionError(throwable) ? RESULT_NO_INTERNET : RESULT_SERVER_UNAVAILABLE);
    }
}

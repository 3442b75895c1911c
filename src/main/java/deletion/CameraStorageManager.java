package deletion;

import android.content.Context;

import com.norlenex.nubo.application.M2Application;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.zenvalin.mobile_sdk.network_provider.NetworkUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;

/**
 * Removes a camera from the account. The server may ask for the account password first; the
 * callback is told the outcome.
 */
public class CameraStorageManager {

    /**
     * Outcome of a removal request.
     */
    public interface PasswordCallback {
        void onSuccess();

        void onError(MobileSdkError error);

        /** The server refused the removal without the account password. */
        void onPasswordRequired();
    }

    private final PasswordCallback callback;

    /**
     * @param context the screen asking; the removal itself needs no context
     */
    public CameraStorageManager(Context context, PasswordCallback callback) {
        this.callback = callback;
    }

    /**
     * Asks the server to remove the camera, sending the password when there is one.
     *
     * @param notifyOnMainThread deliver the callback on the main thread
     */
    public void deleteCamera(long cameraId, String password, boolean notifyOnMainThread) {
        Completable request = M2Application.getServiceProvider().getCameraService()
                .deleteCamera(cameraId, password)
                .subscribeOn(Schedulers.io());
        if (notifyOnMainThread) {
            request = request.observeOn(AndroidSchedulers.mainThread());
        }
        request.subscribe(callback::onSuccess, throwable -> onDeleteFailed(throwable, password));
    }

    /**
     * Removes the camera with the password the user entered; a wrong password comes back through
     * onError with the server's message.
     */
    public void verifyPassword(long cameraId, String password, boolean notifyOnMainThread) {
        deleteCamera(cameraId, password, notifyOnMainThread);
    }

    /**
     * Drops the removed camera from the local caches.
     */
    public void removeCamera(Context context, long cameraId) {
        new storage.CameraStorageManager(context)
                .deleteCamera(M2Application.getAppComponents(), cameraId);
    }

    /**
     * An authorization failure without a password means the password is needed; with one, the
     * server's message (for example a wrong password) goes to onError.
     */
    private void onDeleteFailed(Throwable throwable, String password) {
        if (password == null && isAuthError(throwable)) {
            callback.onPasswordRequired();
        } else {
            callback.onError(NetworkUtils.getMobileSdkErrorByThrowable(throwable));
        }
    }

    private static boolean isAuthError(Throwable throwable) {
        if (!(throwable instanceof HttpException)) {
            return false;
        }
        int code = ((HttpException) throwable).code();
        return code == NetworkUtils.HTTP_CODE_UNAUTHORIZED || code == NetworkUtils.HTTP_CODE_FORBIDDEN;
    }
}

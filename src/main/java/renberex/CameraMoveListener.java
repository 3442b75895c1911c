package renberex;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Remote callback with no arguments, called while the camera moves. The call can fail with
 * RemoteException.
 */
public interface CameraMoveListener extends IInterface {
    void onCameraMove() throws RemoteException;
}

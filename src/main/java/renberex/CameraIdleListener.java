/*
 * Binder callback contract invoked when the map camera stops moving.
 */
package renberex;

import android.os.IInterface;
import android.os.RemoteException;

public interface CameraIdleListener extends IInterface {
    void onCameraIdle() throws RemoteException;
}

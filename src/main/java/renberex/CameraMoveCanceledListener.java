/*
 * Binder callback contract for a camera movement that was cancelled.
 */
package renberex;

import android.os.IInterface;
import android.os.RemoteException;

public interface CameraMoveCanceledListener extends IInterface {
    void onCameraMoveCanceled() throws RemoteException;
}

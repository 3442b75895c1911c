/*
 * Binder callback contract invoked when a camera movement begins.
 */
package renberex;

import android.os.IInterface;
import android.os.RemoteException;

public interface CameraMoveStartedListener extends IInterface {
    void onCameraMoveStarted() throws RemoteException;
}

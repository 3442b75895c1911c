package renberex;

import android.os.IInterface;
import android.os.RemoteException;

import mapscommon.MarkerDelegate;

/**
 * Returns a boolean result to the caller. It can throw RemoteException.
 */
public interface MarkerClickListener extends IInterface {
    boolean onMarkerClick(MarkerDelegate marker) throws RemoteException;
}

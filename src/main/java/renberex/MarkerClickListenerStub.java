package renberex;

import android.os.Parcel;
import android.os.RemoteException;

import mapscommon.BaseStub;
import mapscommon.MarkerDelegateStub;
import mapscommon.ParcelUtil;

/**
 * The descriptor must equal the remote interface name.
 */
public abstract class MarkerClickListenerStub extends BaseStub implements MarkerClickListener {
    public MarkerClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        if(code == 1) {
            // The marker arrives as a strong binder and is turned into a MarkerDelegate.
            boolean handled = this.onMarkerClick(MarkerDelegateStub.asInterface(in.readStrongBinder()));
            out.writeNoException();
            // The result must follow the no-exception marker. The reader expects exactly this
            // order.
            ParcelUtil.writeBoolean(out, handled);
            return true;
        }

        return false;
    }
}

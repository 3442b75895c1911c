package renberex;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

import mapscommon.BaseStub;
import mapscommon.ParcelUtil;

/**
 * The descriptor must equal the remote interface name.
 */
public abstract class StreetViewPanoramaLongClickListenerStub extends BaseStub implements StreetViewPanoramaLongClickListener {
    public StreetViewPanoramaLongClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaLongClickListener");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) throws RemoteException {
        // Code 1 carries one orientation, read with its CREATOR.
        if(code == 1) {
            this.onStreetViewPanoramaLongClick(ParcelUtil.readTypedObject(in, StreetViewPanoramaOrientation.CREATOR));
            // Writes only the success marker. No reply value follows.
            out.writeNoException();
            return true;
        }

        return false;
    }
}

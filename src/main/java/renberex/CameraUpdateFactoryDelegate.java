package renberex;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import annotation.NonNull2;

import dynamic.ObjectWrapper;

/**
 * Every factory method returns a non-null, opaque ObjectWrapper camera update. Its contents are
 * only meaningful to the delegate that made it.
 */
public interface CameraUpdateFactoryDelegate extends IInterface {
    @NonNull2 ObjectWrapper newLatLng(@NonNull2 LatLng latLng) throws RemoteException;

    @NonNull2 ObjectWrapper zoomTo(float zoom) throws RemoteException;

    @NonNull2 ObjectWrapper zoomOut() throws RemoteException;

    @NonNull2 ObjectWrapper zoomIn() throws RemoteException;

    @NonNull2 ObjectWrapper newLatLngBounds(@NonNull2 LatLngBounds bounds, int padding) throws RemoteException;

    /**
     * Unlike newLatLngBounds, this variant also takes explicit width and height with the padding.
     */
    @NonNull2 ObjectWrapper newLatLngBoundsWithPadding(@NonNull2 LatLngBounds bounds, int width, int height, int padding) throws RemoteException;

    @NonNull2 ObjectWrapper newLatLngZoom(@NonNull2 LatLng latLng, float zoom) throws RemoteException;

    @NonNull2 ObjectWrapper zoomBy(float amount) throws RemoteException;

    /**
     * focusX and focusY are integer screen coordinates for the zoom focus.
     */
    @NonNull2 ObjectWrapper zoomByWithFocus(float amount, int focusX, int focusY) throws RemoteException;

    @NonNull2 ObjectWrapper scrollBy(float xPixel, float yPixel) throws RemoteException;

    @NonNull2 ObjectWrapper newCameraPosition(@NonNull2 CameraPosition position) throws RemoteException;
}

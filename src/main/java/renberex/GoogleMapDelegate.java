package renberex;

import android.location.Location;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

import annotation.NonNull2;

import dynamic.ObjectWrapper;

/**
 * Remote map controller. Every call may fail with RemoteException. Listener setters marked
 * MaybeNull accept null.
 */
public interface GoogleMapDelegate extends IInterface {
    /**
     * The lifecycle calls mirror the host's callbacks. Nothing in this interface enforces their
     * order.
     */
    void onCreate(@NonNull2 Bundle savedState) throws RemoteException;

    void onResume() throws RemoteException;

    void onPause() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onSaveInstanceState(@NonNull2 Bundle outState) throws RemoteException;

    void onRestoreInstanceState(@NonNull2 Bundle savedState) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void activate() throws RemoteException;

    /**
     * cameraUpdate is an ObjectWrapper of the kind returned by CameraUpdateFactoryDelegate.
     */
    void onNewCameraPosition(@NonNull2 ObjectWrapper cameraUpdate) throws RemoteException;

    /**
     * durationMs is in milliseconds. The callback may be null when no completion notice is wanted.
     */
    void animateCamera(ObjectWrapper cameraUpdate, int durationMs, @nullness.MaybeNull CancelableCallback callback) throws RemoteException;

    void moveCamera(ObjectWrapper cameraUpdate, @nullness.MaybeNull CancelableCallback callback) throws RemoteException;

    void onRestart() throws RemoteException;

    /**
     * Two setters exist for camera change, each taking a different listener type.
     */
    void setOnCameraChangeListener(@nullness.MaybeNull CameraChangeHandler listener) throws RemoteException;

    /**
     * Takes the CameraChangeListener type, whose callback receives a CameraPosition.
     */
    void setOnCameraChangeListenerWrapper(@nullness.MaybeNull CameraChangeListener listener) throws RemoteException;

    void setOnMarkerDragListenerWrapper(@nullness.MaybeNull MarkerDragEventListener listener) throws RemoteException;

    void setOnMapLongClickListenerWrapper(@nullness.MaybeNull MapLongClickListener listener) throws RemoteException;

    void setOnInfoWindowClickListener(@nullness.MaybeNull InfoWindowClickListener listener) throws RemoteException;

    void setOnInfoWindowCloseListener(@nullness.MaybeNull InfoWindowCloseListener listener) throws RemoteException;

    /**
     * Each add method returns a remote handle for the object it created.
     */
    mapscommon.MarkerDelegate addMarker(MarkerOptions options) throws RemoteException;

    mapscommon.PolygonDelegate addPolygon(PolygonOptions options) throws RemoteException;

    mapscommon.CircleDelegate addCircle(CircleOptions options) throws RemoteException;

    mapscommon.PolylineDelegate addPolyline(PolylineOptions options) throws RemoteException;

    mapscommon.GroundOverlayDelegate addGroundOverlay(GroundOverlayOptions options) throws RemoteException;

    mapscommon.TileOverlayDelegate addTileOverlay(TileOverlayOptions options) throws RemoteException;

    void clear() throws RemoteException;

    int getMapType() throws RemoteException;

    void setMapType(int type) throws RemoteException;

    boolean isTrafficEnabled() throws RemoteException;

    void setTrafficEnabled(boolean enabled) throws RemoteException;

    boolean isIndoorEnabled() throws RemoteException;

    /**
     * Unlike the other setters, this one returns a boolean result.
     */
    boolean setIndoorEnabled(boolean enabled) throws RemoteException;

    boolean isMyLocationEnabled() throws RemoteException;

    void setMyLocationEnabled(boolean enabled) throws RemoteException;

    /**
     * Declared non-null.
     */
    @NonNull2 Location getMyLocation() throws RemoteException;

    void setLocationSource(InfoWindowAdapter adapter, @nullness.MaybeNull ObjectWrapper wrapper) throws RemoteException;

    @NonNull2 UiSettingsDelegate getUiSettings() throws RemoteException;

    @NonNull2 Projection getProjection() throws RemoteException;

    void setOnMapClickListener(@nullness.MaybeNull MapClickListener listener) throws RemoteException;

    void setOnMapLongClickListener(@nullness.MaybeNull MapLongClickCallback listener) throws RemoteException;

    void setOnMarkerClickListener(@nullness.MaybeNull MarkerClickListener listener) throws RemoteException;

    void setOnMarkerDragListener(@nullness.MaybeNull MarkerDragListener listener) throws RemoteException;

    void setOnMyLocationChangeListener(@nullness.MaybeNull MyLocationChangeListener listener) throws RemoteException;

    void setContentDescription(@nullness.MaybeNull String description) throws RemoteException;

    void setOnPoiClickListener(@nullness.MaybeNull PoiClickListener listener) throws RemoteException;

    /**
     * The four padding values are ints in left, top, right, bottom order.
     */
    void setPadding(int left, int top, int right, int bottom) throws RemoteException;

    boolean isBuildingsEnabled() throws RemoteException;

    void setBuildingsEnabled(boolean enabled) throws RemoteException;

    void setInfoWindowAdapter2(InfoWindowAdapter adapter) throws RemoteException;

    /**
     * Returns a boolean result. Null options are accepted.
     */
    boolean setMapStyle(@nullness.MaybeNull MapStyleOptions options) throws RemoteException;

    /**
     * Zoom preferences are floats. resetMinMaxZoomPreference removes both limits.
     */
    void setMaxZoomPreference(float maxZoom) throws RemoteException;

    void setMinZoomPreference(float minZoom) throws RemoteException;

    void resetMinMaxZoomPreference() throws RemoteException;

    /**
     * Null bounds are accepted.
     */
    void setLatLngBoundsForCameraTarget(@nullness.MaybeNull LatLngBounds bounds) throws RemoteException;

    void setOnCameraMoveStartedListener(@nullness.MaybeNull CameraMoveStartedListener listener) throws RemoteException;

    void setOnCameraMoveListener(@nullness.MaybeNull CameraMoveListener listener) throws RemoteException;

    float getMaxZoomLevel() throws RemoteException;

    float getMinZoomLevel() throws RemoteException;

    void setOnPolygonClickListener(@nullness.MaybeNull PolygonClickListener listener) throws RemoteException;

    void setOnPolylineClickListener(@nullness.MaybeNull PolylineClickListener listener) throws RemoteException;

    void setOnGroundOverlayClickListener(@nullness.MaybeNull GroundOverlayClickListener listener) throws RemoteException;

    void setOnCircleClickListener(@nullness.MaybeNull MapCallback listener) throws RemoteException;

    /**
     * The callback receives the map delegate through MapReadyCallback.
     */
    void getMapAsync(MapReadyCallback callback) throws RemoteException;

    @NonNull2 CameraPosition getCameraPosition() throws RemoteException;

    /**
     * Takes the same ObjectWrapper camera update as moveCamera.
     */
    void setCameraPosition(@NonNull2 ObjectWrapper cameraUpdate) throws RemoteException;

    mapscommon.IndoorBuildingDelegate getSelectedMarker() throws RemoteException;

    void setOnMyLocationButtonClickListener(@nullness.MaybeNull MyLocationButtonClickListener listener) throws RemoteException;

    void setOnMyLocationClickListener(@nullness.MaybeNull MyLocationClickListener listener) throws RemoteException;

    /**
     * isReady and setMapReady read and set a single ready flag across the interface.
     */
    boolean isReady() throws RemoteException;

    void setMapReady(boolean ready) throws RemoteException;

    void setOnCameraIdleListener(@nullness.MaybeNull CameraIdleListener listener) throws RemoteException;

    void setOnCameraMoveCanceledListener(@nullness.MaybeNull CameraMoveCanceledListener listener) throws RemoteException;

    void setOnMapLoadedCallback(@nullness.MaybeNull MapLoadedCallback callback) throws RemoteException;

    void setOnIndoorStateChangeListener(@nullness.MaybeNull IndoorStateChangeListener listener) throws RemoteException;
}

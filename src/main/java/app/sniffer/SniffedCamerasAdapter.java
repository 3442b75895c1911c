/*
 * Keeps the list of sniffed cameras for display, leaving out any camera whose MAC is invalid or
 * already belongs to the account. The constructor collects the account's MACs into knownMacs and
 * subscribes to the app's camera add and delete streams. Each event changes knownMacs and then
 * runs setCameras over a copy of the current list, so the shown list is filtered again. Every
 * listed camera has a formatted MAC cached under its raw MAC, which onBindViewHolder reads, and
 * taps on a row are passed on through cameraClicks.
 */
package app.sniffer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvalin.mobile_sdk.camera_core.data.Device;
import com.zenvalin.mobile_sdk.sniffer_client.SnifferUtils;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.network.service.camera.CameraApi;

import app.api.model.Camera2;
import app.logging.LogUtil;
import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SniffedCamerasAdapter extends RecyclerView.Adapter<SniffedCamerasAdapter.CameraViewHolder> {

    public static final String TAG = "SniffedCamerasAdapter";

    /**
     * Stores MACs in stripped form, as returned by SnifferUtils.getStrippedMacAddress, so both the
     * filter and the add and remove events compare the same form.
     */
    public final Set<String> knownMacs = new HashSet<>();
    public final List<Device> cameras = new ArrayList<>();
    /**
     * Keyed by the raw MAC string. addCamera also uses it to find duplicates, so two devices count
     * as one only when their raw MAC strings match exactly.
     */
    public final Map<String, String> formattedMacs = new HashMap<>();

    public final Subject<Device> cameraClicks = PublishSubject.create();
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Cameras without an Ethernet MAC are skipped because there is nothing to match them against.
     */
    public SniffedCamerasAdapter(List<Camera2> addedCameras) {
        // Remember the MACs of cameras already added
        for (Camera2 addedCamera : addedCameras) {
            String mac = addedCamera.getEthMacAddress();
            if (TextUtils.isEmpty(mac)) {
                continue;
            }

            knownMacs.add(SnifferUtils.getStrippedMacAddress(mac));
        }

        // A failed fetch is logged and turned into completion, so one bad camera id does not end
        // the update stream. observeOn sends the results to the main thread before they touch the
        // list and notify the RecyclerView.
        CameraApi cameraApi = M2Application.getServiceProvider().getCameraService();

        // Subscribe for camera additions
        disposables.add(M2Application.getEnvironmentSource().cameraUpdateStream()
                .flatMapMaybe(cameraId -> cameraApi.getCameraById(cameraId)
                        .doOnError(throwable -> LogUtil.logFatal(TAG, "Failed to fetch added camera: " + throwable))
                        .toMaybe()
                        .onErrorComplete())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCameraAdded)
        );

        // Subscribe for camera removals
        disposables.add(M2Application.getEnvironmentSource().cameraDeleteStream()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCameraRemoved)
        );

        // Initialize the list
        setCameras(Collections.<Device>emptyList());
    }

    @Override
    public int getItemCount() {
        return cameras.size();
    }

    /**
     * disposables.clear() ends both account subscriptions made in the constructor, and nothing
     * sets them up again. After this call, adds and removes on the account no longer filter this
     * adapter.
     */
    public void clearCameras() {
        cameras.clear();
        formattedMacs.clear();

        // Stop listening to camera added/removed events.
        disposables.clear();
    }

    public Observable<Device> getCameraClicks() {
        return cameraClicks;
    }

    public final void onCameraClicked(Device sniffedCamera, View view) {
        cameraClicks.onNext(sniffedCamera);
    }

    /**
     * Rebuilds the list from the input: it clears, filters against knownMacs, caches formatted
     * MACs, sorts, and then refreshes every row. The input must not be this.cameras itself,
     * because that list is cleared before the loop reads it. That is why the callers below pass a
     * copy.
     */
    public void setCameras(List<Device> cameras) {
        this.cameras.clear();
        formattedMacs.clear();
        String macAddress;
        for (Device camera : cameras) {
            macAddress = camera.getAddress().getMac();
            if (TextUtils.isEmpty(macAddress) || knownMacs.contains(SnifferUtils.getStrippedMacAddress(macAddress))) {
                LogUtil.logFatal(TAG, "setData()::Excluding invalid/already-added-camera MAC: " + macAddress);
                continue;
            }
            this.cameras.add(camera);
            // Cache the formatted MAC
            formattedMacs.put(macAddress, SnifferUtils.getFormattedMacAddress(macAddress, ":"));
        }

        sortByModelAndMac(this.cameras);
        notifyDataSetChanged();
    }

    /** Used as a observer for detecting cameras added to an account. */
    public final void onCameraAdded(Camera2 camera) throws Exception {
        if (TextUtils.isEmpty(camera.getEthMacAddress())) {
            // Missing MAC.
            return;
        }

        knownMacs.add(SnifferUtils.getStrippedMacAddress(camera.getEthMacAddress()));
        setCameras(new ArrayList<>(cameras));
    }

    /** Used as a observer for detecting cameras removed from an account. */
    public final void onCameraRemoved(Camera2 camera) throws Exception {
        if (TextUtils.isEmpty(camera.getEthMacAddress())) {
            return;
        }

        knownMacs.remove(SnifferUtils.getStrippedMacAddress(camera.getEthMacAddress()));
        setCameras(new ArrayList<>(cameras));
    }

    @Override
    public void onBindViewHolder(@NonNull CameraViewHolder holder, int position) {
        final Device camera = cameras.get(position);
        String macAddress = camera.getAddress().getMac();

        // Update info
        holder.modelLabel.setText(camera.getDeviceModelInfo().getModel());
        holder.ipLabel.setText(String.format("IP. %s", camera.getAddress().getIp()));
        // Each camera in the list has a formattedMacs entry, because setCameras and addCamera
        // store one whenever they add a camera.
        holder.macLabel.setText(String.format("MAC: %s", formattedMacs.get(macAddress)));
        // The listener is set again on every bind, so a recycled holder reports the camera it
        // currently shows.
        holder.rootView.setOnClickListener(view -> onCameraClicked(camera, view));
    }

    @Override
    @NonNull
    public CameraViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View rootView = layoutInflater.inflate(R.layout.item_sniffed_camera, parent, false);
        return new SniffedCamerasAdapter.CameraViewHolder(rootView);
    }

    /**
     * The index must be valid for cameras. Only the removed row is animated, and the sort order
     * stays valid without sorting again.
     */
    public void removeCamera(int index) {
        Device removedDevice = cameras.remove(index);
        formattedMacs.remove(removedDevice.getAddress().getMac());
        notifyItemRemoved(index);
    }

    /**
     * Invalid or already-added MACs are rejected first, then raw-MAC duplicates. Only a new camera
     * is appended, sorted and refreshed.
     */
    public void addCamera(Device soniffedCamera) {
        String mac = soniffedCamera.getAddress().getMac();
        if (TextUtils.isEmpty(mac) || knownMacs.contains(SnifferUtils.getStrippedMacAddress(mac))) {
            LogUtil.logFatal(TAG, "add()::Excluding invalid/already-added-camera MAC: " + mac);
            return;
        }

        if (formattedMacs.containsKey(mac)) {
            // Already found before
            return;
        }

        cameras.add(soniffedCamera);
        formattedMacs.put(mac, SnifferUtils.getFormattedMacAddress(mac, ":"));
        sortByModelAndMac(cameras);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list and not a copy, so indices read from it match removeCamera.
     */
    public List<Device> getCameras() {
        return cameras;
    }

    /**
     * Sorts in place by model name, then by raw MAC, using case-sensitive String order. For
     * example, model "A" sorts before "B", and two "A" cameras with MACs "00:11" and "00:22" keep
     * that order.
     */
    public static void sortByModelAndMac(List<Device> sniffedCameras) {
        Collections.sort(sniffedCameras, (sniffedCamera1, sniffedCamera2) -> {
            int result = sniffedCamera1.getDeviceModelInfo().getModel().
                    compareTo(sniffedCamera2.getDeviceModelInfo().getModel());

            if (result != 0) {
                // Models are different, just sort by model name
                return result;
            }

            // Sort by MAC address otherwise
            return sniffedCamera1.getAddress().getMac().compareTo(sniffedCamera2.getAddress().getMac());

        });
    }

    public static class CameraViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public TextView modelLabel;
        public TextView ipLabel;
        public TextView macLabel;

        public CameraViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;

            // Setup the views
            modelLabel = rootView.findViewById(R.id.label_sniffed_camera_model);
            ipLabel = rootView.findViewById(R.id.label_sniffed_camera_ip);
            macLabel = rootView.findViewById(R.id.label_sniffed_camera_mac);
        }
    }
}

/*
 * Runs the wizard step that discovers cameras on the local network. onCreate makes a CameraSniffer
 * with this fragment as its listener, and onCreateView builds the views and a new
 * SniffedCamerasAdapter. Each onResume loads the devices the sniffer already found, starts
 * sniffing and subscribes. onPause stops sniffing, empties the adapter and drops those
 * subscriptions. Sniffer callbacks for found and lost devices move to the main thread before they
 * change the adapter. Callers watch the public subjects for tapped cameras, can't-find taps and
 * sniffing-state values, and can push to retryRequests to restart sniffing.
 */
package app.sniffer;

import app.wizard.WizardStepFragment;
import settings.camera.DividerItemDecoration;
import androidx.core.content.ContextCompat;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvalin.mobile_sdk.camera_core.data.Device;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.zenvalin.mobile_sdk.sniffer.CameraSniffer;
import com.zenvalin.mobile_sdk.sniffer.CameraSnifferListener;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import app.auth.AuthTokenProvider;
import app.logging.LogUtil;
import androidx.annotation.NonNull;
import executor.BackgroundExecutor;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.List;

/**
 * Fragment used to sniff cameras to add. This fragment is responsible for triggering
 * the {@link CameraSniffer}, adding and removing cameras from
 * the {@link SniffedCamerasAdapter} displayed on the UI.
 */
public class WizardCameraSnifferFragment extends WizardStepFragment implements CameraSnifferListener {

    /**
     * Values sent on sniffingState and cantFindClicks.
     */
    public static final int STATE_SNIFFING = 1;
    public static final String TAG = "WizardCameraSnifferFrag";
    public static final int STATE_SNIFFING_ERROR = -1;
    public static final int STATE_NOT_SNIFFING = 0;

    public CameraSniffer sniffer;
    public SniffedCamerasAdapter adapter;
    public TextView searchingLabel;
    public TextView errorLabel;

    /**
     * Sends on each camera the user taps, forwarded from the adapter while the fragment is
     * resumed.
     */
    public final Subject<Device> foundCameras = PublishSubject.create();
    public final Subject<Integer> cantFindClicks = PublishSubject.create();
    public final Subject<Integer> sniffingState = PublishSubject.create();
    public final Subject<Integer> retryRequests = PublishSubject.create();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public Observable<Device> getFoundCameras() {
        return foundCameras;
    }

    public Observable<Integer> getCantFindClicks() {
        return cantFindClicks;
    }

    public Observable<Integer> getSniffingState() {
        return sniffingState;
    }

    public Subject<Integer> getRetryRequests() {
        return retryRequests;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The sniffer gets the app base URL with a REST path appended, plus an AuthTokenProvider.
        // It must exist before onResume, which reads its found devices.
        sniffer = new CameraSniffer(getContext(), this,
                M2Application.getBaseUrl() + "/rest/v2.2/");
        sniffer.setProvider(new AuthTokenProvider());
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wizard_sniffed_cameras, container, false);

        // Setup the click of the cant find button
        rootView.findViewById(R.id.btn_sniffer_cant_find_camera).setOnClickListener(this::onCantFindCameraClicked);
        // setupViews must run here, before onResume, because onResume uses the adapter and the
        // labels it assigns.
        setupViews(rootView);

        return rootView;
    }

    @Override
    public int getStepType() {
        return 1;
    }

    @Override
    public int getTitleRes() {
        return R.string.AddCloudCam;
    }

    @Override
    public boolean hasBackButton() {
        return true;
    }

    @Override
    public boolean isNextEnabled() {
        return false;
    }

    private void onCantFindCameraClicked(View view) {
        cantFindClicks.onNext(STATE_NOT_SNIFFING);
    }

    @SuppressLint("InvalidSetHasFixedSize")
    public final void setupViews(View rootView) {
        // Set the message states
        searchingLabel = rootView.findViewById(R.id.label_sniffing);
        searchingLabel.setText(String.format("%s\n%s",
                getString(R.string.Searching), getString(R.string.AreYouInTheSameNetwork)));
        errorLabel = rootView.findViewById(R.id.label_sniffer_error);
        errorLabel.setText(String.format("%s\n%s",
                getString(R.string.SomethingWentWrongWhenSniffingCameras), getString(R.string.PullToRefreshTheSniffer)));

        // Get added cameras
        adapter = new SniffedCamerasAdapter(M2Application.getCameraCache().getCameras());

        // Setup recycler view and add divider
        Drawable divider = ContextCompat.getDrawable(rootView.getContext(), R.drawable.divider_light_gray);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(divider);

        RecyclerView rv = rootView.findViewById(R.id.recycler_view);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.addItemDecoration(itemDecoration);
        rv.setAdapter(adapter);
    }

    @Override
    public void onFound(Device sniffedCamera) {
        LogUtil.logWarning(TAG, "onFound()::" + sniffedCamera);

        BackgroundExecutor.runOnMainThread(() -> handleFoundDevice(sniffedCamera));
    }

    @Override
    public void onFoundManually(Device camera) {
        // Not implemented
    }

    /**
     * Sends STATE_NOT_SNIFFING after every found device, even one the adapter rejects as a
     * duplicate or an already-added camera.
     */
    public final void handleFoundDevice(Device sniffedCamera) {
        addDevice(sniffedCamera);
        sniffingState.onNext(STATE_NOT_SNIFFING);
    }

    @Override
    public void onLost(Device device) {
        LogUtil.logWarning(TAG, "onLost()::" + device);
        BackgroundExecutor.runOnMainThread(() -> handleLostDevice(device));
    }

    public final void handleLostDevice(Device sniffedCamera) {
        removeDevice(sniffedCamera);
    }

    @Override
    public void onError(MobileSdkError error) {
        LogUtil.logDebug(TAG, error.toString());

        searchingLabel.setVisibility(View.INVISIBLE);
        errorLabel.setVisibility(View.VISIBLE);

    }

    public final void startSniffing() {
        sniffer.startSniffing();
        sniffingState.onNext(STATE_SNIFFING);
    }

    /**
     * Sends its state value before stopping the sniffer, so subscribers hear it first.
     */
    public final void stopSniffing() {
        sniffingState.onNext(STATE_SNIFFING_ERROR);
        sniffer.stopSniffing();
    }

    @Override
    public void onResume() {
        // setCameras runs before startSniffing so devices found earlier show at once.
        // updateEmptyView runs after the list is filled.
        super.onResume();

        // Add the cameras found by the sniffer already
        adapter.setCameras(sniffer.getFoundDevices());

        startSniffing();

        // Hide error label
        errorLabel.setVisibility(View.INVISIBLE);

        updateEmptyView();

        // These subscriptions go into disposables, which onPause clears, so each resume subscribes
        // fresh with no duplicates.
        subscribeFoundCameras();

        subscribeRetry();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopSniffing();

        // This also ends the adapter's account add and remove subscriptions. They come back only
        // when setupViews builds a new adapter.
        adapter.clearCameras();

        disposables.clear();
    }

    public final void addDevice(Device sniffedCamera) {
        // Add camera so the UI refreshes
        adapter.addCamera(sniffedCamera);
        updateEmptyView();
    }

    /**
     * Matches by MAC without regard to case. With no match, findMatchingDevice returns null and
     * indexOf(null) gives -1, so nothing is removed.
     */
    public final void removeDevice(Device sniffedCamera) {
        // Find the camera to remove from the adapter
        List<Device> cameras = adapter.getCameras();
        Device matchingCamera = findMatchingDevice(sniffedCamera.getAddress().getMac(), cameras);

        // Remove camera so the UI refreshes
        int index = cameras.indexOf(matchingCamera);
        if (index > -1) {
            adapter.removeCamera(index);
            updateEmptyView();
        }
    }

    public final <T extends Device> T findMatchingDevice(String macAddress, List<T> sniffedCameras) {
        for (T sniffedCamera : sniffedCameras) {
            if (sniffedCamera.getAddress().getMac().equalsIgnoreCase(macAddress)) {
                return sniffedCamera;
            }
        }
        return null;
    }

    /**
     * The searching label is shown only while the list is empty, for example after the last camera
     * is removed.
     */
    public final void updateEmptyView() {
        if (adapter.getItemCount() == 0) {
            searchingLabel.setVisibility(View.VISIBLE);
        } else {
            searchingLabel.setVisibility(View.INVISIBLE);
        }
    }

    public final void subscribeFoundCameras() {
        // Forward clicked cameras
        disposables.add(
                adapter.getCameraClicks().subscribe(foundCameras::onNext)
        );
    }

    /**
     * Any value on retryRequests restarts sniffing, and the value itself is ignored.
     */
    public final void subscribeRetry() {
        // Start sniffing again whenever a retry is requested
        disposables.add(retryRequests.subscribe(this::retrySniffing));
    }

    public final void retrySniffing(Integer state) throws Exception {
        startSniffing();
    }
}

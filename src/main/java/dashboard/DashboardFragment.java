/*
 * Shows the cameras of one zone as a vertical list, and from it lets the user start a row's
 * stream, open a camera full screen in a live-play dialog, open its timeline or troubleshooting,
 * and follow firmware updates. The presenter is attached in onResume and detached in onPause, and
 * while attached it pushes camera lists, upgradable cameras and network state through the
 * DashboardView callbacks. A single-thread executor lives from onAttach to onDetach and runs
 * stream stops and full-screen openings, which post the dialog back with runOnUiThread. Screen
 * orientation follows the streaming state: sensor rotation while a stream runs and system
 * auto-rotate is on, portrait otherwise.
 */
package dashboard;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import app.dialog.AlertBuilder;

import permission.StorageAccessDialog;

import app.dashboard2.DashboardAdapter;

import app.dashboard.DashboardFragmentPresenter;
import app.dashboard.TextureFilter;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.common.recyclerview.layoutmanagers.CustomLinearLayoutManager;
import com.norlenex.nubo.feature.setup.doorbell.DoorbellWizardActivity;
import com.norlenex.nubo.feature.timeline.TimelineActivity;
import com.norlenex.nubo.receivers.NetworkChangeReceiver;

import app.data.CameraListRepository;
import app.data.DialogManager;

import app.databinding.FragmentDashboardBinding;

import firmware.FirmwareUpdateEvent;

import androidx.databinding.DataBindingUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import listener.OnItemClickListener;

import app.liveplayer.LivePlayDialog;

import app.logging.LogUtil;

import app.api.model.Camera2;

import camera.player.CameraPlayerViewHolder;

import recycler.RecyclerViewUtils;

import app.ui.spacing.SpacingDecoration;

import app.state.DeviceConnectionState;

import troubleshoot.TroubleshootLauncher;

import app.util3.AppUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Built with the no-argument constructor; the zone and the camera to reveal come from the
 * arguments bundle read in onCreate.
 */
public class DashboardFragment extends Fragment implements DashboardView {
    public static final String TAG = "DashboardFragment";

    /**
     * Argument key read in onCreate and then removed from the bundle, so the request is acted on
     * only once per arguments bundle.
     */
    public final static String START_STREAM_EXTRA = "START_STREAM";

    public DashboardAdapter adapter;

    public CameraListRepository cameraStatusService;

    public DashboardFragmentPresenter presenter;
    /**
     * Holds one firmware-event subscription per camera. While it is non-empty, onCameraListUpdated
     * adds no more, so clearing it in onPause lets the next list update subscribe again.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();

    /**
     * Subscriptions tied to the visible screen, namely the running-status stream and the
     * enable-camera requests; all are disposed in onPause.
     */
    public final CompositeDisposable viewSubscriptions = new CompositeDisposable();
    public LivePlayDialog cameraDialog;
    public FragmentDashboardBinding binding;
    public DialogManager firmwareUpgrader;
    public ExecutorService executor;
    public Dialog dialog;
    public OnItemClickListener itemClickListener;
    public TextureFilter itemLongClickListener;
    /**
     * Camera to scroll to. Values of zero or below mean none; scrollToPendingCamera resets it to
     * -1 once it has scrolled.
     */
    public long pendingCameraId;
    public boolean startStreamRequested;
    /**
     * Defaults to -1 when the arguments carry no ZONE_ID; used for the presenter, the cached
     * cameras and the troubleshooting and wizard screens.
     */
    public long zoneId;

    /**
     * Set on the first camera-list update and never reset here, so that update path posts the
     * pending-camera scroll only once per fragment instance.
     */
    public boolean animationScheduled;

    /**
     * Handed to the adapter so rows can toggle the window's keep-screen-on flag; onPause turns the
     * flag off through it.
     */
    public final ScreenOnListener screenOnListener = this::applyKeepScreenOn;

    public DashboardFragment() {
    }


    /**
     * Static and taking a View so it fits as a click-listener method reference; the clicked view
     * is not used.
     */
    public static void onNoInternetClicked(View view) {
        NetworkChangeReceiver.retryConnection();
    }


    private void setupNoInternetButton() {
        binding.getRoot().findViewById(R.id.no_internet_button).setOnClickListener(DashboardFragment::onNoInternetClicked);
    }




    /**
     * Seeded with the zone's cached cameras so rows render before the presenter's first update
     * arrives.
     */
    private void setupRecyclerView() {
            adapter = new DashboardAdapter(M2Application.getCameraCache().getCamerasInZone(zoneId),
                    getItemClickListener(), screenOnListener
                    , getItemLongClickListener()
            );


        final CustomLinearLayoutManager manager = new CustomLinearLayoutManager(M2Application.getContext(), LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(manager);
        binding.recyclerView.setAdapter(adapter);
        // An 8 dp gap, converted to pixels for the current screen density.
        binding.recyclerView.addItemDecoration( new SpacingDecoration(AppUtils.dpToPx(8.0f, requireContext())));
        // Without an item animator, notifyItemChanged rebinds a row in place instead of
        // cross-fading it.
        binding.recyclerView.setItemAnimator(null);


        // Permission states are read once, when the list is built.
        adapter.setStoragePermissionGranted(hasStoragePermission());
        adapter.setAudioPermissionGranted(hasRecordAudioPermission());

        RecyclerViewUtils.setUpScrolling(binding.recyclerView, 0);

    }

    private void setupViews() {
        setupRecyclerView();
        setupNoInternetButton();
    }

    // True while the fragment is hidden or one of its dialogs is showing
    private boolean isDialogBlocking() {
        final boolean blocking;
        // A fragment not visible to the user counts as blocking whatever the dialogs' state.
        if (getUserVisibleHint()) {
            if ((cameraDialog != null && cameraDialog.isShowing()) || (dialog != null && dialog.isShowing())) {
                blocking = true;
            } else {
                blocking = false;
            }
        } else {
            blocking = true;
        }
        return blocking;
    }

    /**
     * Does nothing when the fragment has no activity or the activity has no window.
     */
    public final void applyKeepScreenOn(boolean keepScreenOn) {
        if (getActivity() != null && getActivity().getWindow() != null) {
            if (keepScreenOn) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            } else {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
    }

    /**
     * Declared to throw Exception so it matches the RxJava error-consumer signature and can be
     * passed as a method reference.
     */
    public static void logZaltaRioError(Throwable throwable) throws Exception {
        LogUtil.logError(TAG, "Failed to switch arm mode", throwable);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A fresh executor on each attach; onDetach shuts it down, which is why setUserVisibleHint
        // checks isShutdown before using it.
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        getActivity().getWindow().setNavigationBarColor(getContext().getResources().getColor(R.color.dark));

        // On rotation to landscape, the playing camera is opened full screen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                && isDialogShowing()) {
            // The live dialog is already showing; nothing to do.
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
                && adapter.isSessionRunning()) {
            // Runs off the main thread; openCameraOnRotate ends by posting the dialog to the UI
            // thread.
            executor.execute(this::openCameraOnRotate);
        }
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing IDs default to -1, which later checks treat as no zone or no camera.
        if (getArguments() != null) {
            zoneId = getArguments().getLong("ZONE_ID", -1);
            pendingCameraId = getArguments().getLong("CAMERA_ID", -1);
            getArguments().remove("CAMERA_ID");
            startStreamRequested = getArguments().getBoolean(START_STREAM_EXTRA, false);
            getArguments().remove(START_STREAM_EXTRA);
        }


        // One presenter per fragment instance, bound to this zone; it starts calling back only
        // after attachView in onResume.
        presenter = new DashboardFragmentPresenter(M2Application.getCameraCache(), zoneId);

        LogUtil.logVerbose(TAG, "onCreate: ZONE " + zoneId);

        cameraStatusService = M2Application.getAppComponents().getCameraListRepository();
        firmwareUpgrader = M2Application.getAppComponents().getDialogManager();
    }



    @Override
    public void onCameraListUpdated(List<Camera2> newCameraList) {
        Log.d(TAG, "onCameraListUpdate():: newCameraList: " + (newCameraList != null ? newCameraList.size() : "null"));

        adapter.updateCameras(newCameraList);


        // Keeps the open live dialog in step with the list by swapping in the presenter's current
        // copy of the same camera ID.
        if (isDialogShowing()) {
            final Camera2 existing = cameraDialog.getCamera();
            final Camera2 updated = presenter.getCamera(existing.getCameraId());
            cameraDialog.updateCamera(updated);
        }

        // Scroll to the requested camera only once
        if (!animationScheduled) {
            animationScheduled = true;
            // Posting defers the scroll to the next frame, after the adapter has taken the new
            // list, so positions match it.
            binding.recyclerView.postOnAnimation(() -> scrollToPendingCamera());
        }

        // Only subscribe to firmware updates when no subscriptions are active
        if (subscriptions.size() == 0) {
            // For each camera, starts firmware tracking in the repository and routes its events,
            // on the main thread, to onCameraStatusUpdate with that camera; for example, three
            // cameras yield three subscriptions and size 3.
            for (final Camera2 camera : newCameraList) {
                cameraStatusService.subscribeOnFirmwareUpdates(camera.getCameraId());
                subscriptions.add(cameraStatusService.observeEvents(camera.getCameraId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                (event) -> onCameraStatusUpdate(camera, event),
                                DashboardFragment::logFirmwareError));
            }
        }
    }

    @Override
    public void onUpgradableCamerasFound(List<Camera2> upgradableCameras) {

        // No upgrade dialog while the fragment is hidden or a dialog is showing.
        if (isDialogBlocking()) {
            return;
        }


        // The HashSet drops duplicate entries; the user's choice comes back through
        // onUpgradeDecision.
        firmwareUpgrader.showNextUpgradeDialog(getActivity(), new HashSet<>(upgradableCameras), true,
                this::onUpgradeDecision);

    }

    @Override
    public void onNetworkStateChanged(boolean isOnline) {
        if (isOnline) {
            showOnline();
        } else {
            showOffline();
        }
    }

    public static void logFirmwareError(Throwable throwable) throws Exception {
        LogUtil.logDebug(TAG, "getFirmwareUpgradeFlowable()::Failed: " + throwable.getMessage());
    }

    /**
     * A finished event goes to the dialog manager with the camera's name; any other event only
     * redraws that camera's row, and none is redrawn when the ID is not in the adapter (-1).
     */
    public final void onCameraStatusUpdate(Camera2 camera, FirmwareUpdateEvent event) throws Exception {
        if (event.isFinished()) {
            firmwareUpgrader.onFirmwareEvent(
                    getActivity(),
                    event,
                    camera.getNonNullName());
        } else {
            final int position = adapter.indexOfCamera(event.getCameraId());
            if (position >= 0) {
                adapter.notifyItemChanged(position);
            }
        }
    }


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding outlives view destruction, so a later onCreateView, such as after
        // reattachFragment, returns the same root and setupViews runs once per instance.
        if (binding != null) {
            return binding.getRoot();
        }

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dashboard, container, false);

        setupViews();

        return binding.getRoot();
    }

    @Override
    public void onDetach() {
        // shutdown lets tasks already queued finish but accepts no new ones.
        executor.shutdown();
        super.onDetach();
    }

    @Override
    public void onPause() {
        LogUtil.logWarning(TAG, "onPause: isVisible " + isVisible());
        super.onPause();

        // The presenter is detached first, so no view callbacks arrive during the teardown below.
        presenter.detachView();
        // The dialog saves its state before the streams are stopped on the executor.
        if (cameraDialog != null && cameraDialog.isShowing()) {
            cameraDialog.onSaveInstanceState();
        }
        executor.execute(this::stopAllStreams);

        viewSubscriptions.clear();

        // Cancels the repository jobs started by subscribeOnFirmwareUpdates for every listed
        // camera, then empties the group so the next list update subscribes again.
        if (adapter!= null) {
            for (final Camera2 camera : adapter.getCameras()) {
                cameraStatusService.cancelJobs(camera.getCameraId());
            }
        }
        subscriptions.clear();

        // The page always leaves in portrait with keep-screen-on cleared.
        setScreenOrientation(getActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        screenOnListener.setKeepScreenOn(false);

    }

    @Override
    public void onResume() {
        super.onResume();

        AppUtils.logHomeScreenFragmentResume(TAG, System.currentTimeMillis());


        // From here on the presenter may call the DashboardView methods.
        presenter.attachView(this);


        if (cameraDialog != null && cameraDialog.isShowing()) {
            cameraDialog.resumePlayback();
        }

        // Streaming state drives orientation through onStreamingChanged; the subscription sits in
        // viewSubscriptions, so onPause disposes it.
        viewSubscriptions.add(adapter.getRunningStatus()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStreamingChanged));

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Any exception from saving state is logged and sent to Crashlytics instead of being
        // rethrown.
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception x) {
            AppUtils.logHomeScreenFragment(TAG, System.currentTimeMillis());
            FirebaseCrashlytics.getInstance().recordException(x);
        }
    }

    /**
     * With no activity, for example after detach, the request is skipped.
     */
    public final void setScreenOrientation(Activity activity, int orientation) {
        if (activity != null) {
            LogUtil.logInfo(TAG, "setOrientation()::orientation = " + orientation);
            activity.setRequestedOrientation(orientation);
        }
    }

    /**
     * Returns to portrait and, if the dialog's stream was still playing, scrolls on the next frame
     * back to pendingCameraId, which openFullScreen sets to the shown camera.
     */
    public final void onCameraDialogDismissed(final DialogInterface dialogInterface) {

        setScreenOrientation(getActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (cameraDialog != null) {
            if (cameraDialog.isStreamPlaying()) {
                binding.rootView.postOnAnimation(this::scrollToPendingCamera);
            }
        }
    }

    /**
     * Example: a stream is running and the system auto-rotate setting is 1, so SENSOR is
     * requested; if any condition fails, PORTRAIT is requested.
     */
    public final void onStreamingChanged(Boolean hasRunningCamera) {

        final FragmentActivity activity = getActivity();

        int orientation;
        if (!hasRunningCamera || activity == null || !isAutoRotateEnabled(activity)) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        }

        setScreenOrientation(activity, orientation);
    }


    /**
     * If the camera is not listed yet or the fragment is not added, the ID is kept so a later call
     * can still scroll to it.
     */
    public final void scrollToPendingCamera() {
        if (pendingCameraId > 0) {
            final int position = indexOfCamera(pendingCameraId);
            if (position > -1) {
                if (isAdded()) {
                    // The stream starts only when the arguments asked for it.
                    scrollToCamera(binding.recyclerView, position, startStreamRequested);
                    pendingCameraId = -1;
                }
            }
        }
    }


    /**
     * The row is scrolled to first, and the stream is started 500 ms later so the row has been
     * laid out and its view holder can be found.
     */
    public final void scrollToCamera(RecyclerView recyclerView, int position, final boolean startStream) {
        recyclerView.getLayoutManager().scrollToPosition(position);
        if (startStream) {
            binding.rootView.postOnAnimationDelayed(() -> startStreamAt(recyclerView, position),
                    500L);
        }
    }

    public final void startStreamAt(RecyclerView recyclerView, int position) {
        startStreamInRow(recyclerView, position);
    }

    /**
     * Starts the stream of the camera view holder at the given position.
     */

    public final void startStreamInRow(RecyclerView recyclerView, int position) {

        try {
            // A holder at that position that is not a CameraPlayerViewHolder raises
            // ClassCastException, which is logged and leaves the stream unstarted.
            final CameraPlayerViewHolder holder = (CameraPlayerViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
            adapter.startSessionAt(position, holder);
        } catch (ClassCastException classCast) {
            LogUtil.logError(TAG, "scrollRecyclerViewToPosition  ", classCast);
        }

    }





    /**
     * Queued on the executor by setUserVisibleHint on every visibility change.
     */
    public final void stopStreamsWhenHidden() {
        if (adapter != null) {
            adapter.stopSession();
        }
    }

    public final void stopAllStreams() {
        if (adapter != null) {
            adapter.stopSession();
        }
    }

    public final void showErrorDialog() {

        if (isDialogBlocking()) {
            return;
        }

        // Kept in the dialog field so isDialogBlocking sees it and suppresses further error or
        // upgrade dialogs while it shows.
        dialog = new AlertBuilder(getContext())
                .setTitle(getString(R.string.Error))
                .setMessage(getString(R.string.SomethingWentWrong))
                .setOkText(getString(R.string.Continue))
                .build();
        dialog.show();
    }

    /**
     * Uses getContext, so it must be called while the fragment is attached.
     */
    public final boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public final boolean hasRecordAudioPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public final TextureFilter getItemLongClickListener() {
        // Created lazily and cached, so the adapter always receives the same listener instance.
        if (itemLongClickListener == null) {
            itemLongClickListener = this::onItemLongClicked;
        }
        return itemLongClickListener;
    }

    public final boolean onItemLongClicked(TextureView textureView, Camera2 camera) {
        StorageAccessDialog storageAccessDialog = new StorageAccessDialog(requireActivity());
        boolean storageGranted = storageAccessDialog.checkPermission(false);
        boolean isActive = adapter.isActive(camera.getCameraId());

        // With storage access granted and the camera active, the long click is consumed and no
        // snapshot is taken.
        if (storageGranted && isActive) {
            return true;
        }
        // Reached when storage access is missing or the camera is not active; the snapshot is
        // attempted whatever this second check returns.
        storageAccessDialog.checkPermission(true);
        adapter.saveSnapshot(textureView, camera);
        return false;
    }

    public final void openTimeline(final Camera2 camera) {
        // Does nothing without an activity or a camera; the timeline slides in from the bottom
        // while the dashboard stays still.
        if (getActivity() == null || camera == null) return;

        Intent intent = TimelineActivity.newIntent(getActivity(), camera.getCameraId());
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.in_from_bottom, R.anim.do_nothing);
    }

    public final boolean isDialogShowing() {
        return cameraDialog != null && cameraDialog.isShowing();
    }

    public final Camera2 getCameraAt(int position) {
        // The adapter's item id is used as the camera id.
        final long id = adapter.getItemId(position);
        // May return null when the presenter does not know that ID, a case
        // openTroubleShootingDialog answers with the error dialog.
        return presenter.getCamera(id);
    }


    public final OnItemClickListener getItemClickListener() {
        if (itemClickListener == null) {
            itemClickListener = this::onItemClicked;
        }
        return itemClickListener;
    }

    /**
     * Called on the executor. The inline session stops before the dialog opens, and
     * pendingCameraId is set so dismissing the dialog scrolls back to this camera.
     */
    public final void openFullScreen(Camera2 camera) {
        adapter.stopSession();
        if (camera != null) {
            pendingCameraId = camera.getCameraId();
            showCameraDialogOnUiThread(camera);
        }
    }

    public final void openCameraOnRotate() {
        // Pop the camera that's playing
        Camera2 camera = adapter.getActiveCamera();
        adapter.stopSession();
        if (camera != null) {
            showCameraDialogOnUiThread(camera);
        }
    }


    public final boolean isAutoRotateEnabled(FragmentActivity activity) {
        // A missing setting reads as 0 and counts as auto-rotate off; only the value 1 counts as
        // on.
        final int autoRotateOnSettingEnabled = Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
        return autoRotateOnSettingEnabled == 1;
    }

    /**
     * The two checks are independent: a camera allowing both playback and settings launches the
     * troubleshooter and then the doorbell wizard, and one allowing neither opens nothing.
     */
    public final void openTroubleShootingDialog(int position) {
        Camera2 camera = getCameraAt(position);
        if (camera == null) {
            showErrorDialog();
            return;
        }

        if (camera.isPlaybackAllowed()) {
            new TroubleshootLauncher(zoneId, camera.getCameraId(), true).launch(getActivity());
        }

        if (camera.isSettingsAllowed()) {
            final Intent intent = DoorbellWizardActivity.createIntentForCamera(getActivity(), zoneId, camera.getCameraId());
            getActivity().startActivity(intent);
        }
    }

    /**
     * Declared to throw Exception so it fits as the RxJava completion action in onItemClicked.
     */
    public final void notifyItemChangedAt(int position) throws Exception {
        binding.recyclerView.getAdapter().notifyItemChanged(position);
    }

    public final void onItemClicked(View item, int position) {

        // Row clicks are ignored while the live dialog is open.
        if (isDialogShowing()) {
            return;
        }

        final Camera2 camera = getCameraAt(position);

        final int id = item.getId();

        if (id == R.id.full_screen_view) {
            // Runs on the executor because openFullScreen stops the running session first.
            executor.execute(() -> openFullScreen(camera));
        } else if (id == R.id.troubleshoot_view) {
            openTroubleShootingDialog(position);
        } else if (id == R.id.timeline_view) {
            openTimeline(camera);
        } else if (id == R.id.text_enable_camera) {
            // Sets the camera's value back to its previous one through the cache, then redraws
            // that row on the main thread; failures are only logged.
            viewSubscriptions.add(M2Application.getCameraCache().setZaltaRio(camera.getCameraId(), camera.getPreviousZaltaRio()).observeOn(AndroidSchedulers.mainThread()).subscribe(() -> notifyItemChangedAt(position), DashboardFragment::logZaltaRioError));
        }
    }

    /**
     * Linear search over the adapter's cameras that returns the first matching index, or -1 when
     * none matches.
     */
    public final int indexOfCamera(long serialId) {
        final List<Camera2> cameras = adapter.getCameras();
        for (int index = 0; index < cameras.size(); index++) {
            final Camera2 camera = cameras.get(index);
            if (camera.getCameraId() == serialId) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Declining does nothing; accepting only scrolls to the camera, without starting its stream.
     */
    public final void onUpgradeDecision(long serialId, boolean upgrade) {
        if (upgrade) {
            final int position = indexOfCamera(serialId);

            if (position > -1) {
                scrollToCamera(binding.recyclerView, position, false);
            }

        }
    }


    /**
     * Usually called from the executor: the guards are checked on the calling thread and the
     * dialog is built on the UI thread.
     */
    public final void showCameraDialogOnUiThread(Camera2 camera) {

        if (isDialogShowing()) {
            return;
        }

        if (isDialogBlocking() || getActivity() == null || camera == null) {
            return;
        }

        // Only connected cameras open in the live dialog.
        if (camera.getCameraState() != DeviceConnectionState.Connected) {
            return;
        }

        getActivity().runOnUiThread(
                () -> showCameraDialog(camera)
        );
    }


    public final void showOffline() {
        // INVISIBLE keeps the list's layout space while the offline panel shows.
        binding.recyclerView.setVisibility(View.INVISIBLE);
        binding.offlineLayout.setVisibility(View.VISIBLE);
    }

    public final void showOnline() {
        binding.offlineLayout.setVisibility(View.INVISIBLE);
        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Detaching and reattaching rebuilds the view hierarchy for this fragment; it runs only while
     * resumed and added, and an IllegalStateException from the transaction is logged.
     */
    public final void reattachFragment() {

        try {
            if (getFragmentManager() != null && isResumed()
                    && isAdded()
            ) {

                LogUtil.logInfo(TAG, "reattachFragment()::Resumed, re-attaching...");

                getFragmentManager().beginTransaction()
                        .detach(this)
                         .attach(this)
                        .commit();
            }
        } catch (IllegalStateException x) {
            LogUtil.logError(TAG, "reattachFragment()::Failed", x);
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Becoming visible reattaches the fragment, and becoming hidden forces portrait. Either
        // way, stream stops are queued, but only while an executor exists and is not shut down.
        if (isVisibleToUser) {
            reattachFragment();
        } else {
            setScreenOrientation(getActivity(), ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (executor != null && !executor.isShutdown()) {
            executor.execute(() -> stopStreamsWhenHidden());
        }
    }

    /**
     * A new dialog each time; the dismiss listener restores portrait and the list position.
     */
    public final void showCameraDialog(Camera2 camera) {
        cameraDialog = new LivePlayDialog(getActivity(), camera);
        cameraDialog.show();
        cameraDialog.setOnDismissListener(this::onCameraDialogDismissed);
    }

    /**
     * A single-method interface so applyKeepScreenOn can be passed as a method reference.
     */
    public interface ScreenOnListener {
        void setKeepScreenOn(boolean keepScreenOn);
    }
}

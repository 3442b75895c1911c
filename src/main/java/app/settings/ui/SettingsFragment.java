/*
 * Shows one zone's settings page and acts as the view for a ZoneSettingsPresenter. The page has an
 * editable zone name, the zone's cameras and a refresh button. onCreate reads the zone id, and
 * onCreateView inflates the binding, builds the presenter and sets up the views. The presenter is
 * attached or detached as the fragment's resume state and user-visible hint change. Presenter
 * callbacks move their UI work to the main thread, and taps on cameras or the add entry open other
 * activities with this zone's id.
 */
package app.settings.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.api.model.Camera2;
import app.databinding.SettingsFragmentBinding;
import app.util3.AppUtils;
import app.util3.ZoneNameValidator;
import app.zone.ZoneSettingsPresenter;

import camera.view.TimelineView2;

import com.zenvalin.mobile_sdk.media_client.util.concurrent.ThreadUtils;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.feature.camerasettings.CameraSettingsActivity;
import com.norlenex.nubo.feature.zonesettings.ZoneSettingNewCameraActivity;
import com.norlenex.nubo.receivers.NetworkChangeReceiver;

import androidx.core.content.ContextCompat;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.List;

import settings.camera.DividerItemDecoration;
import settings.camera.SettingsCameraAdapter;
import settings.camera.SettingsItemListener;

import executor.BackgroundExecutor;

import ui.widgets.LoadingButton;

public class SettingsFragment extends Fragment implements TimelineView2 {
    public static final String TAG = "SettingsFragment";
    public ZoneSettingsPresenter presenter;
    /**
     * Zone whose settings are shown; it is -1 when the fragment has no arguments or no ZONE_ID
     * entry.
     */
    public long zoneId;
    /**
     * Last name the presenter reported through showZoneName. It is passed on when adding a camera
     * and stays null until the first report.
     */
    public String zoneName;
    public SettingsFragmentBinding binding;
    public SettingsCameraAdapter adapter;

    private void setupRecyclerView() {
        adapter = createAdapter();
        // Stable ids assume each camera keeps the same item id across swapItems calls.
        adapter.setHasStableIds(true);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.divider_settings_camera_list);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(divider);
        binding.recyclerView.addItemDecoration(itemDecoration);
    }

    private void setupViews() {
        // All three steps use binding, so setupViews must run after onCreateView has inflated it.
        setupZoneNameInput();
        setupRecyclerView();
        setupRefreshButton();
    }

    /**
     * Static so it can serve as a method reference; it only asks NetworkChangeReceiver to retry
     * the connection and uses no fragment state.
     */
    public static void onRefreshClicked(View view) {
        NetworkChangeReceiver.retryConnection();
    }

    private void setupRefreshButton() {
        // The refresh button is a shared layout found inside the root. Its label is set through
        // LoadingButton, and the click is attached to the inner view, not the container.
        ViewGroup purpleButton = binding.getRoot().findViewById(R.id.layout_purple_button_container);
        LoadingButton.setButtonText(purpleButton, getString(R.string.Refresh));
        purpleButton.findViewById(R.id.layout_purple_button_view).setOnClickListener(SettingsFragment::onRefreshClicked);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        zoneId = getArguments() != null ? getArguments().getLong("ZONE_ID", -1L) : -1L;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false);
        // A new presenter is built each time the view is created, bound to the zone id read in
        // onCreate.
        presenter = new ZoneSettingsPresenter(M2Application.getZoneRepository(), M2Application.getCameraCache(), zoneId);
        setupViews();
        return binding.getRoot();
    }

    public final void detachPresenter() {
        // The null checks cover setUserVisibleHint calls that arrive before onCreateView has built
        // the presenter.
        if (presenter != null) presenter.detachView();
    }

    private void attachPresenter() {
        if (presenter != null) presenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment that is not the visible page detaches here. A visible one stays attached
        // across the pause, and a later setUserVisibleHint(false) detaches it.
        if (!getUserVisibleHint()) {
            detachPresenter();
        }
        // Clearing focus and the error drops any half-finished name edit when the page pauses.
        binding.zoneNameView.clearFocus();
        binding.zoneNameInputLayout.setError(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logHomeScreenFragmentResume(TAG, System.currentTimeMillis());
        // Mirrors onPause: resuming attaches only when the fragment is the visible page, so hidden
        // pages get no presenter updates.
        if (getUserVisibleHint()) {
            attachPresenter();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // A failure while saving state is logged and recorded in Crashlytics instead of crashing
        // the app; in that case the state is not saved.
        try {
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            AppUtils.logHomeScreenFragment(TAG, System.currentTimeMillis());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            attachPresenter();
        } else {
            detachPresenter();
        }
    }

    @Override
    public void showOnline() {
        // Each presenter callback hands its view work to the main thread instead of touching views
        // on the calling thread.
        BackgroundExecutor.runOnMainThread(this::displayCameraList);
    }

    @Override
    public void showOffline() {
        BackgroundExecutor.runOnMainThread(this::showNoInternetView);
    }

    @Override
    public void showCameras(final List<Camera2> cameraList) {
        BackgroundExecutor.runOnMainThread(() -> setCameraList(cameraList));
    }

    @Override
    public void showZoneNameError(@StringRes int resId) {
        BackgroundExecutor.runOnMainThread(() -> showNameError(resId));
    }

    @Override
    public void restoreZoneName(String zoneName) {
        BackgroundExecutor.runOnMainThread(() -> showZoneNameSaved(zoneName));
    }

    @Override
    public void showZoneName(String zoneName) {
        // The name is stored at once on the calling thread, so openNewZoneScreen can use it before
        // the text field has updated.
        this.zoneName = zoneName;
        ThreadUtils.runOnUiThread(() -> setZoneNameText(zoneName));
    }

    @Override
    public void showServerDown() {
        BackgroundExecutor.runOnMainThread(this::showServerErrorView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returning activity triggers a full rebind of the list, including camera settings
        // started by openCameraSettings; request and result codes are not checked.
        adapter.notifyDataSetChanged();
    }

    @NonNull
    public final SettingsCameraAdapter createAdapter() {
        // Row taps arrive as adapter positions and go to openCameraSettings; the add entry opens
        // the new camera screen for this zone.
        return new SettingsCameraAdapter(getContext(), new SettingsItemListener() {
            @Override
            public void onStateChanged(int position) {
                SettingsFragment.this.openCameraSettings(position);
            }

            @Override
            public void onAddCameraClicked() {
                SettingsFragment.this.openNewZoneScreen();
            }
        });
    }

    public final void setupZoneNameInput() {
        // Renaming is allowed when the configuration can manage zones or has full access.
        // Otherwise the field is disabled and no editor listener is set.
        if (M2Application.getAlertRepository().getConfiguration().canManageZones() ||
                M2Application.getAlertRepository().getConfiguration().hasFullAccess()) {
            binding.zoneNameView.setOnEditorActionListener(this::onZoneNameEditorAction);
        } else {
            binding.zoneNameView.setEnabled(false);
        }
    }

    public final boolean onZoneNameEditorAction(TextView v, int actionId, KeyEvent event) {
        // The return value tells the editor whether this fragment consumed the action.
        return submitZoneName(actionId);
    }

    public final void setCameraList(List<Camera2> cameraList) {
        adapter.swapItems(cameraList);
    }

    public final void showNoInternetView() {
        // INVISIBLE keeps the list's space in the layout while the offline indicator is shown;
        // showServerErrorView uses the same indicator with server error text.
        binding.scrollView.setVisibility(View.INVISIBLE);
        binding.offlineIndicator.layoutNoInternetConnectionText.setText(R.string.NoInternetConnection);
        binding.offlineIndicator.getRoot().setVisibility(View.VISIBLE);
    }

    public final void displayCameraList() {
        binding.offlineIndicator.getRoot().setVisibility(View.INVISIBLE);
        binding.scrollView.setVisibility(View.VISIBLE);
    }

    public final void showServerErrorView() {
        binding.scrollView.setVisibility(View.INVISIBLE);
        binding.offlineIndicator.layoutNoInternetConnectionText.setText(R.string.ServerError);
        binding.offlineIndicator.getRoot().setVisibility(View.VISIBLE);
    }

    public final void setZoneNameText(String zoneName) {
        binding.zoneNameView.setText(zoneName);
    }

    public final void showZoneNameSaved(String zoneName) {
        binding.zoneNameInputLayout.setError(null);
        binding.zoneNameView.setText(zoneName);
        binding.zoneNameView.clearFocus();
    }

    public final void showNameError(int messageRes) {
        binding.zoneNameInputLayout.setError(getString(messageRes));
    }

    public final boolean submitZoneName(int actionId) {
        // Any earlier error is cleared on every editor action, before the action type is checked.
        binding.zoneNameInputLayout.setError(null);
        // Actions other than DONE return false, so the keyboard's default handling goes on.
        if (actionId != EditorInfo.IME_ACTION_DONE)
            return false;

        String name = binding.zoneNameView.getText().toString();
        // A valid name is sent to the presenter, and editing ends by hiding the keyboard and
        // clearing focus. An invalid name leaves the keyboard open and shows the
        // special-characters error. DONE is consumed in both cases.
        if (ZoneNameValidator.isValid(name)) {
            presenter.renameZone(name);
            AppUtils.hideKeyboard(getActivity());
            binding.zoneNameView.clearFocus();
        } else {
            showZoneNameError(R.string.ZoneNameSpecialCharactersError);
        }
        return true;
    }

    public final void openCameraSettings(int position) {
        // position must be a valid adapter position; the camera's id and this zone's id are passed
        // to the camera settings screen.
        Camera2 camera2 = adapter.getItem(position);
        long cameraId = camera2.getCameraId();
        Intent intent = CameraSettingsActivity.createIntent(getActivity(), cameraId, zoneId);
        // Request code 0 routes the result back to onActivityResult, which refreshes the list.
        startActivityForResult(intent, 0);
        // The slide-in-from-right transition replaces the default activity animation for this
        // change of screen.
        getActivity().overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_to_left);
    }

    public final void openNewZoneScreen() {
        // zoneName is the value last reported by showZoneName and may still be null.
        startActivity(ZoneSettingNewCameraActivity.getIntent(getActivity(), zoneId, zoneName));
    }
}

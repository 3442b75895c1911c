/*
 * Wizard step shown for a zone with no cameras, offering to add a new camera or pick an existing
 * one. onCreate reads the zone name and flags and, when the zone was just removed, shows a
 * ResettingCameraDialog. onCreateView enables, disables or hides the two buttons based on the
 * alert repository configuration and the camera cache. Adding a camera fetches the supported
 * wizard models from the wizard service and publishes them through getSupportedModels, while
 * selecting a camera emits through getSelectCameraClicks. Only one model request is tracked at a
 * time, in pendingSubscription, and it is disposed when the view is destroyed.
 */
package app.camera.select;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;

import camera.dialog.ResettingCameraDialog;
import app.logging.LogUtil;
import permissions.CameraPermissions;
import app.wizard.WizardStepFragment;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.SupportedWizardModel;
import com.norlenex.nubo.feature.common.button.LoadingButtonView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class EmptyZoneFragment extends WizardStepFragment {

    public static final String TAG = "EmptyZoneFragment";

    public static final String ARG_BACK_ENABLED = "BACK_ENABLED";
    public static final String ARG_JUST_REMOVED = "JUST_REMOVED";
    public boolean backEnabled;
    public String zoneName;
    public boolean justRemoved;
    public LoadingButtonView addCameraButton;

    public ResettingCameraDialog removedZoneDialog;
    /**
     * Holds the in-flight models request; the AtomicReference lets replaceSubscription swap in a
     * new value and get the old one back in a single step.
     */
    public final AtomicReference<Disposable> pendingSubscription = new AtomicReference<>();
    public PublishSubject<List<SupportedWizardModel>> modelsSubject = PublishSubject.create();
    public PublishSubject<Integer> selectCameraSubject = PublishSubject.create();

    public EmptyZoneFragment() {
    }

    public static EmptyZoneFragment newInstance(String zoneName, boolean backEnabled, boolean justRemoved) {
        Bundle args = new Bundle();
        args.putString("ZONE_NAME", zoneName);
        args.putBoolean(ARG_BACK_ENABLED, backEnabled);
        args.putBoolean(ARG_JUST_REMOVED, justRemoved);
        EmptyZoneFragment fragment = new EmptyZoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void loadSupportedModels() {
        addCameraButton.startLoading();
        // Results arrive on the main thread because the callbacks update the button and emit to
        // view-level subscribers. A second click while a request is loading disposes the first
        // one, so only the latest result reaches modelsSubject.
        replaceSubscription(M2Application.getServiceProvider().getWizardService().getWizardCameraModels()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onModelsLoaded,
                        this::onModelsError
                ));
    }

    private void dismissDialog() {
        removedZoneDialog.dismiss();
    }

    /**
     * A failure is logged and the button is reset, but nothing is emitted, so subscribers of
     * getSupportedModels never receive an error event.
     */
    private void onModelsError(Throwable throwable) {
        LogUtil.logFatal(TAG, "Failed to get supported Wizard models:" + throwable.getMessage());
        addCameraButton.stopLoading(true);
        replaceSubscription(null);
    }

    /**
     * The button is reset and the reference cleared before emitting, so a subscriber reacting to
     * the models finds the fragment idle.
     */
    private void onModelsLoaded(List<SupportedWizardModel> models) {
        addCameraButton.stopLoading(true);
        replaceSubscription(null);
        modelsSubject.onNext(models);
    }

    public Observable<Integer> getSelectCameraClicks() {
        return selectCameraSubject;
    }

    public final void onAddCameraClicked(View v) {
        loadSupportedModels();
    }

    public final void onSelectCameraClicked(View v) {
        // Always emits 0, so the value carries nothing beyond the click itself.
        selectCameraSubject.onNext(0);
    }

    /**
     * Passing null disposes the tracked request without starting another. Swapping before
     * disposing means each request is disposed through this reference at most once.
     */
    public final void replaceSubscription(Disposable disposable) {
        Disposable prev = pendingSubscription.getAndSet(disposable);
        if (prev != null) {
            prev.dispose();
        }
    }

    public final void bindAddCameraButton(View view, CameraPermissions config) {
        addCameraButton = (LoadingButtonView) view.findViewById(R.id.btn_add_camera);
        addCameraButton.setButtonText(getString(R.string.AddNewCloudCam));

        // Without permission the button stays visible but disabled.
        if (config.canAddCamera()) {
            addCameraButton.setOnClickListener(this::onAddCameraClicked);
        } else {
            addCameraButton.setEnabled(false);
        }

    }

    public final void bindSelectCameraButton(View view, CameraPermissions config) {
        Button selectCameraButton = (Button) view.findViewById(R.id.btn_select_camera);

        // With no cameras in the cache there is nothing to select, so the button is hidden
        // whatever the permission; otherwise the permission decides whether the button is wired or
        // disabled.
        if (M2Application.getCameraCache().getCameraCount() == 0) {
            selectCameraButton.setVisibility(View.GONE);
        } else if (config.canSelectCamera()) {
            selectCameraButton.setOnClickListener(this::onSelectCameraClicked);
        } else {
            selectCameraButton.setEnabled(false);
        }

    }

    @Override
    public int getStepType() {
        return -1;
    }

    @Override
    public String getSubtitle() {
        return zoneName;
    }

    @Override
    public int getTitleRes() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        zoneName = getArguments().getString("ZONE_NAME");
        // Unlike AddZoneFragment, a missing back flag defaults to false here.
        backEnabled = getArguments().getBoolean(ARG_BACK_ENABLED);
        justRemoved = getArguments().getBoolean(ARG_JUST_REMOVED);

        // The dialog is created in onCreate, so it belongs to the fragment rather than its view
        // and is dismissed in onDestroy; its listener only closes it.
        if (justRemoved) {
            removedZoneDialog = new ResettingCameraDialog(getContext());
            removedZoneDialog.setListener(this::dismissDialog);
            removedZoneDialog.show();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup root, Bundle data) {

        View view = inflater.inflate(R.layout.fragment_wizard_empty_zone, root, false);

        CameraPermissions config = M2Application.getAlertRepository().getConfiguration();

        bindAddCameraButton(view, config);

        bindSelectCameraButton(view, config);

        return view;
    }

    @Override
    public boolean hasBackButton() {
        return backEnabled;
    }

    @Override
    public boolean isNextEnabled() {
        // Exactly one of back and next is enabled, chosen by backEnabled.
        return !backEnabled;
    }

    @Override
    public void onDestroyView() {
        // Disposing before the view is torn down stops a late result from touching addCameraButton
        // after its view is gone.
        replaceSubscription(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (removedZoneDialog != null) {
            removedZoneDialog.dismiss();
            removedZoneDialog = null;
        }
        super.onDestroy();
    }

    public Observable<List<SupportedWizardModel>> getSupportedModels() {
        return modelsSubject;
    }


}

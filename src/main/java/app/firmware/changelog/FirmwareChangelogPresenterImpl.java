/*
 * Keeps a firmware changelog screen open only while its camera is known and is not already
 * updating firmware. onStart registers on the event bus and closes the view at once if the camera
 * is missing or updating. installFirmware starts the update through the camera list repository,
 * and a firmware update event for the same camera then closes the view. onStop unregisters and
 * drops the view, so onStart has to come first.
 */
package app.firmware.changelog;

import app.api.model.Camera2;
import app.state.DeviceConnectionState;
import bus.EventBus;
import com.norlenex.nubo.application.M2Application;
import org.greenrobot.eventbus.Subscribe;
import events.CameraUpdateEvent;
import events.CameraUpdateState;

public class FirmwareChangelogPresenterImpl implements FirmwareChangelogPresenter {

    public FirmwareChangelogView view;
    public int cameraId;

    public FirmwareChangelogPresenterImpl(FirmwareChangelogView view, int cameraId) {
        this.view = view;
        this.cameraId = cameraId;
    }

    @Override
    public void onStart() {
        EventBus.BUS.register(this);
        if (isUpdatingFirmware()) view.finish();
    }

    @Override
    public void onStop() {
        EventBus.BUS.unregister(this);
        view = null;
    }

    @Override
    public void installFirmware() {
        // Starts the install, as the upgrade dialog's Install does (FirmwareUpgradePrompter
        // .acceptUpgrade); the Firmware update event that follows closes this screen.
        M2Application.getAppComponents().getCameraListRepository().checkFirmware(cameraId);
    }

    public final boolean isUpdatingFirmware() {
        Camera2 camera = M2Application.getCameraCache().findCameraById(cameraId);
        // A camera that is no longer known also closes the screen
        if (camera == null)
            return true;
        return camera.getCameraState() == DeviceConnectionState.UpdatingFirmware;
    }

    @Subscribe
    public void onCameraUpdateEvent(CameraUpdateEvent event) {
        if (event == null || event.getUpdateType() != CameraUpdateState.Firmware) {
            return;
        }
        if (event.getCameraId() != cameraId) return;
        // Reading view into a local keeps the null check and the finish call on the same
        // reference, since onStop sets the field to null.
        FirmwareChangelogView currentView = view;
        if (currentView != null) {
            currentView.finish();
        }
    }
}

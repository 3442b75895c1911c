package app.data;

import com.norlenex.nubo.data.model.SupportedWizardModel;

import app.api.model.CameraHardwareInfo;
import app.api.model.DeviceInfo;

import io.reactivex.Single;

import java.util.List;

/**
 * Most lookups here are keyed by an int device type id; getDeviceInfo takes a camera id.
 */
public interface WizardModelRepository extends BaseRepository {

    Single<List<SupportedWizardModel>> getSupportedModels();

    List<CameraHardwareInfo> getHardwareInfos();

    boolean isWizardSupported(int deviceTypeId);

    String getDeviceName(int deviceTypeId);

    boolean isDeviceTypeSupported(int deviceTypeId);

    boolean isKnownDevice(int deviceTypeId);

    Single<DeviceInfo> getDeviceInfo(long cameraId);

    Single<CameraHardwareInfo.Capabilities> getCapabilities(int deviceTypeId);

    String getBrand(int deviceTypeId);
}

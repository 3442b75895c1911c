/*
 * Declares camera hardware model data. Single fetches cover supported wizard models, a camera's
 * DeviceInfo and one type's capabilities. Synchronous per-type-id lookups return names, keys and
 * boolean permissions for settings, live view and playback, alongside other boolean checks such as
 * isBrabeVo.
 */
package app.data;

import com.norlenex.nubo.data.model.SupportedWizardModel;
import app.api.model.CameraHardwareInfo;
import app.api.model.DeviceInfo;
import io.reactivex.Single;
import java.util.List;

public interface WizardModelRepository extends BaseRepository {

    Single<List<SupportedWizardModel>> getSupportedModels();

    Single<DeviceInfo> getCamera(long cameraId);

    List<CameraHardwareInfo> getTypes();

    String getTypeName(int typeId);

    String getTypeKey(int typeId);

    boolean isBrabeVo(int typeId);

    Single<CameraHardwareInfo.Capabilities> getSupportedType(int typeId);

    boolean isPrimaryType(int typeId);

    boolean isFlagged(int typeId);

    boolean isSettingsAllowed(int typeId);

    boolean isLiveViewAllowed(int typeId);

    boolean isPlaybackAllowed(int typeId);
}

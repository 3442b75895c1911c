/*
 * Keeps the device types returned by the wizard service's sniffer call and answers type questions
 * from them (name, brand, capabilities, primary and flagged types, allowed features); it also
 * caches wizard camera models and per-camera device info. onStart begins the load. cacheTypes then
 * fills the type list, a type-id-to-display map, the flagged set (DB11 types) and the primary type
 * id (the last Nubo type seen). Each type query calls ensureLoaded, which starts a load only when
 * none is running and the list is empty and never waits, so queries made before the load ends see
 * no types.
 */
package app.camera;

import android.os.ConditionVariable;
import android.util.LongSparseArray;
import android.util.SparseArray;

import com.norlenex.nubo.data.model.SupportedWizardModel;
import com.norlenex.nubo.data.network.service.camera.CameraApi;
import com.norlenex.nubo.data.network.service.wizard.WizardService;

import app.api.model.CameraHardwareInfo;
import app.api.model.DeviceInfo;
import app.data.WizardModelRepository;
import app.logging.LogUtil;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

public class SupportedCamerasManagerImpl implements WizardModelRepository
{
    public static final String TAG = "SupportedCamerasManager";

    /**
     * The model name that isBrabeVo compares against.
     */
    public static final String NUBO_CAM_TYPE = "BrabeVo";

    public final WizardService wizardService;

    public final CameraApi cameraService;

    public final List<SupportedWizardModel> supportedModels = new ArrayList<>();

    public final LongSparseArray<DeviceInfo> cameraInfoCache = new LongSparseArray<>();

    /**
     * Display info by device type id, read by getTypeName and getTypeKey.
     */
    public final SparseArray<CameraHardwareInfo.DisplayInfo> typeInfoByTypeId = new SparseArray<>();

    public final List<CameraHardwareInfo> supportedTypes = new ArrayList<>();

    /**
     * Set when a load starts and reset only by a load error or onStop, so after a successful load
     * it stays true and ensureLoaded returns at its first check.
     */
    public final AtomicBoolean loading = new AtomicBoolean();

    /**
     * Closed when a load starts and on stop, and opened when a load succeeds or fails.
     */
    public final ConditionVariable loadedCondition = new ConditionVariable();

    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Ids of DB11 types; onStop does not empty it.
     */
    public Set<Integer> flaggedTypeIds = new HashSet<>();

    /**
     * Device type id of the last Nubo type in a load; onStop does not reset it.
     */
    public long primaryTypeId;

    public SupportedCamerasManagerImpl(WizardService wizardService, CameraApi cameraService)
    {
        this.wizardService = wizardService;
        this.cameraService = cameraService;
    }

    @Override
    public void onStart()
    {
        loadSupportedCameras();
    }

    @Override
    public void onStop() {
        // Empties the lists and caches and resets loading, so the next onStart loads again.
        supportedModels.clear();
        cameraInfoCache.clear();
        typeInfoByTypeId.clear();
        supportedTypes.clear();
        loading.set(false);
        loadedCondition.close();
        disposables.clear();
    }

    @Override
    public void onDestroy() {
        disposables.clear();
    }

    @Override
    public Single<List<SupportedWizardModel>> getSupportedModels()
    {
        // A non-empty list is returned as the field itself. An error yields an empty list, which
        // is stored, so the next call asks the service again.
        if(!supportedModels.isEmpty())
            return Single.just(supportedModels);

        return wizardService.getWizardCameraModels()
                .onErrorReturnItem(Collections.<SupportedWizardModel>emptyList())
                .map((List<SupportedWizardModel> models) -> setSupportedModels(models));
    }

    public final List setSupportedModels(List models) throws Exception
    {
        supportedModels.clear();
        supportedModels.addAll(models);
        return supportedModels;
    }

    @Override
    public Single<DeviceInfo> getCamera(final long cameraId)
    {
        if(cameraInfoCache.get(cameraId) != null)
            return Single.just(cameraInfoCache.get(cameraId));

        // A failed request is answered with a DeviceInfo built from two empty strings, and that
        // result is cached, so later calls for the camera reuse it without asking again.
        return cameraService.getDeviceInfo(cameraId)
                .onErrorReturnItem(new DeviceInfo("", ""))
                .map((DeviceInfo cameraInfo) -> cacheCamera(cameraId, cameraInfo));
    }

    public final DeviceInfo cacheCamera(long cameraId, DeviceInfo cameraInfo) throws Exception
    {
        cameraInfoCache.put(cameraId, cameraInfo);
        return cameraInfo;
    }

    @Override
    public List<CameraHardwareInfo> getTypes() {
        ensureLoaded();
        return supportedTypes;
    }

    @Override
    public String getTypeName(int typeId)
    {
        ensureLoaded();

        // An unknown type, or types not loaded yet, gives an empty string.
        final CameraHardwareInfo.DisplayInfo displayInfo = typeInfoByTypeId.get(typeId);
        return displayInfo != null ? displayInfo.getModel() : "";
    }

    @Override
    public String getTypeKey(int typeId)
    {
        ensureLoaded();

        final CameraHardwareInfo.DisplayInfo displayInfo = typeInfoByTypeId.get(typeId);
        return displayInfo != null ? displayInfo.getBrand() : "";
    }

    @Override
    public boolean isBrabeVo(int typeId) {
        ensureLoaded();
        // True only when the type's model name equals NUBO_CAM_TYPE.
        return (getTypeName(typeId).equals(NUBO_CAM_TYPE));
    }

    @Override
    public Single<CameraHardwareInfo.Capabilities> getSupportedType(int typeId) {

        ensureLoaded();

        // The first type with a matching id wins; if none matches, the result is an error Single
        // carrying IllegalArgumentException.
        for(CameraHardwareInfo hardwareInfo: supportedTypes)
            if(hardwareInfo.getDeviceTypeId() == typeId)
                return Single.just(hardwareInfo.getCapabilities());

        return Single.error(new IllegalArgumentException("Wrong typeId::"+typeId));
    }

    @Override
    public boolean isPrimaryType(int typeId)
    {
        ensureLoaded();
        return typeId == primaryTypeId;
    }

    @Override
    public boolean isFlagged(int typeId)
    {
        ensureLoaded();
        return flaggedTypeIds.contains(typeId);
    }

    /**
     * The device type table that Camera2 asks, answered from the type's API family: a Nubo camera allows live
     * view and playback (its own troubleshooting, its SIM and Wi-Fi), a DB11 doorbell allows settings (its set-up
     * wizard); other types, and an unknown or unset type (-1), allow none of them.
     */
    @Override
    public boolean isSettingsAllowed(int typeId)
    {
        CameraHardwareInfo type = findType(typeId);
        return type != null && type.isDb11();
    }

    @Override
    public boolean isLiveViewAllowed(int typeId)
    {
        return isPlaybackAllowed(typeId);
    }

    @Override
    public boolean isPlaybackAllowed(int typeId)
    {
        CameraHardwareInfo type = findType(typeId);
        return type != null && type.isNubo();
    }

    /**
     * Linear scan that returns the first match, or null when no type matches or none is loaded.
     */
    public final CameraHardwareInfo findType(int typeId)
    {
        ensureLoaded();
        for (CameraHardwareInfo hardwareInfo : supportedTypes)
            if (hardwareInfo.getDeviceTypeId() == typeId)
                return hardwareInfo;
        return null;
    }

    public final void ensureLoaded()
    {
        // A load is already running; callers do not wait for it
        if(loading.get())
        {
            return;
        }

        // Example: after onLoadError, loading is false and the list is empty, so this call starts
        // a new load.
        if(!supportedTypes.isEmpty())
            return;

        loadSupportedCameras();
    }

    public final void loadSupportedCameras()
    {
        // compareAndSet lets only one caller start a load; the old map and list are cleared before
        // the request goes out.
        if(loading.compareAndSet(false, true))
        {
            loadedCondition.close();

            typeInfoByTypeId.clear();

            supportedTypes.clear();

            disposables.add(wizardService.getSnifferDeviceTypes().subscribe(this::cacheTypes, this::onLoadError));

        }
    }

    public final void cacheTypes(final List<CameraHardwareInfo> supportedTypes) throws Exception
    {
        // The parameter shadows the field: this loop reads the new list, and the field receives it
        // by addAll only after the map, flagged set and primary id are filled.
        for(CameraHardwareInfo type:supportedTypes)
        {
            final int typeId = type.getDeviceTypeId();
            typeInfoByTypeId.put(typeId, type.getDisplay());

            if(type.isDb11())
                flaggedTypeIds.add(typeId);

            if(type.isNubo())
                primaryTypeId = typeId;
        }

        this.supportedTypes.addAll(supportedTypes);

        loadedCondition.open();
    }

    /**
     * Resets loading so ensureLoaded can retry, and opens the condition; the type list stays
     * empty.
     */
    public final void onLoadError(Throwable error) throws Exception
    {
        LogUtil.logDebug(TAG, "cacheSupportedCameras()::Failed: "+error.getMessage());
        loading.set(false);
        loadedCondition.open();
    }


}

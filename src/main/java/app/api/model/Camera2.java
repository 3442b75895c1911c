/*
 * Maps a camera record from the API through Gson and also carries runtime state that the mapping
 * does not fill: cameraState, firmwareUpdateEvent and the transient thumbnail. Three merge methods
 * combine two instances of the same camera. mergeRuntimeState and mergeMissingFields fill gaps in
 * this object, while mergeNonNullFields overwrites it with any non-null values from the other.
 * getCameraState works out a state from the stored state, firmwareStatus and connected. The
 * permission and hardware queries look deviceTypeId up in the wizard model repository that
 * M2Application provides.
 */
package app.api.model;

import android.graphics.Bitmap;

import com.google.gson.annotations.SerializedName;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import app.logging.LogUtil;

import app.state.DeviceConnectionState;

import firmware.FirmwareUpdateEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.io.Serializable;

public class Camera2 implements Serializable
{
    public static final String DEFAULT_TIME_ZONE = "Europe/Amsterdam";
    public static final String TYPE_CAMERA = "Camera";
    public static final String CONNECTION_WIFI = "Wifi";
    /**
     * Marks a deviceTypeId that was never set; the merge methods use it to tell "unknown" apart
     * from a real type.
     */
    public static final int UNSET_DEVICE_TYPE = -1;
    @SerializedName("recordingOnSd")
    public Boolean recordingOnSd;
    /**
     * Gson reads the arm mode from "mode", "recProfile" or "armStatus", and always writes it back
     * out as "mode".
     */
    @SerializedName(alternate = {"recProfile", "armStatus"}, value = "mode")
    public ZaltaRio zaltaRio;
    @SerializedName("previousMode")
    public ZaltaRio previousMode;
    @SerializedName("recordingOnCloud")
    public Boolean recordingOnCloud;
    @SerializedName("recordingMode")
    public RecordingMode recordingMode;
    /**
     * Read from either "cameraId" or "id". This id alone decides equals and hashCode.
     */
    @SerializedName(alternate = {"id"}, value = "cameraId")
    public long cameraId;
    @SerializedName("name")
    public String name;
    @SerializedName("zoneId")
    public Long zoneId;
    @SerializedName("daysOfRecordings")
    public Integer daysOfRecordings;
    @SerializedName("timeZone")
    public String timeZone;
    /**
     * Has no SerializedName annotation, so Gson uses the field name. It is mostly set at runtime
     * and is recomputed lazily in getCameraState.
     */
    public DeviceConnectionState cameraState;
    /**
     * Kept as a boxed Boolean so that null can mean "not reported". isConnected treats null as
     * false, and mergeMissingFields treats it as missing.
     */
    @SerializedName(alternate = {"connected"}, value = "online")
    public Boolean connected;
    @SerializedName("accountId")
    public Integer accountId;
    @SerializedName("ethMacAddress")
    public String ethMacAddress;
    @SerializedName("firmwareStatus")
    public String firmwareStatus;
    public FirmwareUpdateEvent firmwareUpdateEvent;
    @SerializedName("audioEnabled")
    public Boolean audioEnabled;
    @SerializedName("deviceTypeId")
    public int deviceTypeId = UNSET_DEVICE_TYPE;
    @SerializedName("connectionType")
    public String connectionType;
    /**
     * Transient, so both Java serialization and Gson skip the bitmap. Volatile, so a bitmap set on
     * one thread is seen by readers on other threads.
     */
    public volatile transient Bitmap thumbnail;

    /**
     * No-args constructor
     */
    public Camera2()
    {
        // Starts with -1 as the "no camera" id. Two instances built this way are equal to each
        // other under equals.
        cameraId = -1L;
    }

    /**
     * @param cameraId   the id of the camera
     * @param cameraName the name of the camera
     * @param zoneId     the zone ID of the camera.
     * @param connected  whether the camera is connected or not
     * @param zaltaRio    the arm mode of the camera
     * @param timeZone   the timezone of the camera
     */
    public Camera2(final long cameraId, final String cameraName, final Long zoneId, final boolean connected,
                   final ZaltaRio zaltaRio, final String timeZone)
    {
        this.cameraId = cameraId;
        this.name = cameraName;
        this.zoneId = zoneId;
        this.connected = connected;
        this.zaltaRio = zaltaRio;
        this.timeZone = timeZone;
    }

    public boolean isRecordingOnSd()
    {
        // A null value, meaning not reported, counts as not recording to SD.
        return recordingOnSd != null && recordingOnSd;
    }

    public void setAccountId(final Integer accountId)
    {
        this.accountId = accountId;
    }

    public void setZaltaRio(final ZaltaRio zaltaRio)
    {
        this.zaltaRio = zaltaRio;
    }

    public void setAudioEnabled(final Boolean audioEnabled)
    {
        this.audioEnabled = audioEnabled;
    }

    public void setCameraId(final long cameraId)
    {
        this.cameraId = cameraId;
    }

    public void setCameraState(final DeviceConnectionState deviceConnectionState)
    {
        cameraState = deviceConnectionState;
    }

    public void setConnected(final Boolean connected)
    {
        this.connected = connected;
    }

    public void setDeviceTypeId(final int deviceTypeId)
    {
        this.deviceTypeId = deviceTypeId;
    }

    public void setFirmwareStatus(final String firmwareStatus)
    {
        this.firmwareStatus = firmwareStatus;
    }

    public void setFirmwareUpdateEvent(final FirmwareUpdateEvent firmwareUpdateEvent)
    {
        this.firmwareUpdateEvent = firmwareUpdateEvent;
    }

    public void setThumbnail(final Bitmap thumbnail)
    {
        // A null argument is ignored, so this setter can never clear a thumbnail that is already
        // stored.
        if (thumbnail != null)
        {
            this.thumbnail = thumbnail;
        }
    }

    public void setName(final String name)
    {
        this.name = name;
    }

    public void setPreviousZaltaRio(final ZaltaRio previousZaltaRio)
    {
        // Set previous mode, but never set previous mode to Private.
        if (previousZaltaRio == ZaltaRio.Private)
        {
            // Private is rejected and logged, and the earlier previous mode is kept, so
            // getPreviousZaltaRio never returns Private through this setter.
            LogUtil.logFatal(TYPE_CAMERA, "Previous Arm mode is Private! Ignoring...");
        }
        else
        {
            previousMode = previousZaltaRio;
        }
    }

    public void setRecordingMode(final RecordingMode recordingMode)
    {
        this.recordingMode = recordingMode;
    }

    public void setRecordingOnCloud(final boolean recordingOnCloud)
    {
        this.recordingOnCloud = recordingOnCloud;
    }

    public void setRecordingOnSd(final boolean recordingOnSd)
    {
        this.recordingOnSd = recordingOnSd;
    }

    public void setTimeZone(final String timeZone)
    {
        this.timeZone = timeZone;
    }

    public void setZoneId(final long zoneId)
    {
        this.zoneId = zoneId;
    }

    /**
     * Runtime state is taken first, and then only the null or unset fields of this object are
     * filled from other. Values this object already has are kept.
     */
    public void mergeWith(final Camera2 other)
    {
        mergeRuntimeState(other);
        mergeMissingFields(other);
    }

    /**
     * Copies only the runtime-only fields, and only when other has them, so a null in other never
     * wipes local state.
     */
    public final void mergeRuntimeState(final Camera2 other)
    {
        if (other.cameraState != null)
        {
            cameraState = other.cameraState;
        }
        if (other.firmwareUpdateEvent != null)
        {
            firmwareUpdateEvent = other.firmwareUpdateEvent;
        }
        if (other.thumbnail != null)
        {
            thumbnail = other.thumbnail;
        }
    }

    public final void mergeMissingFields(final Camera2 other)
    {
        if (zaltaRio == null)
        {
            zaltaRio = other.zaltaRio;
        }
        if (recordingMode == null)
        {
            recordingMode = other.recordingMode;
        }
        // deviceTypeId is a primitive, so the UNSET_DEVICE_TYPE sentinel stands in for the null
        // check used on the other fields.
        if (deviceTypeId == UNSET_DEVICE_TYPE)
        {
            deviceTypeId = other.deviceTypeId;
        }
        if (name == null)
        {
            name = other.name;
        }
        if (connected == null)
        {
            connected = other.connected;
        }
        if (connectionType == null)
        {
            connectionType = other.connectionType;
        }
        if (audioEnabled == null)
        {
            audioEnabled = other.audioEnabled;
        }
        if (zoneId == null)
        {
            zoneId = other.zoneId;
        }
        if (accountId == null)
        {
            accountId = other.accountId;
        }
        if (ethMacAddress == null)
        {
            ethMacAddress = other.ethMacAddress;
        }
        if (firmwareStatus == null)
        {
            firmwareStatus = other.firmwareStatus;
        }
        if (timeZone == null)
        {
            timeZone = other.timeZone;
        }
    }

    /**
     * Update this object with new information, except ignore any null values.
     * Keeps runtime state (cameraState, thumbnail, firmwareUpdateEvent).
     */
    public void mergeNonNullFields(final Camera2 other)
    {
        // cameraId, previousMode, ethMacAddress, timeZone and daysOfRecordings are not copied here
        // and keep their current values. Unlike mergeMissingFields, this method also copies
        // recordingOnCloud and recordingOnSd.
        if (other.zaltaRio != null)
        {
            zaltaRio = other.zaltaRio;
        }
        if (other.recordingMode != null)
        {
            recordingMode = other.recordingMode;
        }
        // Any value of 0 or more counts as set. For example, other.deviceTypeId = 0 overwrites the
        // local value, while -1 leaves it as it is.
        if (other.deviceTypeId > UNSET_DEVICE_TYPE)
        {
            deviceTypeId = other.deviceTypeId;
        }
        if (other.name != null)
        {
            name = other.name;
        }
        if (other.connected != null)
        {
            connected = other.connected;
        }
        if (other.connectionType != null)
        {
            connectionType = other.connectionType;
        }
        if (other.audioEnabled != null)
        {
            audioEnabled = other.audioEnabled;
        }
        if (other.zoneId != null)
        {
            zoneId = other.zoneId;
        }
        if (other.accountId != null)
        {
            accountId = other.accountId;
        }
        if (other.recordingOnCloud != null)
        {
            recordingOnCloud = other.recordingOnCloud;
        }
        if (other.recordingOnSd != null)
        {
            recordingOnSd = other.recordingOnSd;
        }
        if (other.firmwareStatus != null)
        {
            firmwareStatus = other.firmwareStatus;
        }
    }

    public Integer getAccountId()
    {
        return accountId;
    }

    public ZaltaRio getZaltaRio()
    {
        return zaltaRio;
    }

    public long getCameraId()
    {
        return cameraId;
    }

    /**
     * Has side effects: it may set cameraState and clear firmwareUpdateEvent. A null state is
     * first derived from isConnected().
     */
    public DeviceConnectionState getCameraState()
    {
        if (cameraState == null)
        {
            // sync with real connected state
            cameraState = isConnected() ? DeviceConnectionState.Connected : DeviceConnectionState.Disconnected;
        }
        // A status of "up-to-date" forces Connected and drops any pending firmware event. The
        // switch below can still turn this into Disconnected when connected is false or null.
        if (this.firmwareStatus != null && this.firmwareStatus.equals("up-to-date"))
        {
            cameraState = DeviceConnectionState.Connected;
            firmwareUpdateEvent = null;
        }

        // Only Connected and Disconnected are kept in line with the connected flag. For example, a
        // stored Connected with connected = false becomes Disconnected, and any other state is
        // returned unchanged.
        switch (cameraState)
        {
            case Connected:
                if (!isConnected()) cameraState = DeviceConnectionState.Disconnected;
                break;
            case Disconnected:
                if (isConnected()) cameraState = DeviceConnectionState.Connected;
                break;
            default:
                break;
        }

        return cameraState;
    }

    public int getDaysOfRecordings()
    {
        // A missing value is reported as 0 days.
        return daysOfRecordings != null ? daysOfRecordings : 0;
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o) return true;
        // Compares the exact runtime class, so a subclass instance never equals a Camera2 even
        // with the same id.
        if (o == null || getClass() != o.getClass()) return false;

        final Camera2 camera = (Camera2) o;

        return cameraId == camera.cameraId;
    }

    public int getDeviceTypeId()
    {
        return deviceTypeId;
    }

    public String getEthMacAddress()
    {
        return ethMacAddress;
    }

    public String getFirmwareStatus()
    {
        return firmwareStatus;
    }

    @Override
    public int hashCode()
    {
        // intValue keeps only the low 32 bits of the id. For example, ids 1 and 4294967297 share a
        // hash, but they still differ under equals.
        return Long.valueOf(cameraId).intValue();
    }

    public FirmwareUpdateEvent getFirmwareUpdateEvent()
    {
        return firmwareUpdateEvent;
    }

    public Bitmap getThumbnail()
    {
        return thumbnail;
    }

    @NonNull
    public String getNonNullName()
    {
        // Gives "" in place of null so callers can show or compare the name without a null check.
        return name == null ? "" : name;
    }

    @Nullable
    public String getName()
    {
        return name;
    }

    public ZaltaRio getPreviousZaltaRio()
    {
        return previousMode;
    }

    public RecordingMode getRecordingMode()
    {
        return recordingMode;
    }

    public String getTimeZoneOrDefault()
    {
        // Falls back to DEFAULT_TIME_ZONE only when no zone was received. An empty string is
        // returned as it is.
        return timeZone == null ? DEFAULT_TIME_ZONE : timeZone;
    }

    public long getZoneIdOrDefault()
    {
        // Returns -1 when no zone id is known.
        return zoneId != null ? zoneId : -1L;
    }

    public boolean hasThumbnail()
    {
        // A recycled bitmap counts as having no thumbnail, even though getThumbnail still returns
        // it.
        return thumbnail != null && !thumbnail.isRecycled();
    }

    public Boolean getAudioEnabled()
    {
        // Although the return type is boxed, null is turned into false, so this getter never
        // returns null.
        return audioEnabled != null ? audioEnabled : false;
    }

    public boolean isConnected()
    {
        return connected != null && connected;
    }

    public boolean isConnectedOverWifi()
    {
        if (!isConnected())
        {
            return false;
        }
        else
        {
            // Requires a live connection and an exact, case-sensitive match with CONNECTION_WIFI.
            return connectionType != null && connectionType.equals(CONNECTION_WIFI);
        }
    }

    @Override
    public String toString()
    {
        return "Camera{" +
                "_cameraId=" + cameraId +
                ", _name='" + name + '\'' +
                ", _zoneId=" + zoneId +
                '}';
    }

    public boolean isPrivate()
    {
        return zaltaRio == ZaltaRio.Private;
    }

    public boolean isSettingsAllowed()
    {
        // These three checks pass deviceTypeId to the repository as it is, including
        // UNSET_DEVICE_TYPE when the type was never received.
        return M2Application.getAppComponents().getWizardModelRepository().isSettingsAllowed(deviceTypeId);
    }

    public boolean isLiveViewAllowed()
    {
        return M2Application.getAppComponents().getWizardModelRepository().isLiveViewAllowed(deviceTypeId);
    }

    public boolean isPlaybackAllowed()
    {
        return M2Application.getAppComponents().getWizardModelRepository().isPlaybackAllowed(deviceTypeId);
    }

    /**
     * True when the camera's device type is a doorbell (API family DB11).
     */
    public boolean isDoorbell()
    {
        // False when the device type is not in the repository's list or has no local connection
        // data. The check is made on apiFamilyId, not on the display model.
        CameraHardwareInfo hardwareInfo = findHardwareInfo();
        return hardwareInfo != null && hardwareInfo.isDb11();
    }

    /**
     * True when the camera's device type is reconnected from the phone over its own local
     * connection the way a doorbell is: a Nubo camera (through its troubleshooting wizard).
     */
    public boolean isDoorbellCompatible()
    {
        CameraHardwareInfo hardwareInfo = findHardwareInfo();
        // Despite its name, this checks apiFamilyId against BRAND_NUBO, compared without regard to
        // case, through the same hardware lookup as isDoorbell.
        return hardwareInfo != null && hardwareInfo.isNubo();
    }

    /**
     * The hardware description of this camera's device type from the supported device types, or
     * null when the type is not among them.
     */
    @Nullable
    public CameraHardwareInfo findHardwareInfo()
    {
        // Scans the repository's types in order and returns the first one whose deviceTypeId
        // matches. With an unset type it matches only an entry whose id is -1.
        for (CameraHardwareInfo hardwareInfo : M2Application.getAppComponents().getWizardModelRepository().getTypes())
        {
            if (hardwareInfo.getDeviceTypeId() == deviceTypeId)
            {
                return hardwareInfo;
            }
        }
        return null;
    }

    public boolean isRecording()
    {
        // True when either recording flag is true. A null flag counts as false.
        return isRecordingOnCloud() || isRecordingOnSd();
    }

    public boolean isRecordingOnCloud()
    {
        return recordingOnCloud != null && recordingOnCloud;
    }

    /**
     * Arm modes that Gson reads from a lowercase, uppercase or capitalized JSON value. Each mode
     * carries a display name resource, a description resource and whether it appears in selection
     * lists.
     */
    public enum ZaltaRio
    {
        @SerializedName(value = "disarmed", alternate = {"DISARMED", "Disarmed"})
        Disarmed(R.string.Disarmed, R.string.LiveView, true),
        @SerializedName(value = "armed", alternate = {"ARMED", "Armed"})
        Armed(R.string.Armed, R.string.LiveViewRecordDetectAndNotify, true),
        @SerializedName(value = "silent", alternate = {"SILENT", "Silent"})
        Silent(R.string.Silent, R.string.LiveViewRecordAndDetect, true),
        @SerializedName(value = "custom", alternate = {"CUSTOM", "Custom"})
        Custom(R.string.Scheduled, R.string.FixedSchedule, true),
        @SerializedName(value = "private", alternate = {"PRIVATE", "Private"})
        Private(R.string.Private, R.string.UnknownStatus, false), // not shown in lists
        ;

        @StringRes
        private int _descriptionId;
        @StringRes
        private int _translatedId;
        private boolean _shownInList;

        /**
         * The arguments come in the order name resource, then description resource. This is the
         * reverse of the field declaration order, so keep that in mind when adding modes.
         */
        ZaltaRio(@StringRes final int translatedId, @StringRes final int descriptionId, final boolean shownInList)
        {
            this._translatedId = translatedId;
            this._descriptionId = descriptionId;
            this._shownInList = shownInList;
        }

        @StringRes
        public int getDescriptionId()
        {
            return _descriptionId;
        }

        @StringRes
        public int getTranslatedId()
        {
            return _translatedId;
        }

        public boolean isShownInList()
        {
            return _shownInList;
        }
    }

    /**
     * Recording modes mapped from the exact JSON values "continuous" and "eventBased", each with a
     * display name resource.
     */
    public enum RecordingMode
    {
        @SerializedName("continuous")
        continuous(R.string.Continuous),

        @SerializedName("eventBased")
        eventBased(R.string.DetectionBased);

        @StringRes
        private int _translatedId;

        RecordingMode(@StringRes final int translatedId)
        {
            this._translatedId = translatedId;
        }

        @StringRes
        public int getTranslatedId()
        {
            return _translatedId;
        }
    }
}

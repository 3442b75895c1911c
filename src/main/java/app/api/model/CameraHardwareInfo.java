/*
 * Describes one supported device type as read from JSON: its id, display and sniffer model and
 * brand, its capability flags and its local connection family. isDb11 and isNubo classify the type
 * from localConnection.apiFamilyId alone, and Camera2 reaches them through findHardwareInfo. Every
 * capability flag is a boxed Boolean that its getter turns into a plain boolean, with a missing
 * value read as false.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public class CameraHardwareInfo
{
    public static final String MODEL_DB11 = "DB11";
    public static final String BRAND_NUBO = "Nubo";

    @SerializedName("deviceTypeId")
    public int deviceTypeId;

    @SerializedName("display")
    public DisplayInfo display;
    @SerializedName("sniffer")
    public SnifferInfo sniffer;

    @SerializedName("capabilities")
    public Capabilities capabilities;
    @SerializedName("localConnection")
    public LocalConnection localConnection;

    public Capabilities getCapabilities()
    {
        return capabilities;
    }

    public int getDeviceTypeId()
    {
        return deviceTypeId;
    }

    public DisplayInfo getDisplay()
    {
        return display;
    }

    public LocalConnection getLocalConnection()
    {
        return localConnection;
    }

    public SnifferInfo getSniffer()
    {
        return sniffer;
    }

    public boolean isDb11()
    {
        // False when localConnection or its apiFamilyId is missing. Otherwise the id is compared
        // with MODEL_DB11 without regard to case, so "db11" also matches.
        return localConnection != null && LocalConnection.apiFamilyIdOf(localConnection) != null && LocalConnection.apiFamilyIdOf(localConnection).equalsIgnoreCase(MODEL_DB11);
    }

    public boolean isNubo()
    {
        // Compares apiFamilyId, not DisplayInfo.brand, with BRAND_NUBO, again ignoring case. A
        // missing localConnection or id gives false.
        return localConnection != null && LocalConnection.apiFamilyIdOf(localConnection) != null && LocalConnection.apiFamilyIdOf(localConnection).equalsIgnoreCase(BRAND_NUBO);
    }

    public static class DisplayInfo
    {
        @SerializedName("model")
        public String model;
        @SerializedName("brand")
        public String brand;

        public String getBrand()
        {
            return brand;
        }

        public String getModel()
        {
            return model;
        }
    }

    public static class SnifferInfo
    {
        @SerializedName("model")
        public String model;
        @SerializedName("brand")
        public String brand;

        public String getBrand()
        {
            return brand;
        }

        public String getModel()
        {
            return model;
        }
    }

    public static class LocalConnection
    {
        @SerializedName("apiFamilyId")
        public String apiFamilyId;

        /**
         * Reads the field directly and dereferences its argument, so callers must pass a non-null
         * connection, as isDb11 and isNubo do.
         */
        public static String apiFamilyIdOf(final LocalConnection localConnection)
        {
            return localConnection.apiFamilyId;
        }

        public String getApiFamilyId()
        {
            return apiFamilyId;
        }
    }

    public static class Capabilities
    {
        @SerializedName("wifi")
        public Boolean wifi;
        @SerializedName("microphone")
        public Boolean microphone;
        @SerializedName("panTilt")
        public Boolean panTilt;
        @SerializedName("zoom")
        public Boolean zoom;
        @SerializedName("speaker")
        public Boolean speaker;

        @SerializedName("disableWifi")
        public Boolean disableWifi;
        @SerializedName("forgetWifi")
        public Boolean forgetWifi;
        @SerializedName("saveMultipleWifi")
        public Boolean saveMultipleWifi;

        @SerializedName("provideFirmwareVersion")
        public Boolean provideFirmwareVersion;
        @SerializedName("firmwareUpgrade")
        public Boolean firmwareUpgrade;

        /**
         * Each getter below reads a missing capability as unsupported. For example, disableWifi =
         * null gives false.
         */
        public boolean isDisableWifi()
        {
            return disableWifi != null && disableWifi;
        }

        public boolean isFirmwareUpgrade()
        {
            return firmwareUpgrade != null && firmwareUpgrade;
        }

        public boolean isForgetWifi()
        {
            return forgetWifi != null && forgetWifi;
        }

        public boolean isMicrophone()
        {
            return microphone != null && microphone;
        }

        public boolean isPanTilt()
        {
            return panTilt != null && panTilt;
        }

        public boolean isProvideFirmwareVersion()
        {
            return provideFirmwareVersion != null && provideFirmwareVersion;
        }

        public boolean isSaveMultipleWifi()
        {
            return saveMultipleWifi != null && saveMultipleWifi;
        }

        public boolean isSpeaker()
        {
            return speaker != null && speaker;
        }

        public boolean isWifi()
        {
            return wifi != null && wifi;
        }

        public boolean isZoom()
        {
            return zoom != null && zoom;
        }
    }
}

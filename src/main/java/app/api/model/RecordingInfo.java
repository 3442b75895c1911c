/*
 * Describes a recording as the server returns it: cloud and SD-card recording status, connection
 * type, snapshot and mobile-count flags, and a nested object holding stream addresses. The two URL
 * getters go through the static helpers of StreamUrls, which return null when the urls object was
 * missing from the JSON.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

import app.state.RecordingPlanStatus;
import app.state.SdCardStatus;

public class RecordingInfo {

    @SerializedName("cloudRecStatus")
    public RecordingPlanStatus cloudRecStatus;

    @SerializedName("connectionType")
    public String connectionType;

    @SerializedName("hasSnapshot")
    public boolean hasSnapshot;

    @SerializedName("isCountedMobile")
    public boolean isCountedMobile;

    @SerializedName("sdRecStatus")
    public SdCardStatus sdRecStatus;

    @SerializedName("urls")
    public StreamUrls urls;

    public RecordingPlanStatus getCloudRecStatus() {
        return cloudRecStatus;
    }

    public String getConnectionType() {
        return connectionType;
    }

    public String getMp4HttpsUrl() {
        return StreamUrls.extractMp4HttpsUrl(urls);
    }

    public String getRtspSslUrl() {
        return StreamUrls.extractRtspSslUrl(urls);
    }

    public SdCardStatus getSdRecStatus() {
        return sdRecStatus;
    }

    public StreamUrls getUrls() {
        return urls;
    }

    public boolean hasSnapshot() {
        return hasSnapshot;
    }

    public boolean isCountedMobile() {
        return isCountedMobile;
    }

    /**
     * Nested JSON object with the RTSP-over-SSL and MP4-over-HTTPS addresses; either one is null
     * if its key is missing.
     */
    public static class StreamUrls {

        @SerializedName("rtspSsl")
        public String rtspSslUrl;

        @SerializedName("mp4Https")
        public String mp4HttpsUrl;

        /**
         * Null-tolerant accessor: a null urls gives null instead of a NullPointerException.
         */
        public static String extractRtspSslUrl(final StreamUrls urls) {
            return urls == null ? null : urls.rtspSslUrl;
        }

        public static String extractMp4HttpsUrl(final StreamUrls urls) {
            return urls == null ? null : urls.mp4HttpsUrl;
        }

    }

}

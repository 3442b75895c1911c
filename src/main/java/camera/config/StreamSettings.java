/*
 * Gson model for a camera's recording (rec) and live stream video settings. Each is wrapped in an
 * entry under a "video" key, giving the JSON shape {"rec":{"video":{...}},"live":{"video":{...}}}.
 */
package camera.config;

import com.google.gson.annotations.SerializedName;

public class StreamSettings {
    @SerializedName("rec")
    StreamEntry rec;
    @SerializedName("live")
    StreamEntry live;

    public static class StreamEntry {
        @SerializedName("video")
        VideoSettings video;

        public StreamEntry(VideoSettings video) {
            this.video = video;
        }

        public VideoSettings getVideo() {
            return video;
        }
    }

    public static class VideoSettings {
        /**
         * Boxed fields let unset values stay null and be left out of Gson's output; the setters
         * return this for chaining.
         */
        @SerializedName("resolution")
        String resolution;
        @SerializedName("framerate")
        Integer framerate;
        @SerializedName("maxBitRate")
        Integer maxBitRate;

        public Integer getFramerate() {
            return framerate;
        }

        public Integer getMaxBitRate() {
            return maxBitRate;
        }

        public String getResolution() {
            return resolution;
        }

        public VideoSettings setFramerate(Integer frameRate) {
            this.framerate = frameRate;
            return this;
        }

        public VideoSettings setMaxBitRate(Integer maxBitRate) {
            this.maxBitRate = maxBitRate;
            return this;
        }

        public VideoSettings setResolution(String resolution) {
            this.resolution = resolution;
            return this;
        }
    }

    /**
     * Returns null both when the live entry is absent and when the entry has no video.
     */
    public VideoSettings getLiveVideo() {
        return this.live != null ? this.live.getVideo() : null;
    }

    public VideoSettings getRecordingVideo() {
        return this.rec != null ? this.rec.getVideo() : null;
    }

    /**
     * Replaces the whole live entry with a new one around the given settings. Passing null still
     * leaves an entry, with a null video, which Gson writes as an empty object instead of omitting
     * the key.
     */
    public StreamSettings setLiveVideo(VideoSettings video) {
        this.live = new StreamEntry(video);
        return this;
    }

    public StreamSettings setRecordingVideo(VideoSettings video) {
        this.rec = new StreamEntry(video);
        return this;
    }
}

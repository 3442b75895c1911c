/*
 * Gson model for the recording and live video profiles a camera offers, keyed by profile name;
 * getProfile turns one raw recording entry into a typed ResolutionProfile.
 */
package camera.config;

import com.google.gson.annotations.SerializedName;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoProfiles {
    /**
     * The inner maps are untyped, so Gson fills them with JSON numbers as Double, which is why
     * getProfile casts to double before narrowing.
     */
    @SerializedName("rec")
    private Map<String, Map> rec;
    @SerializedName("live")
    private Map<String, Map> live;

    public class ResolutionProfile {
        @SerializedName("width")
        private int width;
        @SerializedName("height")
        private int height;
        @SerializedName("framerates")
        List<Integer> frameRates = null;

        public List<Integer> getFrameRates() {
            return frameRates;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        public void setFrameRates(List<Integer> frameRates) {
            this.frameRates = frameRates;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWidth(int width) {
            this.width = width;
        }
    }

    public ResolutionProfile getProfile(String name) {
        ResolutionProfile profile = new ResolutionProfile();
        // name must be one of getProfileNames(); otherwise profileMap is null and the next line
        // throws NullPointerException, as does a missing width or height key.
        Map profileMap = this.rec.get(name);

        double width = (double) profileMap.get("width");
        double height = (double) profileMap.get("height");

        profile.setWidth((int) width);
        profile.setHeight((int) height);
        // fromIterable runs on the calling thread, so blockingGet returns at once; intValue
        // truncates, so [15.0, 29.97] becomes [15, 29].
        profile.setFrameRates(Observable.fromIterable((ArrayList<Double>) profileMap.get("framerates"))
                .map(Double::intValue)  // Converts double to integer
                .toList()
                .blockingGet());

        return profile;
    }

    public List<String> getProfileNames() {
        return new ArrayList<>(this.rec.keySet());
    }


}

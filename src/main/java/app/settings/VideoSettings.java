/*
 * Maps each video setting type to its title, description, display labels and the camera API call
 * that applies a chosen option. Callers pass one of the eight VideoSettingType ints and, for
 * labels and applySetting, option strings as reported by the camera. Labels translate the known
 * option values and fall back to the raw value. applySetting turns an option string into the
 * matching ImageSettings, StreamSettings or recording-mode request, so the keys of the label map,
 * not the labels, are what it takes.
 */
package app.settings;

import android.content.Context;

import androidx.annotation.IntDef;

import com.norlenex.nubo.R;

import com.norlenex.nubo.data.network.service.camera.CameraApi;

import camera.config.ImageSettings;
import camera.config.StreamSettings;

import app.api.model.Camera2;

import io.reactivex.Completable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class VideoSettings {
    /**
     * Restricts int parameters to the constants below for lint checks only; with SOURCE retention
     * the annotation is gone at runtime, so any int can still reach the switches.
     */
    @IntDef({ROTATE_IMAGE, ANTI_FLICKERING, BACKLIGHT_COMPENSATION, DAY_NIGHT_MODE, RECORDING_SETTINGS, RESOLUTION, FRAMES_PER_SECOND, MAXIMUM_BANDWIDTH})
    @Retention(RetentionPolicy.SOURCE)
    public @interface VideoSettingType {}

    public final static int ROTATE_IMAGE = 1;
    public final static int ANTI_FLICKERING = 2;
    public final static int BACKLIGHT_COMPENSATION = 3;
    public final static int DAY_NIGHT_MODE = 4;
    public final static int RECORDING_SETTINGS = 5;
    public final static int RESOLUTION = 6;
    public final static int FRAMES_PER_SECOND = 7;
    public final static int MAXIMUM_BANDWIDTH = 8;

    /**
     * Bandwidth bounds and step in the unit that buildOptionLabels labels as kb/s.
     */
    public final static int MIN_BANDWIDTH = 128;
    public final static int MAX_BANDWIDTH = 2048;
    public final static int BANDWIDTH_STEP = 128;

    /**
     * Counts from 128 to 2048 inclusive in steps of 128, giving 16 strings: "128", "256", ...,
     * "2048".
     */
    public static List<String> bandwidthOptions() {
        List<String> result = new ArrayList<>();

        for (int bandwidth = MIN_BANDWIDTH; bandwidth <= MAX_BANDWIDTH; bandwidth += BANDWIDTH_STEP) {
            result.add(Integer.toString(bandwidth));
        }

        return result;
    }

    /**
     * RESOLUTION, FRAMES_PER_SECOND and any unknown value fall through to the empty string.
     */
    public static String getSettingDescription(Context context, @VideoSettingType int videoSetting) {
        switch (videoSetting) {
            case ROTATE_IMAGE:
                return context.getString(R.string.RotateImageDescription);
            case ANTI_FLICKERING:
                return context.getString(R.string.AntiFlickeringDescription);
            case BACKLIGHT_COMPENSATION:
                // Joins the three mode descriptions into one text, one per line.
                return String.format("%s\n%s\n%s",
                        context.getString(R.string.BlcCompensationDescription),
                        context.getString(R.string.HlcCompensationDescription),
                        context.getString(R.string.WdrCompensationDescription)
                        );
            case DAY_NIGHT_MODE:
                return String.format("%s\n%s\n%s",
                        context.getString(R.string.ModeAutoDescription),
                        context.getString(R.string.ModeDayDescription),
                        context.getString(R.string.ModeNightDescription)
                        );
            case RECORDING_SETTINGS:
                return context.getString(R.string.ConfigureYourCameraDetections);
            case MAXIMUM_BANDWIDTH:
                return context.getString(R.string.MaxBandwidthDescription);
            default:
                return "";
        }
    }

    /**
     * Returns a map from each raw option to its display label. Input order is lost because the
     * result is a HashMap, and duplicate options collapse into one key. A setting type matched by
     * no case yields an empty map.
     */
    public static Map<String, String> buildOptionLabels(Context context, @VideoSettingType int videoSetting, List<String> options) {
        // optionSet tracks the options not yet given a translated label, so only the leftovers
        // reach the fallback loop.
        Set<String> optionSet = new HashSet<>(options);
        Map<String, String> result = new HashMap<>(options.size());

        switch (videoSetting) {
            case ROTATE_IMAGE:
            case RESOLUTION:
            case FRAMES_PER_SECOND: {
                    // These values are shown unchanged, for example "90" maps to "90".
                    for (String option : options) {
                        result.put(option, option);
                    }
                }
                break;
            case ANTI_FLICKERING: {
                    // Matching is case-sensitive: "50hz" gets "50 Hz", while "50HZ" would go to
                    // the raw fallback. Example: ["50hz", "indoor"] gives {"50hz"="50 Hz",
                    // "indoor"="indoor"}.
                    if (options.contains("50hz")) {
                        optionSet.remove("50hz");
                        result.put("50hz", "50 Hz");
                    }
                    if (options.contains("60hz")) {
                        optionSet.remove("60hz");
                        result.put("60hz", "60 Hz");
                    }
                    if (options.contains("auto")) {
                        optionSet.remove("auto");
                        result.put("auto", context.getString(R.string.ModeAuto));
                    }
                    if (options.contains("outdoor")) {
                        optionSet.remove("outdoor");
                        result.put("outdoor", context.getString(R.string.Outdoor));
                    }
                    // Fallback for options that are not handled explicitly.
                    for (String option : optionSet) {
                        result.put(option, option);
                    }
                }
                break;
            case BACKLIGHT_COMPENSATION: {
                    if (options.contains("off")) {
                        optionSet.remove("off");
                        result.put("off", context.getString(R.string.OffNoCompensation));
                    }
                    if (options.contains("blc")) {
                        optionSet.remove("blc");
                        result.put("blc", context.getString(R.string.BlcCompensation));
                    }
                    if (options.contains("hlc")) {
                        optionSet.remove("hlc");
                        result.put("hlc", context.getString(R.string.HlcCompensation));
                    }
                    if (options.contains("wdr")) {
                        optionSet.remove("wdr");
                        result.put("wdr", context.getString(R.string.WdrCompensation));
                    }
                    for (String option : optionSet) {
                        result.put(option, option);
                    }
                }
                break;
            case DAY_NIGHT_MODE: {
                    // Here the keys are capitalised ("Auto", "Day", "Night"), unlike the
                    // lower-case keys of the other settings.
                    if (options.contains("Auto")) {
                        optionSet.remove("Auto");
                        result.put("Auto", context.getString(R.string.ModeAuto));
                    }
                    if (options.contains("Day")) {
                        optionSet.remove("Day");
                        result.put("Day", context.getString(R.string.ModeDay));
                    }
                    if (options.contains("Night")) {
                        optionSet.remove("Night");
                        result.put("Night", context.getString(R.string.ModeNight));
                    }
                    for (String option : optionSet) {
                        result.put(option, option);
                    }
                }
                break;
            case MAXIMUM_BANDWIDTH: {
                    for (String option : options) {
                        // Appends the unit, so "256" is labelled "256 kb/s".
                        result.put(option, String.format("%s %s", option, "kb/s"));
                    }
                }
                break;
            case RECORDING_SETTINGS: {
                    // Ignores the passed options and always offers exactly the continuous and
                    // event-based modes, keyed by enum name so that applySetting can turn them
                    // back with valueOf.
                    Camera2.RecordingMode continuousMode = Camera2.RecordingMode.continuous;
                    result.put(continuousMode.name(), context.getString(continuousMode.getTranslatedId()));
                    Camera2.RecordingMode eventBasedMode = Camera2.RecordingMode.eventBased;
                    result.put(eventBasedMode.name(), context.getString(eventBasedMode.getTranslatedId()));
                }
                break;
        }

        return result;
    }

    /**
     * Unlike getSettingDescription, all eight types have a title; only unknown values get the
     * empty string.
     */
    public static String getSettingTitle(Context context, @VideoSettingType int videoSetting) {
        switch (videoSetting) {
            case ROTATE_IMAGE:
                return context.getString(R.string.RotateImage);
            case ANTI_FLICKERING:
                return context.getString(R.string.AntiFlickering);
            case BACKLIGHT_COMPENSATION:
                return context.getString(R.string.BacklightCompensation);
            case DAY_NIGHT_MODE:
                return context.getString(R.string.DayNightMode);
            case RECORDING_SETTINGS:
                return context.getString(R.string.RecordingSettings);
            case RESOLUTION:
                return context.getString(R.string.Resolution);
            case FRAMES_PER_SECOND:
                return context.getString(R.string.FramesPerSecond);
            case MAXIMUM_BANDWIDTH:
                return context.getString(R.string.MaximumBandwidth);
        }

        return "";
    }

    /**
     * Builds a request holding only the one changed field and returns the service's Completable.
     * Numeric settings parse the option with Integer.parseInt and RECORDING_SETTINGS uses
     * RecordingMode.valueOf, so a malformed option throws here at call time instead of arriving as
     * a Completable error.
     */
    public static Completable applySetting(CameraApi cameraService, long cameraId, @VideoSettingType int videoSetting, String option) {
        switch (videoSetting) {
            case ROTATE_IMAGE:
                return cameraService.updateVideoSettings(cameraId, new ImageSettings().setRotation(Integer.parseInt(option)));
            case ANTI_FLICKERING:
                // Anti-flickering options are sent unchanged as the exposure value.
                return cameraService.updateVideoSettings(cameraId, new ImageSettings().setExposure(option));
            case BACKLIGHT_COMPENSATION:
                return cameraService.updateVideoSettings(cameraId, new ImageSettings().setBacklight(option));
            case DAY_NIGHT_MODE:
                // Day/night options are sent unchanged as the manual night-view value.
                return cameraService.updateVideoSettings(cameraId, new ImageSettings().setManualNightview(option));
            case RECORDING_SETTINGS:
                return cameraService.setArmAndRecordingMode(cameraId, null, Camera2.RecordingMode.valueOf(option));
            case RESOLUTION:
                // Resolution, frame rate and bandwidth all go into the recording-video section of
                // the footage settings rather than into the image settings.
                return cameraService.updateFootageSettings(cameraId, new StreamSettings().setRecordingVideo(new StreamSettings.VideoSettings().setResolution(option)));
            case FRAMES_PER_SECOND:
                return cameraService.updateFootageSettings(cameraId, new StreamSettings().setRecordingVideo(new StreamSettings.VideoSettings().setFramerate(Integer.parseInt(option))));
            case MAXIMUM_BANDWIDTH:
                return cameraService.updateFootageSettings(cameraId, new StreamSettings().setRecordingVideo(new StreamSettings.VideoSettings().setMaxBitRate(Integer.parseInt(option))));
            default:
                // Unknown types fail lazily: the error reaches the subscriber instead of being
                // thrown.
                return Completable.error(new IllegalArgumentException("Unknown video setting: " + videoSetting));
        }
    }
}

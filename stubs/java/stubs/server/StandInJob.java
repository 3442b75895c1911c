/*
 * Stand-in for the cloud service the app talks to (test support, not app code). That service
 * commands the cameras and so is not rebuilt. This file: one server job
 * (camera Wi-Fi change, firmware upgrade, daily video summary). The real service runs these on
 * the cameras; here a job only walks through a few steps, one per poll or timer tick, and then
 * applies its result to the in-memory state.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/** One job; StandInState advances it and announces every step on the jobs topic. */
final class StandInJob {

    static final String WIFI_ADD = "camera.wifi.addNetwork";
    static final String WIFI_CONNECT = "camera.wifi.connectNetwork";
    static final String WIFI_ENABLE = "camera.wifi.enableOrDisable";
    static final String FIRMWARE_UPGRADE = "camera.firmware.upgrade";
    static final String VIDEO_SUMMARY = "camera.video.summary";

    /** Steps until a job is finished: pending, running, running, done. */
    static final int LAST_STEP = 3;
    /** A firmware upgrade walks the UpgradeStatus constants, one per step. */
    static final String[] UPGRADE_STEPS = {"Initializing", "Uploading", "Upgrading", "Restarting", "Ping", "Success"};
    /**
     * summaryStatus of a daily summary per step, as DailySummaryActivity.onStatusChanged reads it;
     * the last step is "Success" (with httpsUrl) or "Error" (not enough smart detection events).
     */
    static final String[] SUMMARY_STEPS = {"Initializing", "Retrieving", "Generating", "Success"};
    /** Event types that count as smart detection for a daily summary (or any event with a category). */
    static final List<String> SMART_DETECTION_TYPES = List.of("personDetected");

    final String id;
    final String type;
    final long cameraId;
    final int accountId;
    final JsonObject details;
    final long created = System.currentTimeMillis();
    long updated = created;
    int step;
    boolean failed;
    /** errorCode of a failed job. */
    String failure = "jobFailed";

    StandInJob(String id, String type, long cameraId, int accountId, JsonObject details) {
        this.id = id;
        this.type = type;
        this.cameraId = cameraId;
        this.accountId = accountId;
        this.details = details;
    }

    int lastStep() {
        return FIRMWARE_UPGRADE.equals(type) ? UPGRADE_STEPS.length - 1 : LAST_STEP;
    }

    boolean isFinished() {
        return step >= lastStep();
    }

    String status() {
        if (step == 0) {
            return "pending";
        }
        if (!isFinished()) {
            return "running";
        }
        return failed ? "failed" : "completed";
    }

    /** Applies the job's result to the state; a details flag "fail": true makes it fail instead. */
    void finish(StandInState s) {
        updated = System.currentTimeMillis();
        failed = StandInState.bool(details, "fail") || !s.cameras.containsKey(cameraId);
        JsonObject cam = s.cameras.get(cameraId);
        if (cam == null) {
            return;
        }
        if (VIDEO_SUMMARY.equals(type) && !failed && smartDetectionEvents(s) == 0) {
            failed = true;
            failure = "notEnoughEvents";
        }
        if (FIRMWARE_UPGRADE.equals(type)) {
            JsonObject fw = cam.getAsJsonObject("firmware");
            fw.remove("upgradingJob");
            if (!failed) {
                fw.add("currentVersion", fw.get("targetVersion"));
            }
            for (JsonObject session : s.upgradeSessions.getOrDefault(cameraId, List.of())) {
                if (id.equals(StandInState.str(session, "jobId", null))) {
                    session.addProperty("status", failed ? "Error" : "Success");
                    session.addProperty("isActive", false);
                    session.addProperty("finishedOn", StandInState.formatTime(updated));
                }
            }
            s.announceCamera(cameraId, "updates");
        } else if (!failed && (WIFI_ADD.equals(type) || WIFI_CONNECT.equals(type) || WIFI_ENABLE.equals(type))) {
            List<JsonObject> saved = s.savedWifi.get(cameraId);
            String networkId = StandInState.str(details, "networkId", null);
            if (WIFI_ADD.equals(type)) {
                JsonObject n = new JsonObject();
                n.addProperty("id", networkId);
                n.addProperty("ssid", StandInState.str(details, "ssid", "network"));
                n.addProperty("enabled", true);
                n.addProperty("preferred", false);
                saved.add(n);
            }
            if (WIFI_ADD.equals(type) || WIFI_CONNECT.equals(type)) {
                for (JsonObject n : saved) {
                    boolean hit = n.get("id").getAsString().equals(networkId);
                    n.addProperty("preferred", hit);
                    if (hit) {
                        cam.add("ssid", n.get("ssid"));
                    }
                }
            } else {
                boolean enabled = !"false".equalsIgnoreCase(StandInState.str(details, "enabled", "true"));
                cam.addProperty("wifiEnabled", enabled);
                for (JsonObject n : saved) {
                    if (networkId == null || n.get("id").getAsString().equals(networkId)) {
                        n.addProperty("enabled", enabled);
                    }
                }
            }
        }
    }

    /** Where the finished summary video is served (GET, token optional). */
    String summaryUrl(StandInState s) {
        return s.baseUrl() + "/rest/v2.1/cameras/" + cameraId + "/jobs/" + id + "/summary.mp4";
    }

    /** True for a daily summary that finished with a video. */
    boolean hasSummaryVideo() {
        return VIDEO_SUMMARY.equals(type) && isFinished() && !failed;
    }

    /**
     * The summary's time window: jobDetails {minTimestamp, maxTimestamp} as the app's TimeWindow
     * sends them, else the 24 hours before the job was created.
     */
    long[] summaryWindow() {
        JsonObject w = details.has("jobDetails") && details.get("jobDetails").isJsonObject()
                ? details.getAsJsonObject("jobDetails") : new JsonObject();
        Long max = StandInState.parseTime(StandInState.str(w, "maxTimestamp", null));
        Long min = StandInState.parseTime(StandInState.str(w, "minTimestamp", null));
        long to = max == null ? created : max;
        return new long[]{min == null ? to - 24 * 60 * 60 * 1000L : min, to};
    }

    /** Smart detection events of the camera inside the summary's window. */
    int smartDetectionEvents(StandInState s) {
        long[] w = summaryWindow();
        int n = 0;
        for (JsonObject e : s.events) {
            long t = e.get("time").getAsLong();
            if (e.get("cameraId").getAsLong() == cameraId && t >= w[0] && t <= w[1]
                    && (SMART_DETECTION_TYPES.contains(e.get("type").getAsString()) || e.has("category"))) {
                n++;
            }
        }
        return n;
    }

    JsonObject toJson(StandInState s) {
        JsonObject o = new JsonObject();
        o.addProperty("jobId", id);
        o.addProperty("id", id);
        o.addProperty("type", type);
        o.addProperty("jobType", type);
        o.addProperty("cameraId", cameraId);
        o.addProperty("accountId", accountId);
        o.addProperty("status", status());
        o.addProperty("completed", isFinished() && !failed);
        o.addProperty("failed", isFinished() && failed);
        o.addProperty("finished", isFinished());
        o.addProperty("createdAt", StandInState.formatTime(created));
        o.addProperty("updatedAt", StandInState.formatTime(updated));
        JsonObject jd = new JsonObject();
        JsonObject sd = new JsonObject();
        if (FIRMWARE_UPGRADE.equals(type)) {
            JsonObject cam = s.cameras.get(cameraId);
            JsonObject fw = cam == null ? new JsonObject() : cam.getAsJsonObject("firmware");
            jd.addProperty("currentVersion", StandInState.str(details, "currentVersion",
                    StandInState.str(fw, "currentVersion", null)));
            jd.addProperty("targetVersion", StandInState.str(fw, "targetVersion", null));
            // UpgradeStatus constant names, which Gson reads without annotations.
            sd.addProperty("upgradeStatus", isFinished() && failed ? "Error" : UPGRADE_STEPS[Math.min(step, lastStep())]);
            JsonObject progress = new JsonObject();
            progress.addProperty("current", Math.min(step, lastStep()) * 100L / lastStep());
            progress.addProperty("total", 100L);
            sd.add("progress", progress);
            sd.addProperty("successful", isFinished() && !failed);
        } else if (VIDEO_SUMMARY.equals(type)) {
            if (details.has("jobDetails") && details.get("jobDetails").isJsonObject()) {
                jd = details.getAsJsonObject("jobDetails").deepCopy();
            } else {
                long[] w = summaryWindow();
                jd.addProperty("minTimestamp", StandInState.formatTime(w[0]));
                jd.addProperty("maxTimestamp", StandInState.formatTime(w[1]));
            }
            boolean done = isFinished() && !failed;
            sd.addProperty("summaryStatus", isFinished() && failed ? "Error" : SUMMARY_STEPS[Math.min(step, LAST_STEP)]);
            sd.addProperty("successful", done);
            if (done) {
                // DailySummaryPresenter downloads this URL (with the user's Authorization header).
                sd.addProperty("httpsUrl", summaryUrl(s));
            }
        } else {
            jd.addProperty("camera.wifi.network.id", StandInState.str(details, "networkId", null));
            jd.addProperty("ssid", StandInState.str(details, "ssid", null));
            JsonElement enabled = details.get("enabled");
            if (enabled != null && enabled.isJsonPrimitive()) {
                jd.addProperty("enabled", !"false".equalsIgnoreCase(enabled.getAsString()));
            }
            jd.addProperty("keyProvided", details.has("password"));
            sd.addProperty("status", status());
            sd.addProperty("successful", isFinished() && !failed);
            sd.addProperty("progress", Math.min(step, LAST_STEP) * 100 / LAST_STEP);
        }
        if (isFinished() && failed) {
            sd.addProperty("successful", false);
            sd.addProperty("errorCode", failure);
            sd.addProperty("message", "notEnoughEvents".equals(failure)
                    ? "Not enough smart detection events within the time window" : "The camera did not complete the job");
        }
        o.add("jobDetails", jd);
        o.add("statusDetails", sd);
        return o;
    }
}

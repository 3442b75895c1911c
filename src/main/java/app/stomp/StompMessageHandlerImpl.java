package app.stomp;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.norlenex.nubo.data.model.events.CameraEvent;
import com.norlenex.nubo.data.model.zone.Zone;

import app.api.model.Camera2;
import app.api.model.SdCardInfo;
import app.events.JobManager;
import app.events.ResultListener;
import app.firmware.FirmwareUpgradeEvent;
import app.camera.status.VideoSummary;
import jobs.ServerJob;
import app.logging.LogUtil;
import sim.SimCard2;
import app.stomp2.GenericExchangeMessage;
import app.json.GsonProvider;
import camera.wifi2.WifiJob;
import data.recordings.Recording2;

public class StompMessageHandlerImpl implements MessageHandler {

	/**
	 * These are compared against the message action, not the group. JOBS equals the "jobs" group
	 * name used in dispatch.
	 */
	public static final String UPDATES = "updates";
	public static final String STATUS = "status";
	public static final String DELETES = "deletes";
	public static final String MODE = "mode";

	public static final String JOBS = "jobs";
	public static final String EVENTS_V24 = "events_v24";
	public static final String RECORDINGS = "recordings";
	public static final String DELETED_RECORDINGS = "deletedrecordings";
	public static final String SIM_STATUS = "simstatus";
	public static final String SD_STATUS = "sdstatus";


	public static final String TAG = "StompMessageHandlerImpl";
	/**
	 * This stays null until setListeners is called. Every access first goes through a null check,
	 * so messages arriving earlier are dropped.
	 */
	public JobManager listenersHolder; // holds listeners for data
	public Gson gson = GsonProvider.getGson();


	public StompMessageHandlerImpl() {
		//default
	}

	/**
	 * Sets the holder of the data listeners
	 *
	 * @param listenersHolder listeners holder instance
	 */
	@Override
	public void setListeners(JobManager listenersHolder) {
		this.listenersHolder = listenersHolder;
	}

	/**
	 * Parsing message from stomp which is send to the topic we listen to
	 *
	 * @param message received and wrapped Json as a stomp message
	 */
	@Override
	public void dispatch(GenericExchangeMessage message) {
		String group = message.getType();
		String type = message.getAction();
		LogUtil.logVerbose(TAG, "parseMessageFromStomp():: group["
								+ group + "]  ==  type["
								+ type + "]  ==  body: [" + message.getBody() + "]");


		if (type == null) return;
		// The group must be non-null, because a switch on a null String throws
		// NullPointerException. Only a null action is screened out above.
		switch (group) {
			case "cameras": {
				// Only ids made of an optional minus and digits reach the camera parser. Any other
				// id drops the message without a log. A digit string beyond int range, such as
				// 3000000000, still passes this check and makes parseInt throw
				// NumberFormatException, which nothing here catches.
				if (message.getResourceId().matches("-?\\d+")) {
					int id = Integer.parseInt(message.getResourceId());
					parseCameraMessage2(type, message.getBody(), id);
				}
				break;
			}
			case "jobs": {
				parseJobMessage2(type, message.getBody());
				break;
			}

			case "zones": {
				parseZoneMessage2(type, message.getBody());
				break;
			}

			default: {
				LogUtil.logFatal(TAG, "parseMessageFromStomp()::Unsupported group: " + group);
				break;
			}
		}
	}

	/**
	 * Remove job listener from list holder
	 *
	 * @param jobId id of the job
	 */
	@Override
	public void removeSubscription(String jobId) {
		if (listenersHolder == null) {
			LogUtil.logFatal(TAG, "removeListener()::Base holder is null");
			return;
		}
		listenersHolder.removeJobListener(jobId);
	}

	/**
	 * Add job listener to list holder
	 *
	 * @param jobId id of the job
	 * @param listener listener for the job
	 */
	@Override
	public void addSubscription(String jobId, ResultListener listener) {
		if (listenersHolder == null) {
			LogUtil.logFatal(TAG, "addListener()::Base holder is null");
			return;
		}
		listenersHolder.addJobListener(jobId, listener);
	}

	/**
	 * Is delete listener attached
	 */
	public final boolean hasDeletesListener() {
		return listenersHolder != null
			   && listenersHolder.getDataListener() != null;
	}

	/**
	 * Is update listener attached
	 */
	public final boolean hasUpdatesListener() {
		// Camera updates use getStatusListener, and parseCameraMessage2 calls the same getter.
		// Each has*Listener pairing must change together with its use in the parsers.
		return listenersHolder != null
			   && listenersHolder.getStatusListener() != null;
	}

	/**
	 * Is events listener attached
	 */
	public final boolean hasEventsListener() {
		return listenersHolder != null
			   && listenersHolder.getCameraListener() != null;
	}


	/**
	 * Is listener for the given job attached
	 */
	public final boolean hasGenericJobListener(String jobId) {
		Log.d(TAG, "isGenericJobListenerAttached():: jobId: " + jobId);
		return listenersHolder != null
			   && listenersHolder.getJobListener(jobId) != null;
	}

	public final boolean hasDeletedRecordingsListener() {
		return listenersHolder != null
			   && listenersHolder.getItemListener() != null;
	}

	public final boolean hasRecordingsListener() {
		return listenersHolder != null
			   && listenersHolder.getItemUpdateListener() != null;
	}

	public final boolean hasSdStatusListener() {
		return listenersHolder != null
			   && listenersHolder.getResponseListener() != null;
	}

	public final boolean hasJobsListener() {
		return listenersHolder != null
			   && listenersHolder.getModelListener() != null;
	}


	public final boolean hasSimStatusListener() {
		return listenersHolder != null
			   && listenersHolder.getMessageListener() != null;
	}

	/**
	 * Is zone delete listener attached
	 */
	public final boolean hasZoneDeletesListener() {
		return listenersHolder != null
			   && listenersHolder.getZoneChangedListener() != null;
	}

	/**
	 * Is zone update listener attached
	 */
	public final boolean hasZoneUpdatesListener() {
		return listenersHolder != null
			   && listenersHolder.getZoneSelectedListener() != null;
	}

	/**
	 * Parsing Camera json which was send to the topic
	 *
	 * @param messageType type of the message
	 * @param body json body
	 * @param id camera id
	 */
	public final void parseCameraMessage2(String messageType, String body, int id) {

		// Only JsonParseException is caught. Exceptions thrown by a listener's onResult propagate
		// to the caller.
		try {
			// Callers must pass a non-null type. dispatch guarantees this by returning early on a
			// null action.
			switch (messageType) {
				// MODE, STATUS and UPDATES fall through, so all three are parsed as Camera2 and go
				// to the same updates listener.
				case MODE:
				case STATUS:
				case UPDATES: {
					if (hasUpdatesListener()) {
						Camera2 update = gson.fromJson(body, Camera2.class);
						listenersHolder.getStatusListener().onStatus(update);
					}
					break;
				}

				case DELETES: {
					if (hasDeletesListener()) {
						Camera2 delete = gson.fromJson(body, Camera2.class);
						listenersHolder.getDataListener().onData(delete);
					}
					break;
				}

				case JOBS: {
					if (hasJobsListener()) {
						ServerJob job = gson.fromJson(body, ServerJob.class);
						listenersHolder.getModelListener().onModel(job);
						// The job goes to the model listener first and is then routed by job id as
						// well. That second routing happens only when a jobs listener is attached.
						// JOBS is an action parseJobMessage2 accepts.
						parseJobMessage2(messageType, body);
					}
					break;
				}

				case EVENTS_V24: {
					if (hasEventsListener()) {
						CameraEvent event = gson.fromJson(body, CameraEvent.class);
						listenersHolder.getCameraListener().onCameraEvent(event);
					}
					break;
				}

				case RECORDINGS: {
					if (hasRecordingsListener()) {
						Recording2 recording = gson.fromJson(body, Recording2.class);
						listenersHolder.getItemUpdateListener().onItemUpdate(recording);
					}
					break;
				}

				case DELETED_RECORDINGS: {
					if (hasDeletedRecordingsListener()) {
						Recording2 recording = gson.fromJson(body, Recording2.class);
						listenersHolder.getItemListener().onItem(recording);
					}
					break;
				}

				case SIM_STATUS: {
					if (hasSimStatusListener()) {
						SimCard2 sim = gson.fromJson(body, SimCard2.class);
						listenersHolder.getMessageListener().onMessage(sim);
					}
					break;
				}

				case SD_STATUS: {
					if (hasSdStatusListener()) {
						SdCardInfo sd = gson.fromJson(body, SdCardInfo.class);
						// SD status is the only camera message that also hands the camera id to
						// its listener.
						listenersHolder.getResponseListener().onResponse(sd, id);
					}
					break;
				}

				default: {
					LogUtil.logFatal(TAG, "parseCameraMessage()::Unsupported message type: " + messageType);
					break;
				}
			}

		} catch (JsonParseException err) {
			LogUtil.logError(TAG, "parseCameraMessage()::", err);
		}
	}


	/**
	 * Parsing Job json which was send to the topic
	 *
	 * @param messageType type of the message
	 * @param body json body
	 */
	public final void parseJobMessage2(final String messageType, String body) {
		Log.d(TAG, "parseJobMessage():: messageType: " + messageType + " body: " + body);
		try {
			switch (messageType) {
				case UPDATES:
				case JOBS: {

					// The body is first parsed as a plain ServerJob only to read its id and type.
					// Gson returns null for an empty body, so getJobId would then throw. The body
					// must hold a JSON object.
					ServerJob job = gson.fromJson(body, ServerJob.class);
					if (hasGenericJobListener(job.getJobId())) {
						// The job is parsed generically first, so re-parse it by its type

						if (WifiJob.isWifiJobType(job.getType())) {
							WifiJob parsedJob = gson.fromJson(body, WifiJob.class);
							listenersHolder.getJobListener(job.getJobId()).onResult(parsedJob);
						}
						if (FirmwareUpgradeEvent.isFirmwareUpgrade(job.getType())) {
							FirmwareUpgradeEvent parsedJob = gson.fromJson(body, FirmwareUpgradeEvent.class);
							listenersHolder.getJobListener(job.getJobId()).onResult(parsedJob);
						}
						if (VideoSummary.isVideoSummaryType(job.getType())) {
							VideoSummary parsedJob = gson.fromJson(body, VideoSummary.class);
							listenersHolder.getJobListener(job.getJobId()).onResult(parsedJob);
						}
					}
					break;
				}

				default: {
					LogUtil.logFatal(TAG, "parseJobMessage()::Unsupported message type: " + messageType);
					break;
				}
			}

		} catch (JsonParseException err) {
			LogUtil.logError(TAG, "parseJobMessage()::", err);
		}
	}

	/**
	 * Parsing Zone json which was send to the topic
	 *
	 * @param messageType type of the message
	 * @param body json body
	 */
	public final void parseZoneMessage2(String messageType, String body) {

		try {
			switch (messageType) {
				case UPDATES: {
					if (hasZoneUpdatesListener()) {
						Zone zone = gson.fromJson(body, Zone.class);
						listenersHolder.getZoneSelectedListener().onZoneSelected(zone);
					}
					break;
				}

				case DELETES: {
					if (hasZoneDeletesListener()) {
						Zone zone = gson.fromJson(body, Zone.class);
						listenersHolder.getZoneChangedListener().onZoneChanged(zone);
					}
					break;
				}
				default: {
					LogUtil.logFatal(TAG, "parseZoneMessage()::Unsupported message type: " + messageType);
					break;
				}
			}
		} catch (JsonParseException err) {
			LogUtil.logError(TAG, "parseZoneMessage()::", err);
		}
	}


}

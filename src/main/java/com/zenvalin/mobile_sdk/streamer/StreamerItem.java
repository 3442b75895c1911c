package com.zenvalin.mobile_sdk.streamer;

import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;

/**
 * An item to be injected into {@link CameraStreamer}
 * Description of live stream item
 * To create new instance of the class use {@link StreamerItem#createItem(long)} or {@link StreamerItem#createItem(long, long)}
 * Supported features (seeking, stepping, speed play, audio streaming) are reported by {@link StreamerItem#getCapabilitiesMask()}
 */
public final class StreamerItem {
	/**
	 * If streaming source has capabilities this constant will be returned by {@link StreamerItem#getCapabilitiesMask()}.
	 * It's used as a flag to say that the source could be jumped over using {@link CameraStreamer#seekTo(long)}.
	 */
	public static final int CAPABILITY_CAN_SEEK = 1;

	/**
	 * If streaming source has capabilities this constant will be returned by {@link StreamerItem#getCapabilitiesMask()}.
	 * It's used as a flag to say that the source could be played with different speed applied.
	 */
	public static final int CAPABILITY_CAN_SPEED_PLAY = 2;

	/**
	 * If streaming source has capabilities this constant will be returned by {@link StreamerItem#getCapabilitiesMask()}.
	 * It's used as a flag to say that the source could be stepped in order to play a single frame at a time.
	 */
	public static final int CAPABILITY_CAN_STEP = 4;

	/**
	 * If streaming source has capabilities this constant will be returned by {@link StreamerItem#getCapabilitiesMask()}.
	 * It's used as a flag to say that optional audio will be streamed from the client device to the video source.
	 */
	public static final int CAPABILITY_CAN_STREAM_AUDIO = 8;

	/**
	 * If streaming source has NO capabilities this constant will be returned by {@link StreamerItem#getCapabilitiesMask()}.
	 */
	public static final int CAPABILITY_NONE = 0;

	/**
	 * Indicates that there is no device type id
	 */
	private static final long NO_DEVICE_TYPE_ID = -1;

	/**
	 * Indicates that there is no recording
	 */
	private static final long NO_RECORDING_ID = -1;

	/**
	 * Available statuses for {@link StreamerItem}
	 */
	public enum StreamerItemStatus {
		Unknown,
		Ready,
		Failed
	}

	/**
	 * Create item for live streaming
	 *
	 * @param cameraId camera to be targeted
	 */
	public static StreamerItem createItem(long cameraId) {
		// A live item is just one with NO_RECORDING_ID (-1), so createItem(id, -1) yields the same
		// item.
		return createItem(cameraId, NO_RECORDING_ID);
	}

	/**
	 * Create item for the given camera and recording
	 *
	 * @param cameraId    camera to be targeted
	 * @param recordingId recording to be targeted
	 */
	public static StreamerItem createItem(long cameraId, long recordingId) {
		return new StreamerItem(cameraId, recordingId, NO_DEVICE_TYPE_ID, null);
	}

	/**
	 * Create item for live streaming
	 *
	 * @param deviceTypeId targeted camera device type id
	 * @param model        targeted camera model
	 */
	public static StreamerItem createItemWithDeviceTypeAndModel(long cameraId, long deviceTypeId, String model) {
		// Items built this way never reference a recording. The other factories leave the model
		// null and the device type at -1.
		return new StreamerItem(cameraId, NO_RECORDING_ID, deviceTypeId, model);
	}

	private final long _cameraId;
	private final long _recordingId;
	private final long _deviceTypeId;
	private final String _model;

	/**
	 * Status, capabilities, duration, audio method and failure reason start as Unknown, none, 0,
	 * Unsupported and null. They change only through the public setters, which are not
	 * synchronized.
	 */
	private StreamerItemStatus _status = StreamerItemStatus.Unknown;
	/**
	 * Capability flags are distinct bits combined with OR and tested with AND. For example, 1 | 8
	 * = 9 means seeking plus audio streaming. CAPABILITY_NONE (0) has no bits set.
	 */
	private int _capabilitiesMask = CAPABILITY_NONE;

	private long _duration = 0;

	private StreamerItemAudioStreamingMethod _audioStreamingMethod = StreamerItemAudioStreamingMethod.Unsupported;
	private MobileSdkError _failureReason;

	private StreamerItem(long cameraId, long recordingId, long deviceTypeId, String model) {
		_cameraId = cameraId;
		_recordingId = recordingId;
		_deviceTypeId = deviceTypeId;
		_model = model;
	}

	public StreamerItemAudioStreamingMethod getAudioStreamingMethod() {
		return _audioStreamingMethod;
	}

	public long getCameraId() {
		return _cameraId;
	}

	public int getCapabilitiesMask() {
		return _capabilitiesMask;
	}

	public long getDeviceTypeId() {
		return _deviceTypeId;
	}

	/**
	 * Get duration of content
	 */
	public long getDuration() {
		return _duration;
	}

	/**
	 * When {@link StreamerItem#getStatus()} is {@value StreamerItemStatus#Failed} this property will provide access for actual reason.
	 */
	public MobileSdkError getFailureReason() {
		return _failureReason;
	}

	/**
	 * For entries with {@link StreamerItem#getDeviceTypeId()} provides access to model of the targeted device
	 */
	public String getModel() {
		return _model;
	}

	/**
	 * Returns the recording id if the {@link StreamerItem} is referencing a recording
	 * <p>
	 * NOTE: {@code NO_RECORDING_ID} (-1) means that there is no recording.
	 */
	public long getRecordingId() {
		return _recordingId;
	}

	/**
	 * Defines whether the the {@link StreamerItem} instance is ready, failed or is still processing
	 */
	public StreamerItemStatus getStatus() {
		return _status;
	}

	public void setAudioStreamingMethod(StreamerItemAudioStreamingMethod value) {
		_audioStreamingMethod = value;
	}

	public void setCapabilitiesMask(int capabilities) {
		_capabilitiesMask = capabilities;
	}

	public void setDuration(long value) {
		_duration = value;
	}

	/**
	 * The failure reason is independent of the status; setting one does not change the other.
	 */
	public void setFailureReason(MobileSdkError failureReason) {
		_failureReason = failureReason;
	}

	public void setStatus(StreamerItemStatus value) {
		_status = value;
	}

}

package com.zenvalin.mobile_sdk.streamer;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;

import com.zenvalin.mobile_sdk.api.server.ServerClientImpl;
import com.zenvalin.mobile_sdk.api.server.api.ServerServiceApi;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkErrorFactory;
import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.zenvalin.mobile_sdk.input.audio.AudioInputClient;
import com.zenvalin.mobile_sdk.input.audio.codec.G711ALawCodec;
import com.zenvalin.mobile_sdk.input.audio.codec.G711Codec;
import com.zenvalin.mobile_sdk.input.audio.codec.G711ULawCodec;
import com.zenvalin.mobile_sdk.input.audio.state.StateListener;
import com.zenvalin.mobile_sdk.media_client.MediaClient;
import com.zenvalin.mobile_sdk.media_client.MediaClientBuilder;
import com.zenvalin.mobile_sdk.media_client.media.player.PlaybackState;
import com.zenvalin.mobile_sdk.network_provider.environment.Environments;
import com.zenvalin.mobile_sdk.token_provider.AccessTokenProtocol;
import com.zenvalin.mobile_sdk.token_provider.AccessTokenProvider;

import androidx.annotation.NonNull;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

/**
 * A component for performing camera streaming.
 * Streaming is happening onto the surface provided to the streamer during construction.
 * <p>
 * The streamer may be in one of the defined states:
 * 1. {@value CameraStreamerStatus#Unknown}        Streamer is idle or is about to be ready
 * 2. {@value CameraStreamerStatus#ReadyToPlay}    Streamer is ready for user actions.
 * 3. {@value CameraStreamerStatus#Failed}    Streamer has failed.
 * <p>
 * While in {@value CameraStreamerStatus#Unknown} state, the streamer provides possibility to specify
 * playback configuration.
 * The following parameters can be set before streamer has entered the {@value CameraStreamerStatus#ReadyToPlay} state:
 * 1. {@link CameraStreamer#seekTo(long)}  Seeks to the specified offset in seconds. If set, offset will be in the initial seconds of the first {@link StreamerItem}
 * 2. {@link CameraStreamer#setRate(float)}  Sets the initial playback rate. Any positive value will enable playback
 * <p>
 * For more information, see {@link StreamerItemDecorator}
 **/

public class CameraStreamer implements AccessTokenProtocol {
	public static final float PAUSE_SPEED_RATE = 0.0f; //Pause is implemented as separate flow, this is special value to fool the flow
	public static final float NATURAL_SPEED_RATE = 1.0f;

	/**
	 * Camera Streamer playback state
	 */
	public enum CameraStreamerPlaybackState {
		Paused,
		Buffering,
		Playing,
		Ended
	}

	/**
	 * Camera Streamer states
	 */
	public enum CameraStreamerStatus {
		Unknown, // Just initialized and ready to process
		ReadyToPlay, // Fully initialized and ready for playback
		Failed // Failed to prepare or to play
	}

	/**
	 * Render mode for playback
	 */
	public enum CameraStreamerRenderMode {
		FillBounds,
		AspectFit,
		AspectFill
	}

	public enum CameraStreamerAudioStreamingState {
		NotStreaming,
		Preparing,
		Streaming
	}

	private static final String TAG = "CameraStreamer";

	private final Context _context;
	private final Surface _surface;
	private CameraStreamerStatus _status = CameraStreamerStatus.Unknown;
	private CameraStreamerPlaybackState _playbackState = CameraStreamerPlaybackState.Paused;
	private CameraStreamerListener _cameraStreamerListener;
	private CameraStreamerRenderMode _renderMode = CameraStreamerRenderMode.FillBounds;
	private CameraStreamerAudioStreamingState _audioStreamingState = CameraStreamerAudioStreamingState.NotStreaming;
	private AccessTokenProvider _accessTokenProvider;
	private ServerServiceApi _serverApi;
	private boolean _useHttp;
	private MobileSdkError _audioNotStreamingReason;
	private MobileSdkError _failureReason;

	/**
	 * When streamer plays in recording mode it could be randomly accessed (seeked).
	 * To remember the requested offset we need this variable.
	 * This variable specifies the initial offset in milliseconds
	 * that will be used after reseting after the first {@link StreamerItem} is ready
	 */
	private long _initialOffsetMs = 0;
	/**
	 * When streamer plays in recording mode it could be played with different rates.
	 * To remember the requested rate we need this variable.
	 * This variable specifies the initial rate that will be used after reseting
	 * after the first {@link StreamerItem} is ready.
	 * Any positive value will enable playback
	 * Zero will not
	 */
	private float _rate = 1.0f;

	/**
	 * Boolean value that indicates whether streamer should automatically start playing when the StreamerItem becomes available
	 */
	private boolean _autoPlayOnReady;
	private boolean _audioMuted = false;

	private StreamerItemDecorator _streamerItemDecorator;
	private final Object _mediaClientLock = new Object();
	private MediaClient _mediaClient;
	private AudioInputClient _audioInputClient;

	private final CompositeDisposable _compositeDisposable = new CompositeDisposable();
	/**
	 * Media client callbacks set the status before the playback state, so listeners always see
	 * Failed before the playback change that comes with it.
	 */
	private final MediaClient.StreamListener _mediaClientListener = new MediaClient.StreamListener() {
		@Override
		public void onError(MobileSdkError e) {
			Log.e(TAG, "onError()::" + e.getCode());

			_status = CameraStreamerStatus.Failed;
			_failureReason = e;

			notifyStatusChanged();

			_playbackState = CameraStreamerPlaybackState.Paused;
			// Error code 6 moves playback to Ended. Every other error leaves it Paused.
			if (e.getCode() == 6) {
				Log.e(TAG, "trying to read after disconnect");
				_playbackState = CameraStreamerPlaybackState.Ended;
			}
			notifyPlaybackStateChanged();
		}

		@Override
		public void onPlaybackStateChange(PlaybackState playbackState) {
			// Off is reported as Paused. Error also moves the streamer to Failed with error code 1
			// and sends the status notification first. The playback notification below fires for
			// every value, even when the state did not change.
			switch (playbackState) {
				case Buffering:
					_playbackState = CameraStreamerPlaybackState.Buffering;
					break;
				case Paused:
					_playbackState = CameraStreamerPlaybackState.Paused;
					break;
				case Off:
					_playbackState = CameraStreamerPlaybackState.Paused;
					break;
				case Ended:
					_playbackState = CameraStreamerPlaybackState.Ended;
					break;
				case Playing:
					_playbackState = CameraStreamerPlaybackState.Playing;
					break;
				case Error:
					_status = CameraStreamerStatus.Failed;
					_failureReason = MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_INTERNAL_ERROR, "Internal components could not be used for playback");
					notifyStatusChanged();
					_playbackState = CameraStreamerPlaybackState.Paused;
					break;
			}
			notifyPlaybackStateChanged();
		}
	};
	// Audio client states: 0 means streaming, 1 and 2 mean not streaming
	private final StateListener _audioClientStateListener = state -> {
		// Any state other than 0, 1 or 2 leaves the streaming state as it was, but the listener is
		// still notified.
		switch (state) {
			case 1:
			case 2:
				_audioStreamingState = CameraStreamerAudioStreamingState.NotStreaming;
				break;
			case 0:
				_audioStreamingState = CameraStreamerAudioStreamingState.Streaming;
				break;
		}

		notifyAudioStreamingStateChanged();
	};


	/**
	 * Construction does no work. setProvider has to come before setStreamerItem, which otherwise
	 * returns without doing anything.
	 */
	public CameraStreamer(@NonNull Context context, @NonNull Surface surface) {
		_context = context;
		_surface = surface;
	}

	@Override
	public void setProvider(@NonNull AccessTokenProvider tokenProvider) {
		setProvider(tokenProvider, Environments.DEFAULT_ENVIRONMENT.getBaseUrl());
	}

	public void setProvider(@NonNull AccessTokenProvider tokenProvider, String baseUrl) {
		// The provider must be stored before the token is read. getAccessToken checks it and
		// throws if it is null or its token is empty. The token is read once here for the server
		// client.
		_accessTokenProvider = tokenProvider;
		_serverApi = new ServerClientImpl(baseUrl, getAccessToken(), "application/json", 185L).api();
		_useHttp = baseUrl.startsWith("http://");
	}

	private void checkAccessTokenProvider() throws IllegalStateException, IllegalArgumentException {
		if(_accessTokenProvider == null) {
			throw new IllegalStateException("AccessTokenProvider is not set");
		}

		// TextUtils.isEmpty rejects both a null token and "".
		if(TextUtils.isEmpty(_accessTokenProvider.getAccessToken())) {
			throw new IllegalArgumentException("AccessToken is invalid");
		}
	}

	private void checkStreamItem() throws IllegalStateException {
		if (_streamerItemDecorator == null) {
			throw new IllegalStateException("StreamerItem is not set");
		}
	}

	private String getAccessToken() {
		checkAccessTokenProvider();
		return _accessTokenProvider.getAccessToken();
	}

	private G711Codec getAudioPushCodec() {
		// Codec names match exactly and are case-sensitive. Any other name throws
		// IllegalArgumentException, and a null name throws NullPointerException from the string
		// switch. initAudioPushClient catches both.
		switch (_streamerItemDecorator.getAudioPushCodec()) {
			case "g711PcmULaw":
				return new G711ULawCodec();
			case "g711PcmALaw":
				return new G711ALawCodec();
		}

		throw new IllegalArgumentException("Unsupported codec: " + _streamerItemDecorator.getAudioPushCodec());
	}

	private void initAudioPushClient() {
		// A failure to create the push client is only logged, so the item still becomes
		// ReadyToPlay without audio push.
		if (_streamerItemDecorator != null
				&& _streamerItemDecorator.getAudioStreamingMethod() != StreamerItemAudioStreamingMethod.Unsupported)
			try {
				_audioInputClient = AudioInputClient.create(_streamerItemDecorator.getAudioPushUrl(), _accessTokenProvider, _audioClientStateListener, getAudioPushCodec());
			} catch (IllegalArgumentException | NullPointerException e) {
				Log.w(TAG, "initAudioPushClient()::Failed: " + e.getMessage());
			}
	}

	private void initMediaClient() throws MobileSdkError {
		checkStreamItem();
		try {
			synchronized (_mediaClientLock) {
				// Seekable items play as a recording over MP4; all others play as live RTSP. Both
				// builder errors are rethrown as error code 1.
				if (_streamerItemDecorator.supportsSeeking()) {
					_mediaClient = new MediaClientBuilder(_surface)
							.recording()
							.context(_context)
							.mp4(_streamerItemDecorator)
							.accessToken(getAccessToken())
							.streamListener(_mediaClientListener)
							.build();
				} else {
					_mediaClient = new MediaClientBuilder(_surface)
							.live()
							.context(_context)
							.rtsp(_streamerItemDecorator)
							.accessToken(getAccessToken())
							.streamListener(_mediaClientListener)
							.build();
				}
			}
		} catch (IllegalArgumentException | IOException e) {
			throw MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_INTERNAL_ERROR, e.getMessage());
		}
	}

	private void onStreamerItemReady() {
		try {
			initMediaClient();
			initAudioPushClient();

			// ReadyToPlay must be set after both clients exist and before the queued settings
			// below. setAudioMuted, seekTo and setRate only reach the media client in that status.
			_status = CameraStreamerStatus.ReadyToPlay;
			notifyStatusChanged();

			setAudioMuted(_audioMuted);
			// The offset is stored as whole seconds times 1000, so dividing restores it exactly:
			// seekTo(90) earlier gives 90000 ms and jumps to 90 s. It is not cleared, so the next
			// item also starts there until seekTo(0). A seek here also reapplies _rate, which
			// starts playback at a nonzero rate even without autoplay.
			if (_initialOffsetMs > 0) {
				seekTo(_initialOffsetMs / 1000);
			}

			if (_autoPlayOnReady) {
				setRate(_rate);
			}
		} catch (MobileSdkError e) {
			onFailed(e);
		} catch (IllegalStateException e) {
			Log.w(TAG, "onStreamerItemReady()::Failed: " + e.getMessage());
		}
	}

	private void notifyAudioStreamingStateChanged() {
		Log.i(TAG, "notifyAudioStreamingStateChanged()::New state=" + _audioStreamingState.name());

		CameraStreamerListener listener = getCameraStreamerListener();
		if (listener != null) {
			listener.onAudioStreamingStateChanged(_audioStreamingState);
		}
	}

	private void notifyPlaybackStateChanged() {
		Log.i(TAG, "notifyPlaybackStateChanged()::New state=" + _playbackState.name());

		CameraStreamerListener listener = getCameraStreamerListener();
		if (listener != null) {
			listener.onPlaybackStateChanged(_playbackState);
		}
	}

	private void notifyStatusChanged() {
		Log.i(TAG, "notifyStatusChanged()::New status=" + _status.name());

		CameraStreamerListener listener = getCameraStreamerListener();
		if (listener != null) {
			listener.onStatusChanged(_status);
		}
	}

	private void onFailed(MobileSdkError reason) {
		// Playback state is left as it was on this path.
		_status = CameraStreamerStatus.Failed;
		_failureReason = reason;

		notifyStatusChanged();
	}

	/**
	 * Applicable only for input that is recording.
	 * Get current media timestamp
	 */
	public long getCurrentTime() {
		// Returns 0 both when not ready and at the start of the media, so 0 alone does not show
		// readiness.
		if (_status == CameraStreamerStatus.ReadyToPlay) {
			synchronized (_mediaClientLock) {
				return _mediaClient == null ? 0 : _mediaClient.getCurrentTimestamp();
			}
		} else {
			Log.w(TAG, "getCurrentTime()::Unexpected status: " + _status.name());
			return 0;
		}
	}

	/**
	 * Get the reason for failing.
	 */
	public MobileSdkError getFailureReason() {
		return _failureReason;
	}

	/**
	 * Get current playback state
	 */
	public CameraStreamerPlaybackState getPlaybackState() {
		return _playbackState;
	}

	/**
	 * Get current render mode
	 */
	public CameraStreamerRenderMode getRenderMode() {
		return _renderMode;
	}

	/**
	 * Get current status for playing
	 */
	public CameraStreamerStatus getStatus() {
		return _status;
	}

	/**
	 * Returns the referenced {@link StreamerItem} passed previously to {@link CameraStreamer#setStreamerItem(StreamerItem)}.
	 * The difference here is that the StreamerItem retrieved from this method
	 * will have properties initialized (to match the {@link CameraStreamer} state)
	 *
	 * @return {@link StreamerItem}
	 */
	public StreamerItem getStreamerItem() {
		return _streamerItemDecorator != null ? _streamerItemDecorator.getStreamerItem() : null;
	}

	/**
	 * Get playback rate
	 */
	public float getRate() {
		return _rate;
	}

	/**
	 * Get the audio not streaming reason
	 */
	public MobileSdkError getAudioNotStreamingReason() {
		return _audioNotStreamingReason;
	}

	/**
	 * Get the {@link CameraStreamerListener} instance
	 */
	public CameraStreamerListener getCameraStreamerListener() {
		return _cameraStreamerListener;
	}

	/**
	 * Check whether the player audio is muted
	 */
	public boolean isAudioMuted() {
		return _audioMuted;
	}
	/**
	 * End current playback and free resources
	 */
	public synchronized void release() {
		// The media client is released under the same lock every other user takes, and those users
		// check for null, so no call reaches a released client.
		synchronized (_mediaClientLock) {
			if (_mediaClient != null) {
				_mediaClient.release();
				_mediaClient = null;
			}
		}
		if (_audioInputClient != null) {
			_audioInputClient.stop();
			_audioInputClient = null;
		}
		// The queued offset, rate and mute flag survive release and apply to the next item.
		_streamerItemDecorator = null;

		_status = CameraStreamerStatus.Unknown;
		_playbackState = CameraStreamerPlaybackState.Paused;

		// Unlike dispose, clear keeps the container usable for the next setStreamerItem. It also
		// cancels pending preparation, so a stale Ready cannot start a released item. No status
		// notification is sent for the return to Unknown.
		_compositeDisposable.clear();
	}

	/**
	 * Seek to offset (in seconds) in recording.
	 * If the streamer is not ready yet, the offset is remembered and applied once the {@link StreamerItem} is ready.
	 * <p>
	 * Pass 0 to cancel applying offset after changing {@link StreamerItem} instances
	 * Pass any other integer to apply offset after changing {@link StreamerItem} instances.
	 * IMPORTANT: Use this method in conjunction with {@link StreamerItemDecorator#supportsSeeking()}
	 */
	public void seekTo(long seconds) {
		// When ready, the seek goes straight to the client in milliseconds (90 s becomes 90000)
		// and the queued offset stays unchanged. Otherwise the value is queued. A queued 0 or
		// negative value is never applied, because only a positive offset is used once the item is
		// ready.
		if (_status == CameraStreamerStatus.ReadyToPlay) {
			synchronized (_mediaClientLock) {
				if (_mediaClient != null) {
					_mediaClient.jumpTo(seconds * 1000);
				}
			}

			//need to "activate" rate (again), otherwise the timeline will be reset
			setRate(_rate);
		} else {
			Log.w(TAG, "seekTo()::Unexpected status: " + _status.name());
			_initialOffsetMs = seconds * 1000;
		}
	}

	/**
	 * Turn on/off listening for audio track
	 */
	public void setAudioMuted(boolean audioMuted) {
		// The flag is stored even when not ready and is applied once the item is ready.
		_audioMuted = audioMuted;

		if (_status == CameraStreamerStatus.ReadyToPlay) {
			synchronized (_mediaClientLock) {
				if (_mediaClient != null) {
					_mediaClient.muteAudio(_audioMuted);
				}
			}
		} else {
			Log.w(TAG, "setAudioMuted()::Unexpected status: " + _status.name());
		}
	}

	/**
	 * Set listener for various streamer events: failures, state changes etc.
	 */
	public void setCameraStreamerListener(CameraStreamerListener listener) {
		_cameraStreamerListener = listener;
	}

	/**
	 * Assign rate for playback. Non-zero value means playing.
	 */
	public void setRate(float rate) {
		_rate = rate;

		// _rate is kept in every status so seekTo and onStreamerItemReady can reapply it.
		if (_status == CameraStreamerStatus.ReadyToPlay) {
			synchronized (_mediaClientLock) {
				if (_mediaClient != null) {
					// Only exactly 0.0f pauses. Any other value, negative ones included, sets the
					// speed and plays.
					if (rate == PAUSE_SPEED_RATE) {
						_mediaClient.pause();
					} else {
						_mediaClient.setSpeedRate(rate);
						_mediaClient.play();
					}
				}
			}
		} else {
			Log.w(TAG, "setRate()::Unexpected status: " + _status.name());
			// Before ready, only a positive rate requests autoplay. 0 or a negative rate cancels
			// it.
			_autoPlayOnReady = rate > PAUSE_SPEED_RATE;
		}
	}

	/**
	 * Set render mode
	 */
	public void setRenderMode(CameraStreamerRenderMode mode) {
		_renderMode = mode;
	}

	/**
	 * Assign new instance of {@link StreamerItem}.
	 */
	public synchronized void setStreamerItem(StreamerItem streamerItem) {
		// Without setProvider there is no server API, and the item is ignored without notice.
		if (_serverApi == null) {
			return;
		}

		// Replacing an item releases the previous one first, which also cancels its pending
		// subscriptions.
		if (_streamerItemDecorator != null) {
			release();
		}

		final StreamerItemDecorator decorator = new StreamerItemDecorator(streamerItem, _accessTokenProvider, _useHttp);
		_streamerItemDecorator = decorator;

		_compositeDisposable.add(_streamerItemDecorator.prepare(_serverApi)
				.subscribeOn(Schedulers.io())
				.subscribe(status -> {
					switch (status) {
						case Failed:
							// The decorator can already be null here if release ran after
							// preparation started. Error code 1 is reported in that case.
							if (_streamerItemDecorator != null) {
								onFailed(_streamerItemDecorator.getFailureReason());
							} else {
								onFailed(MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_INTERNAL_ERROR));
							}
							break;
						case Ready:
							synchronized (this) {
								if (_streamerItemDecorator == decorator) {
									onStreamerItemReady();
								}
							}
							break;
					}
				}));
		// Duration changes go straight to the listener. Errors are only logged.
		_compositeDisposable.add(_streamerItemDecorator.subscribeToDurationChange().subscribe(v -> {
			CameraStreamerListener listener = getCameraStreamerListener();
			if (listener != null) {
				listener.onCurrentItemDurationChanged(v);
			}
		}, e -> Log.w(TAG, "subscribeToDurationChange()::Failed: " + e.getMessage())));
	}

	/**
	 * Start push audio stream to the camera
	 */
	public void startAudioStreaming() {
		if (_streamerItemDecorator == null) {
			return;
		}

		StreamerItemAudioStreamingMethod method = _streamerItemDecorator.getAudioStreamingMethod();
		switch (method) {
			// HalfDuplex mutes playback audio and then falls through to start the push client, as
			// FullDuplex does.
			case HalfDuplex:
				setAudioMuted(true);
			case FullDuplex:
				if (_audioInputClient != null) {
					_audioInputClient.start();
				}
				break;
			case Unsupported:
				// Unsupported only records error code 10 for getAudioNotStreamingReason. No
				// listener is notified.
				_audioNotStreamingReason = MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_UNSUPPORTED_OPERATION_ERROR);
				break;
		}
	}

	/**
	 * Step frames in recording
	 */
	public void stepBy(int numberOfFrames) {
		if (_status == CameraStreamerStatus.ReadyToPlay) {
			synchronized (_mediaClientLock) {
				if (_mediaClient != null) {
					_mediaClient.stepBy(numberOfFrames);
				}
			}
		} else {
			Log.w(TAG, "stepBy()::Unexpected status: " + _status.name());
		}
	}

	/**
	 * Stop push audio stream to the camera
	 */
	public void stopAudioStreaming() {
		if (_streamerItemDecorator == null) {
			return;
		}

		StreamerItemAudioStreamingMethod method = _streamerItemDecorator.getAudioStreamingMethod();
		switch (method) {
			// HalfDuplex unmutes and falls through to stop the push client, so a mute set before
			// streaming started is not restored.
			case HalfDuplex:
				setAudioMuted(false);
			case FullDuplex:
				if (_audioInputClient != null) {
					_audioInputClient.stop();
				}
				break;
			case Unsupported:
				_audioNotStreamingReason = MobileSdkErrorFactory.getErrorByCode(MobileSdkError.CODE_UNSUPPORTED_OPERATION_ERROR);
				break;
		}
	}

	public void takeSnapshot() {
		throw new UnsupportedOperationException();
	}
}

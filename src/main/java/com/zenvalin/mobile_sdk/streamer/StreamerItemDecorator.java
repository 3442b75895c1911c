package com.zenvalin.mobile_sdk.streamer;

import android.media.audiofx.AcousticEchoCanceler;
import android.text.TextUtils;

import com.zenvalin.mobile_sdk.api.server.api.ServerServiceApi;
import com.zenvalin.mobile_sdk.api.server.model.LiveStream;
import com.zenvalin.mobile_sdk.api.server.model.Recording;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkErrorFactory;
import com.zenvalin.mobile_sdk.camera_core.util.Utils;
import com.zenvalin.mobile_sdk.token_provider.AccessTokenProvider;

import androidx.annotation.NonNull;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.TreeMap;

public final class StreamerItemDecorator {

  private static final String ACCESS_TOKEN_PARAM = "access_token=";

  private static final String BANDWIDTH_PARAM = "bandwidth=auto";

  private static final String STRICT_PARAM = "strict=false";
  private final StreamerItem _streamerItem;
  private final AccessTokenProvider _accessTokenProvider;
  private final boolean _useHttp;
  /**
   * The start and end values begin as sentinels, so the first chunk always replaces both through
   * the min and max checks in updateStartMs and updateEndMs.
   */
  private long _recordingStartMs = Long.MAX_VALUE;
  private long _recordingEndMs = -1;
  private boolean _ongoing = false;
  private String _audioPushUrl;
  private String _audioPushCodec;
  private String _streamUrl;

  /**
   * Chunks are ordered by start timestamp. A second chunk with the same start replaces the earlier
   * URL.
   */
  private final TreeMap<Long, String> _recordingChunks = new TreeMap<>();

  /**
   * This is a PublishSubject, so subscribers only receive durations emitted after they subscribe.
   */
  private final Subject<Long> _onDurationChangedSubject = PublishSubject.create();

  private ServerServiceApi _serverApi;

  public StreamerItemDecorator(@NonNull StreamerItem streamerItem,
                               @NonNull AccessTokenProvider accessTokenProvider,
                               boolean useHttp) {
    _streamerItem = streamerItem;
    _accessTokenProvider = accessTokenProvider;
    _useHttp = useHttp;
  }

  private String appendAccessToken(String url) {
    return url + (url.contains("?") ? '&' : '?') + ACCESS_TOKEN_PARAM + _accessTokenProvider.getAccessToken();
  }

  private String appendBandwidthParam(String url) {
    return url + (url.contains("?") ? '&' : '?') + BANDWIDTH_PARAM;
  }

  private String appendStrictParam(String url) {
    return url + (url.contains("?") ? '&' : '?') + STRICT_PARAM;
  }

  private String extractLiveStreamUrl(LiveStream stream) {
    if (stream.urls == null) {
      throw new IllegalArgumentException("Live stream URLs are unavailable");
    }

    // Only the RTSPS URL is used here, whatever _useHttp is set to.
    return stream.urls.rtsps;
  }

  private Single<String> fetchLiveStreamUrl() {
    return _serverApi
      .getStreams(getCameraId())
      .subscribeOn(Schedulers.io())
      .map(streams -> {
        if (streams.isEmpty()) {
          throw new IllegalStateException("No Live stream available");
        } else {
          // Only the first stream is used. Audio settings are applied as a side effect before the
          // video URL is taken, so a missing "urls" field fails in setAudioStreamingMethod first.
          LiveStream stream = streams.get(0);

          setAudioStreamingMethod(stream);
          return extractLiveStreamUrl(stream);
        }
      })
      .map(url -> appendAccessToken(url))
      .map(url -> appendBandwidthParam(url));
  }

  private Single<TreeMap<Long, String>> fetchOngoingRecordingChunks() {
    return _serverApi
      .getRecordingChunks(getCameraId(), getRecordingId(), Utils.msToUtc(_recordingEndMs))
      .subscribeOn(Schedulers.io())
      .flatMap(recordings -> {
        TreeMap<Long, String> chunkTreeMap = new TreeMap<>();

        for (Recording recording : recordings) {
          chunkTreeMap.put(recording.getStartTimestamp(), appendAccessToken((_useHttp ? recording.urls.mp4Http : recording.urls.mp4Https)));
          updateEndMs(recording);
          updateDuration();
        }

        _recordingChunks.putAll(chunkTreeMap);
        // Only the newly fetched chunks are returned, but they are also merged into
        // _recordingChunks.
        return Single.just(chunkTreeMap);
      });
  }

  private Completable fetchRecordingChunks() {
    return _serverApi
      .getRecordingChunks(getCameraId(), getRecordingId(), null)
      .subscribeOn(Schedulers.io())
      .flatMapCompletable(recordings -> {
        for (Recording recording : recordings) {
          _recordingChunks.put(recording.getStartTimestamp(), appendStrictParam(appendAccessToken(_useHttp ? recording.urls.mp4Http : recording.urls.mp4Https)));
          updateStartMs(recording);
          updateEndMs(recording);
          updateDuration();

          // This flag is only ever set to true here and is never cleared.
          if (recording.isOngoing()) {
            _ongoing = true;
          }
        }

        // This is applied even when there are no chunks. The value 7 includes the bit that
        // supportsSeeking tests.
        _streamerItem.setCapabilitiesMask(7);
        return Completable.complete();
      });
  }

  private boolean isG711Codec(String audioCodec) {
    return audioCodec.equalsIgnoreCase("g711PcmULaw") ||
           audioCodec.equalsIgnoreCase("g711PcmALaw");
  }

  private boolean isSameInputOutputCodecs(LiveStream stream) {
    // && binds tighter than ||, so codecs match when they are equal ignoring case, or when both
    // are G.711 variants, for example u-law against A-law.
    return stream.audioPushStream.codec.equalsIgnoreCase(stream.outputStreamCodecs.audio) ||
           isG711Codec(stream.audioPushStream.codec) &&
           isG711Codec(stream.outputStreamCodecs.audio);
  }

  private StreamerItemAudioStreamingMethod parseAudioStreamingMethod(LiveStream stream) {
    if (stream.audioPushStream == null ||
        TextUtils.isEmpty(stream.audioPushStream.type)) {
      return StreamerItemAudioStreamingMethod.Unsupported;
    } else {
      String audioType = stream.audioPushStream.type;
      // Capitalize the first letter to match the enum constant name
      audioType = Character.toTitleCase(audioType.charAt(0)) + audioType.substring(1);
      return StreamerItemAudioStreamingMethod.valueOf(audioType);
    }
  }

  private void setAudioStreamingMethod(LiveStream stream) {
    if (stream.urls == null) {
      throw new IllegalArgumentException("Audio push URLs are unavailable");
    }

    String audioPushUrl = _useHttp ? stream.urls.audioPushHttp : stream.urls.audioPushHttps;

    StreamerItemAudioStreamingMethod audioStreamingMethod = parseAudioStreamingMethod(stream);

    if (TextUtils.isEmpty(audioPushUrl) ||
        audioStreamingMethod == StreamerItemAudioStreamingMethod.Unsupported) {
      // On this path the push URL and codec keep their previous values, which are null if they
      // were never set.
      _streamerItem.setAudioStreamingMethod(StreamerItemAudioStreamingMethod.Unsupported);
    } else {
      _audioPushUrl = audioPushUrl;
      _audioPushCodec = stream.audioPushStream.codec;
      _streamerItem.setCapabilitiesMask(StreamerItem.CAPABILITY_CAN_STREAM_AUDIO);

      // FullDuplex needs matching codecs and an echo canceler, otherwise fall back to HalfDuplex
      boolean sameCodecs = isSameInputOutputCodecs(stream);

      if ((audioStreamingMethod == StreamerItemAudioStreamingMethod.HalfDuplex) ||
          (audioStreamingMethod == StreamerItemAudioStreamingMethod.FullDuplex && !sameCodecs) ||
          (audioStreamingMethod == StreamerItemAudioStreamingMethod.FullDuplex && !AcousticEchoCanceler.isAvailable())) {
        _streamerItem.setAudioStreamingMethod(StreamerItemAudioStreamingMethod.HalfDuplex);
      } else if (audioStreamingMethod == StreamerItemAudioStreamingMethod.FullDuplex && AcousticEchoCanceler.isAvailable()) {
        _streamerItem.setAudioStreamingMethod(StreamerItemAudioStreamingMethod.FullDuplex);
      }
    }
  }

  private Single<StreamerItem.StreamerItemStatus> setStatus(StreamerItem.StreamerItemStatus status) {
    _streamerItem.setStatus(status);
    return Single.just(status);
  }

  private void updateDuration() {
    // Integer division truncates, so 90500 ms gives 90 s. A change is emitted for every chunk,
    // even when the value is unchanged.
    _streamerItem.setDuration((_recordingEndMs - _recordingStartMs) / 1000);
    _onDurationChangedSubject.onNext(_streamerItem.getDuration());
  }

  private void updateEndMs(Recording recording) {
    if (_recordingEndMs < recording.getEndTimestamp()) {
      _recordingEndMs = recording.getEndTimestamp();
    }
  }

  private void updateStartMs(Recording recording) {
    if (_recordingStartMs > recording.getStartTimestamp()) {
      _recordingStartMs = recording.getStartTimestamp();
    }
  }

  public Single<TreeMap<Long, String>> fetchOngoingChunkUrls() {
    return fetchOngoingRecordingChunks();
  }

  /**
   * Get the audio codec that should be used to create audio push stream.
   *
   * @see #getAudioStreamingMethod
   * @see #getAudioPushUrl
   */
  public String getAudioPushCodec() {
    return _audioPushCodec;
  }

  /**
   * Get the URL that should be used to push audio.
   *
   * @see #getAudioPushCodec
   * @see #getAudioStreamingMethod
   */
  public String getAudioPushUrl() {
    return _audioPushUrl;
  }

  /**
   * Get information about the audio streaming method that is possible to use.
   *
   * @see #getAudioPushCodec
   * @see #getAudioPushUrl
   */
  public StreamerItemAudioStreamingMethod getAudioStreamingMethod() {
    return _streamerItem.getAudioStreamingMethod();
  }

  /**
   * Get the ID of camera connected to streamer.
   */
  public long getCameraId() {
    return _streamerItem.getCameraId();
  }

  /**
   * Get a bitmask specifying streamer capabilities.
   */
  public int getCapabilitiesMask() {
    return _streamerItem.getCapabilitiesMask();
  }

  /**
   * Get the chunk urls keyed by start timestamp.
   *
   * @see #supportsSeeking
   */
  public TreeMap<Long, String> getChunkUrls() {
    // This returns the internal map itself, so later fetches add to the same instance the caller
    // holds.
    return _recordingChunks;
  }

  /**
   * Get the device type identifier of the streaming camera.
   */
  public long getDeviceTypeId() {
    return _streamerItem.getDeviceTypeId();
  }

  /**
   * Get duration of the video in seconds.
   *
   * @see #getRecordingId
   * @see #subscribeToDurationChange
   */
  public long getDuration() {
    return _streamerItem.getDuration();
  }

  /**
   * Get timestamp for the last chunk of video recording in milliseconds
   *
   * @see #getStartMs
   */
  public long getEndMs() {
    return _recordingEndMs;
  }

  public MobileSdkError getFailureReason() {
    return _streamerItem.getFailureReason();
  }

  /**
   * Get the model name of the streaming camera.
   */
  public String getModel() {
    return _streamerItem.getModel();
  }

  /**
   * Get the ID of Recording streamed.
   *
   * @see #getDuration
   * @see #subscribeToDurationChange
   */
  public long getRecordingId() {
    return _streamerItem.getRecordingId();
  }

  /**
   * Get timestamp of started recording in milliseconds
   *
   * @see #isOngoing
   * @see #getEndMs
   */
  public long getStartMs() {
    return _recordingStartMs;
  }

  /**
   * Get current status of streamer
   */
  public StreamerItem.StreamerItemStatus getStatus() {
    return _streamerItem.getStatus();
  }

  /**
   * Get the URL that should be used to stream video.
   *
   * @see #getAudioStreamingMethod
   */
  public String getStreamUrl() {
    return _streamUrl;
  }

  public StreamerItem getStreamerItem() {
    return _streamerItem;
  }

  /**
   * Check whether the duration of the recording is changing as new chunks becoming available.
   *
   * @return true if streamer is holding recording not being fully recorded yet, false otherwise
   * @see #subscribeToDurationChange
   */
  public boolean isOngoing() {
    return _ongoing;
  }

  /**
   * Prepare streamer to be used.
   * Calling this method is mandatory before USING this streamer
   *
   * @return A Single of StreamerStatus, which reports the operation result
   * @implNote It will be fired when the creation process is completed, or on error.
   */
  public Single<StreamerItem.StreamerItemStatus> prepare(ServerServiceApi serverApi) {
    // This must run before fetchOngoingChunkUrls, because the fetch methods use _serverApi.
    _serverApi = serverApi;

    // A negative recording ID selects live streaming; any other value selects recorded chunks.
    if (getRecordingId() < 0) {
      // Attempt fetching live stream
      return fetchLiveStreamUrl()
        .flatMap(url -> {
          // Set the streamer as 'ready' once fetching is complete
          _streamUrl = url;
          return setStatus(StreamerItem.StreamerItemStatus.Ready);
        })
        .onErrorResumeNext(error -> {
          // Set the streamer as 'failed' on error
          _streamerItem.setFailureReason(MobileSdkErrorFactory.getErrorByCode(error));
          return setStatus(StreamerItem.StreamerItemStatus.Failed);
        });
    } else {
      // Attempt fetching all available chunks for requested recording
      return fetchRecordingChunks()
        .andThen(Single.defer(() -> setStatus(StreamerItem.StreamerItemStatus.Ready)))
        .onErrorResumeNext(error -> {
          // Set the streamer as 'failed' on error
          _streamerItem.setFailureReason(MobileSdkErrorFactory.getErrorByCode(error));
          return setStatus(StreamerItem.StreamerItemStatus.Failed);
        });
    }
  }

  /**
   * Subscribe to event raised once the recording duration is changing.
   */
  public Observable<Long> subscribeToDurationChange() {
    return _onDurationChangedSubject;
  }

  /**
   * Check whether streamer mask declares seeking capability.
   *
   * @see #getCapabilitiesMask
   */
  public boolean supportsSeeking() {
    // Seeking is the lowest bit of the mask.
    return (_streamerItem.getCapabilitiesMask() & 1) == 1;
  }
}

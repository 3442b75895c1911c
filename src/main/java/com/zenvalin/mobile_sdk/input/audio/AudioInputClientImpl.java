/*
 * Connects microphone capture to an outgoing media stream. start opens the push stream first and
 * then launches capture, whose raw PCM frames pass through sendAudioFrame, are encoded, and are
 * pushed while the stream reports state 0. The capture client and the stream both report through
 * the same onStateUpdate callback, so _currentState holds whichever state arrived last, and
 * isRunning reads it. A state of 2 from either source tears both down via stop. The stream is
 * stopped on the caller's thread, while capture is stopped on a one-off background thread.
 */
package com.zenvalin.mobile_sdk.input.audio;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.zenvalin.mobile_sdk.input.audio.capture.AudioCaptureClient;
import com.zenvalin.mobile_sdk.input.audio.capture.CaptureClient;
import com.zenvalin.mobile_sdk.input.audio.codec.G711Codec;
import com.zenvalin.mobile_sdk.input.audio.state.StateListener;
import com.zenvalin.mobile_sdk.input.audio.stream.AudioPushMediaStream;
import com.zenvalin.mobile_sdk.input.audio.stream.PushMediaStream;
import com.zenvalin.mobile_sdk.token_provider.AccessTokenProvider;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AudioInputClientImpl extends AudioInputClient {
    private static final String TAG = "AudioInputClientImpl";
    /**
     * Capacity of the reused encoder output buffer that every encoded frame is written into.
     */
    private static final int AUDIO_BUFFER_SIZE = 16000;

    private final StateListener _listener;
    private final byte[] _audioEncoderOutputBuffer;

    private final String _url;
    private final AccessTokenProvider _accessTokenProvider;
    private final G711Codec _audioEncoder;
    private volatile CaptureClient _audioCapture;
    private PushMediaStream _pushMediaStream;
    private int _currentState;

    public AudioInputClientImpl(@NonNull String url, @NonNull AccessTokenProvider accessTokenProvider, @NonNull StateListener listener, @NonNull G711Codec audioEncoder) {
        _url = url;
        _accessTokenProvider = accessTokenProvider;
        _listener = listener;
        _audioEncoder = audioEncoder;
        _audioEncoderOutputBuffer = new byte[AUDIO_BUFFER_SIZE];
        // Starts at 1, so isRunning is false until a listener reports 0.
        _currentState = 1;
    }

    @NonNull
    private StateListener getStateListener() {
        // Both the capture client and the push stream get this callback, so their state changes
        // funnel into one place.
        return this::onStateUpdate;
    }

    private void onStateUpdate(int state) {
        // state 2 signals an error
        if (state == 2) {
            // stop runs before the state is recorded and forwarded, so by the time the outer
            // listener hears 2, both halves have been asked to shut down; capture's shutdown
            // itself continues in the background.
            stop();
        }
        _currentState = state;
        _listener.onStateChange(state);
    }

    private void sendAudioFrame(byte[] buffer) {
        // Runs on the capture thread once per frame, for example a 3200-byte chunk of PCM; a
        // negative length is treated as an encode failure, and the frame is dropped.
        int length = _audioEncoder.encode(buffer, 0, buffer.length, _audioEncoderOutputBuffer);
        if (length < 0) {
            Log.w(TAG, "sendAudioFrame()::Failed to decode audio frame");
            return;
        }
        // Read once into a local, so the null check, the state check and the putAudio call all use
        // the same stream even if stop clears the field meanwhile.
        PushMediaStream stream = _pushMediaStream;
        if (stream != null && stream.getState() == 0) {
            // A fresh array of exactly the encoded length is handed over because the output buffer
            // is overwritten by the next frame.
            byte[] data = new byte[length];
            System.arraycopy(_audioEncoderOutputBuffer, 0, data, 0, length);
            stream.putAudio(data);
        }
    }

    private void startAudioCapture() {
        _audioCapture = new AudioCaptureClient(this::sendAudioFrame, getStateListener());
        _audioCapture.start();
    }

    private void startPushMediaStream() {
        _pushMediaStream = new AudioPushMediaStream(_url, _accessTokenProvider, getStateListener());
        _pushMediaStream.start();
    }

    private void stopAudioCapture() {
        // Capture stop blocks until the capture thread ends and must not run on that thread. An
        // error from capture reaches stop through onStateUpdate on the capture thread itself, so
        // the blocking stop runs on a separate single-thread executor instead.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            if (_audioCapture != null) {
                _audioCapture.stop();
                _audioCapture = null;
            }
        });
        // shutdown lets the queued task finish and then lets the executor's thread end, so no
        // thread is left behind.
        executor.shutdown();
    }

    private void stopPushMediaStream() {
        PushMediaStream stream = _pushMediaStream;
        if (stream != null) {
            stream.stop();
            _pushMediaStream = null;
        }
    }

    @Override
    public boolean isRunning() {
        return _currentState == 0;
    }

    @Override
    public void start() {
        // The stream starts first so it exists before the first captured frame; frames that arrive
        // while it is not in state 0 are dropped in sendAudioFrame.
        startPushMediaStream();
        startAudioCapture();
    }

    @Override
    public void stop() {
        // The stream is stopped and cleared synchronously, so later frames from a still-running
        // capture find no stream and are discarded.
        stopPushMediaStream();
        stopAudioCapture();
    }
}

/*
 * Records 8 kHz mono 16-bit PCM from the voice-communication microphone source on a dedicated
 * thread and hands each chunk to the frame consumer. start spawns the thread, which runs
 * runAudioCapture. That opens the recorder and its echo-cancelling and noise-suppressing effects
 * in startRecorder, then loops in captureAudioFrames until stop raises _stopThread. State goes to
 * the listener only on change: 0 while capturing, 2 after a failure, and 1 once the recorder and
 * effects are released. stop blocks its caller until the thread has finished.
 */
package com.zenvalin.mobile_sdk.input.audio.capture;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.NoiseSuppressor;
import android.os.Process;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.zenvalin.mobile_sdk.input.audio.state.StateListener;

import androidx.annotation.NonNull;

import io.reactivex.functions.Consumer;

import java.nio.ByteBuffer;

public class AudioCaptureClient implements CaptureClient {
    private static final String TAG = "AudioCaptureImpl";

    private static final int SAMPLE_RATE = 8000; // The sampling rate in hertz to use
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO; // The channel configuration
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT; // The audio format
    private static final double READ_BUFFER_SIZE_SECONDS = 0.2; //In seconds
    private static final long JOIN_TIMEOUT = 50;
    private static final int THREAD_HIGH_PRIORITY = -19;
    private static final String THREAD_AUDIO_CAPTURE_NAME = "AUDIO-CAPTURE";
    private static final int VOLUME_GAIN = 1;

    private final Object _lock = new Object();

    /**
     * 8000 samples per second times 2 bytes times 0.2 seconds gives 3200 bytes, so each read asks
     * for 0.2 seconds of audio.
     */
    private int _readBufferSizeBytes = (int) Math.round(SAMPLE_RATE * 2 * READ_BUFFER_SIZE_SECONDS);
    private Thread _recordThread;

    /**
     * Smallest buffer the platform accepts for this format; startRecorder asks for ten times this.
     */
    private int _minBufSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
    /**
     * _threadIsRunning guards against a second capture loop and keeps stop waiting; _stopThread is
     * the request flag the loop polls.
     */
    private volatile boolean _threadIsRunning = false;
    private volatile boolean _stopThread = false;
    private int _state;
    private StateListener _stateListener;
    private Consumer<byte[]> _frameConsumer;
    private AudioEffect _echoCanceler;
    private AudioEffect _noiseSuppressor;


    public AudioCaptureClient(Consumer<byte[]> frameConsumer, StateListener stateListener) {
        _state = 1;
        _stateListener = stateListener;
        _frameConsumer = frameConsumer;
    }

    private void captureAudioFrames(@NonNull AudioRecord recorder) throws Exception {
        byte[] readBuffer = new byte[_readBufferSizeBytes];
        byte max = 0;
        while (!_stopThread) {
            // A negative error code from read makes the array allocation below throw; that leaves
            // the loop and ends in captureFromRecorder with state 2.
            int readBytes = recorder.read(readBuffer, 0, readBuffer.length);
            // Each frame gets its own array, so the consumer can keep it while readBuffer is
            // refilled.
            byte[] bytesData = new byte[readBytes];
            ByteBuffer buffer = ByteBuffer.wrap(bytesData);
            try {
                System.arraycopy(readBuffer, 0, bytesData, 0, readBytes);
                // get(i) reads by index while put writes at the buffer's advancing position, which
                // starts at 0, so each byte is written back to the same index; with VOLUME_GAIN at
                // 1 the bytes come out unchanged.
                for (int i = 0, len = buffer.capacity(); i < len; ++i) {
                    byte amplifiedSample = (byte) (buffer.get(i) * VOLUME_GAIN);
                    if (amplifiedSample > max) {
                        max = amplifiedSample;
                    }
                    buffer.put(amplifiedSample);
                }
                buffer.rewind();
                _frameConsumer.accept(buffer.array());
            } catch (ArrayIndexOutOfBoundsException e) {
                Log.e(TAG, "Capture audio frames", e);
            }
        }
    }

    private void captureFromRecorder(@NonNull AudioRecord recorder) {
        try {
            // State 0 is reported before the first read, while the recorder is already recording.
            setState(0);
            captureAudioFrames(recorder);
        } catch (Exception e) {
            Log.e(TAG, "captureFromRecorder()::Failed", e);
            setState(2);
        } finally {
            // Runs on success and failure alike, so a failed run reports 2 and then 1 once the
            // recorder and effects are freed.
            releaseEffects();
            recorder.release();
            setState(1);
        }
    }

    private void releaseEffects() {
        if (_echoCanceler != null) {
            _echoCanceler.release();
            _echoCanceler = null;
        }
        if (_noiseSuppressor != null) {
            _noiseSuppressor.release();
            _noiseSuppressor = null;
        }
    }

    private void runAudioCapture() {
        // The check and the set happen under one lock, so if start is called twice, the second
        // thread returns here without touching the recorder. Clearing _stopThread keeps a stop
        // request from an earlier run from ending this one at once.
        synchronized (_lock) {
            if (_threadIsRunning) {
                return;
            }
            _threadIsRunning = true;
            _stopThread = false;
        }
        // Applies to the calling capture thread; on Android, lower values mean higher scheduling
        // priority.
        Process.setThreadPriority(THREAD_HIGH_PRIORITY);
        try {
            captureFromRecorder(startRecorder());
        } catch (IllegalStateException e) {
            Log.e(TAG, "runAudioCapture()::Failed", e);
            setState(2);
        }
        // Cleared only after capture and cleanup are done, which is what lets stop's wait loop
        // end.
        _threadIsRunning = false;
    }

    private void setState(int state) {
        // Duplicate states are suppressed; the listener is called on whichever thread changes the
        // state, normally the capture thread.
        if (_state != state) {
            _state = state;
            _stateListener.onStateChange(state);
        }
    }

    private AudioRecord startRecorder() throws IllegalStateException {
        // A buffer ten times the minimum gives the recorder slack if reads fall behind.
        AudioRecord audioRecorder = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                SAMPLE_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, _minBufSize * 10);
        Log.i(TAG, "startRecorder()::AEC available = " + AcousticEchoCanceler.isAvailable());
        // create returns null when the effect cannot be attached to this session; the null is
        // stored as is, and releaseEffects skips it.
        AudioEffect echoCanceler = AcousticEchoCanceler.create(audioRecorder.getAudioSessionId());
        Log.i(TAG, "startRecorder()::AEC enabled = " + (echoCanceler != null ? echoCanceler.getEnabled() : "null"));

        Log.i(TAG, "startRecorder()::NS available = " + NoiseSuppressor.isAvailable());
        AudioEffect noiseSuppressor = NoiseSuppressor.create(audioRecorder.getAudioSessionId());
        Log.i(TAG, "startRecorder()::NS enabled = " + (noiseSuppressor != null ? noiseSuppressor.getEnabled() : "null"));
        _echoCanceler = echoCanceler;
        _noiseSuppressor = noiseSuppressor;
        try {
            // If recording fails to start, both effects and the recorder are released before the
            // exception is rethrown, so the caller only has to report the failure.
            audioRecorder.startRecording();
        } catch (IllegalStateException e) {
            releaseEffects();
            audioRecorder.release();
            throw e;
        }
        return audioRecorder;
    }

    @Override
    public int getState() {
        return _state;
    }

    @Override
    public synchronized void start() {
        // Each call creates a new thread; runAudioCapture's guard makes an extra thread exit while
        // one capture loop is active.
        _recordThread = new Thread(()-> runAudioCapture(), THREAD_AUDIO_CAPTURE_NAME);
        _recordThread.setPriority(Thread.MAX_PRIORITY);
        _recordThread.start();
    }

    @Override
    public synchronized void stop() {
        // Blocks the caller, re-joining every 50 ms until the capture thread clears
        // _threadIsRunning and has ended. It must not be called from the capture thread.
        while (_threadIsRunning || (_recordThread != null && _recordThread.isAlive())) {
            // Set again on each pass because runAudioCapture clears it when it starts, so a thread
            // that starts after stop began still gets the request.
            _stopThread = true;
            try {
                _recordThread.join(JOIN_TIMEOUT);
            } catch (InterruptedException e) {
                Log.e(TAG, "stop", e);
            }
        }
    }
}

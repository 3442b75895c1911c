/*
 * Streams queued audio byte arrays to a URL as the body of one long PUT request that uses chunked
 * transfer encoding. start() launches a worker thread, which adds a bearer Authorization header
 * from the token provider, opens the socket through HttpUtil, wraps its output in
 * DirectChunkedOuputStream and drains the queue until the stop flag is set. putAudio fills a
 * two-slot queue from the caller's side, while stop() sets the flag, closes the socket and, on
 * another thread, waits for the worker to finish. State (0 streaming, 1 closed, 2 error) goes to
 * the listener only when it changes, and an UNAUTHORIZED failure outside a stop restarts the
 * worker with a newly fetched token.
 */
package com.zenvalin.mobile_sdk.input.audio.stream;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.zenvalin.mobile_sdk.input.audio.rtsp.io.RtspException;
import com.zenvalin.mobile_sdk.input.audio.rtsp.io.RtspExceptionType;
import com.zenvalin.mobile_sdk.input.audio.rtsp.net.Headers;
import com.zenvalin.mobile_sdk.input.audio.rtsp.net.HttpUtil;
import com.zenvalin.mobile_sdk.input.audio.state.StateListener;
import com.zenvalin.mobile_sdk.token_provider.AccessTokenProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class AudioPushMediaStream implements PushMediaStream
{
    private static final String APPLICATION_OCTET_STREAM = "application/octet-stream";
    private static final String AUTHORIZATION = "Authorization";
    private static final String BEARER = "bearer";
    private static final String CHUNKED = "chunked";
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String PUT = "PUT";
    private static final String TAG = "PushMediaStream";
    private static final String TRANSFER_ENCODING = "Transfer-Encoding";

    private final AccessTokenProvider _accessTokenProvider;

    private final StateListener _listener;
    private DirectChunkedOuputStream _audioDirectChunkedOutputStream;
    private ByteArrayOutputStream _audioByteArrayOutputStream;
    // 0 = streaming, 1 = closed, 2 = error
    private int _audioStreamState;
    /**
     * Holds at most two frames: offer returns false rather than blocking when the queue is full,
     * so a third pending frame is dropped.
     */
    private BlockingQueue<byte[]> _audioQueue;
    private Thread _pushAudioThread;
    /**
     * Both flags are volatile because the caller, the worker and the stopping thread each read and
     * write them.
     */
    private volatile boolean _stopThread;
    private volatile boolean _threadIsRunning;

    private Socket _audioSocket;
    private final Headers _headers;
    private final URL _url;

    public AudioPushMediaStream(String url, AccessTokenProvider accessTokenProvider, StateListener listener)
    {
        _audioByteArrayOutputStream = new ByteArrayOutputStream();
        _audioQueue = new LinkedBlockingQueue<>(2);

        _url = createUrl(url);
        _accessTokenProvider = accessTokenProvider;
        _listener = listener;
        // Starting at 1 (closed) means the worker's first updateStreamState(0) counts as a change
        // and reaches the listener.
        _audioStreamState = 1;
        _headers = createHeaders();
    }

    private void authorizeHeaders()
    {
        // Runs at each worker start, so a restart after UNAUTHORIZED asks the provider for a token
        // again.
        _headers.set(AUTHORIZATION, String.format("%s %s", BEARER, _accessTokenProvider.getAccessToken()));
    }

    private void closeSocket()
    {
        try
        {
            if (_audioSocket != null)
            {
                _audioSocket.close();
            }
        }
        catch (IOException e)
        {
            Log.e(TAG, "closeSocket()::Failed", e);
        }
    }

    private Headers createHeaders()
    {
        Headers headers = new Headers();
        headers.add(CONTENT_TYPE, APPLICATION_OCTET_STREAM);
        headers.add(TRANSFER_ENCODING, CHUNKED);
        return headers;
    }

    private URL createUrl(String pushUrl)
    {
        try
        {
            return new URL(pushUrl);
        }
        catch (MalformedURLException e)
        {
            Log.e(TAG, "createUrl()::Failed", e);
        }

        // A null URL makes start() report state 2 instead of launching a worker.
        return null;
    }

    private void onError()
    {
        // State 2 is set before the flags so the worker's exit path sees it and does not overwrite
        // it with closed.
        updateStreamState(2);
        _threadIsRunning = false;
        _stopThread = true;
    }

    private void pushAudioFrames()
    {
        authorizeHeaders();
        _threadIsRunning = true;

        try
        {
            _audioSocket = HttpUtil.openSocket(_url, _headers, PUT);
            _audioDirectChunkedOutputStream = new DirectChunkedOuputStream(_audioSocket.getOutputStream());
            updateStreamState(0);

            // pushAudioFramesFromQueue returns at once on an empty queue, so this loop keeps
            // re-checking the queue without blocking until the stop flag is set.
            while (!_stopThread)
            {
                pushAudioFramesFromQueue();
            }

            // Keeps an error that a failed write already recorded instead of reporting a normal
            // close.
            if (_audioStreamState != 2)
            {
                updateStreamState(1);
            }
            closeSocket();
        }
        catch (RtspException e){
            Log.e(TAG, "pushAudioFrames()::Failed", e);

            // On UNAUTHORIZED, if no stop was requested, a new worker is started and this one
            // returns without clearing _threadIsRunning, because the new worker sets it true.
            if (e.getType() == RtspExceptionType.UNAUTHORIZED && !_stopThread)
            {
                startPushingAudioFramesAsync();
                return;
            }
            else
            {
                onError();
            }
        }
        catch (IOException | GeneralSecurityException e)
        {
            Log.e(TAG, "pushAudioFrames()::Failed", e);
            onError();
        }

        _threadIsRunning = false;
    }

    private void pushAudioFramesFromQueue()
    {
        while (!_audioQueue.isEmpty())
        {
            // Rechecked on every frame, so a stop requested mid-drain leaves the remaining frames
            // unsent.
            if (_stopThread)
            {
                Log.w(TAG, "pushAudioFramesFromQueue()::Trying to send data after stopThread() was called");
                return;
            }

            byte[] buffer = _audioQueue.poll();
            sendAudioData(buffer);
        }
    }

    /**
     * A failed write ends the stream in state 2, unless a stop is already under way.
     */
    private void sendAudioData(byte[] buffer)
    {
        try
        {
            _audioDirectChunkedOutputStream.write(buffer);
            Log.v(TAG, "sendAudioData()::Size=" + buffer.length);
        }
        catch (Exception e)
        {
            Log.e(TAG, "sendAudioData()::Failed", e);
            if (!_stopThread)
            {
                onError();
            }
        }
        finally
        {
            _audioByteArrayOutputStream.reset();
        }
    }

    private void startPushingAudioFramesAsync()
    {
        _pushAudioThread = new Thread(() -> this.pushAudioFrames());
        // Set before start() so a stop request made right after start sees a running worker rather
        // than being ignored.
        _threadIsRunning = true;
        _pushAudioThread.start();
    }

    private void stopPushAudioThread()
    {
        if (_pushAudioThread == null)
        {
            return;
        }

        // Joins in 50 ms steps until the worker clears _threadIsRunning, and sets the stop flag
        // again on every round.
        while (_threadIsRunning)
        {
            _stopThread = true;

            try
            {
                _pushAudioThread.join(50);
            }
            catch (InterruptedException e)
            {
                Log.e(TAG, "stopPushAudioThread()::Failed ", e);
            }
        }
    }

    private void stopPushAudioThreadAsync()
    {
        if (!_threadIsRunning)
        {
            Log.v(TAG, "stopPushAudioThreadAsync()::Not running, ignore...");
            return;
        }

        // Runs the wait on its own thread so stop() returns without blocking on the worker.
        Thread thread = new Thread(() -> this.stopPushAudioThread());

        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    private void updateStreamState(int state)
    {
        if (_audioStreamState != state)
        {
            _audioStreamState = state;
            // The listener runs on whichever thread changes the state: the worker, or the caller
            // of start().
            _listener.onStateChange(state);
        }
    }

    @Override public int getState()
    {
        return _audioStreamState;
    }

    @Override public void putAudio(byte[] bytes)
    {
        try
        {
            // LinkedBlockingQueue.offer returns false when the queue is full, so dropped frames go
            // unlogged; only a null frame throws, and that exception is caught here.
            _audioQueue.offer(bytes);
        }
        catch (Exception e)
        {
            Log.e(TAG, "putAudio()::Failed to to put the frame into queue", e);
        }
    }

    @Override public void start()
    {
        if (_url != null)
        {
            _stopThread = false;
            startPushingAudioFramesAsync();
        }
        else
        {
            updateStreamState(2);
        }
    }

    @Override public void stop()
    {
        stopPushAudioThreadAsync();
        // Closing right away, without waiting for the worker, makes a write blocked on the socket
        // fail rather than hang; the stop flag is set first so that failure is not reported as an
        // error. A second close by the worker has no effect.
        _stopThread = true;
        closeSocket();
    }
}

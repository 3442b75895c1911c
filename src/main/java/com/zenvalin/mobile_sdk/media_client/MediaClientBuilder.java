package com.zenvalin.mobile_sdk.media_client;

import android.content.Context;
import android.view.Surface;

import com.zenvalin.mobile_sdk.camera_core.error.MobileSdkError;
import com.zenvalin.mobile_sdk.camera_core.util.Utils;
import com.zenvalin.mobile_sdk.streamer.StreamerItemDecorator;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Fluent builder. Setters only store values, and all checks wait for build(). Calling mp4 or rtsp
 * again replaces the earlier item.
 */
public class MediaClientBuilder {

    private String _accessToken;
    private ClientType _clientType;
    private Context _context;
    private ControllerType _controllerType;
    private MediaClient.StreamListener _streamListener;
    private StreamerItemDecorator _streamerItemDecorator;
    private final Surface _surface;

    /**
     * The surface is fixed at construction, and every client built here renders to it.
     */
    public MediaClientBuilder(@NonNull Surface surface)
    {
        _clientType = null;
        _controllerType = null;
        _surface = surface;
    }

    /**
     * Access token
     * @param accessToken
     * @return MediaClientBuilder
     */
    public MediaClientBuilder accessToken(String accessToken)
    {
        _accessToken = accessToken;
        return this;
    }

    /**
     * Media client builder with parameters initialized prior calling the method
     * @return MediaClient
     * @throws IllegalArgumentException
     * @throws IOException
     * @throws MobileSdkError
     */
    public MediaClient build() throws MobileSdkError, IOException, IllegalArgumentException
    {
        // The access token is checked here, but neither client constructor receives it.
        Utils.checkStringArg(_accessToken, "Access token");

        if (_streamerItemDecorator == null)
        {
            throw new IllegalArgumentException("StreamerItem cannot be null");
        }

        // The class is chosen by client type alone; the controller type set by mp4 or rtsp does
        // not affect which client is built. Call live() or recording() before build().
        if (_clientType == null)
        {
            throw new IllegalArgumentException("Client type cannot be null");
        }

        switch (_clientType) {
            case LIVE:
                return new LiveMediaClient(_context, _surface, _streamerItemDecorator, _streamListener);

            case RECORDING:
                return new VideoMediaClient(_context, _surface, _streamerItemDecorator, _streamListener);
        }

        throw new IllegalArgumentException("Unsupported mode: " + _controllerType);
    }

    /**
     * Application context
     * @param context
     * @return MediaClientBuilder
     */
    public MediaClientBuilder context(@NonNull Context context) {
        // Stored as given; LiveMediaClient builds its ExoPlayer from this context.
        _context = context;
        return this;
    }

    /**
     * Live media client
     * @return MediaClientBuilder
     */
    public MediaClientBuilder live()
    {
        _clientType = ClientType.LIVE;
        return this;
    }

    /**
     * Playback media from the video mp4 file
     * @param streamerItemDecorator
     * @return MediaClientBuilder
     */
    public MediaClientBuilder mp4(StreamerItemDecorator streamerItemDecorator)
    {
        _controllerType = ControllerType.MP4;
        _streamerItemDecorator = streamerItemDecorator;
        return this;
    }

    /**
     * Recording media client
     * @return MediaClientBuilder
     */
    public MediaClientBuilder recording()
    {
        _clientType = ClientType.RECORDING;
        return this;
    }

    /**
     * Playback media from the RTSP server
     * @param streamerItemDecorator
     * @return MediaClientBuilder
     */
    public MediaClientBuilder rtsp(StreamerItemDecorator streamerItemDecorator)
    {
        _controllerType = ControllerType.RTSP;
        _streamerItemDecorator = streamerItemDecorator;
        return this;
    }

    /**
     * Stream listener to perform callback events
     * @param streamListener
     * @return MediaClientBuilder
     */
    public MediaClientBuilder streamListener(MediaClient.StreamListener streamListener)
    {
        _streamListener = streamListener;
        return this;
    }

    public enum ControllerType
    {
        RTSP,
        MP4
    }

    public enum ClientType
    {
        LIVE,
        RECORDING
    }
}

/*
 * Wraps a Media3 PlayerView in a FrameLayout, builds an ExoPlayer for each loaded MediaItem and
 * exposes playback, volume, seeking, frame capture and region/viewport control through several
 * interfaces. loadItem tears down any previous player, renderer and overlay surface before
 * building new ones. When the item's cameraConfig is enabled, it also creates a CompositeRenderer
 * and a VideoProcessingSurfaceView inside the player's content frame, and these become the targets
 * of the region, viewport, zoom and capture calls. One Player.Listener drives the loader's
 * visibility, forwards state and errors to playerStateListener, and starts or stops the
 * PositionReporter. When interaction is enabled, touches go to a TouchController; otherwise
 * surface clicks toggle play and pause.
 */
package com.lornelix.player_sdk

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.OptIn
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.GlUtil
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.exoplayer.util.EventLogger
import androidx.media3.ui.PlayerView
import com.lornelix.player_sdk.model.DataViewport
import com.lornelix.player_sdk.model.Vector3
import databinding.PlayerViewBinding
import app.briderio.PlaneType
import app.viewcontrol.TouchController
import kotlin.Pair
import kotlin.Unit
import eagleeye.player.MediaItem
import eagleeye.player.MountControls
import eagleeye.player.PlaybackMonitor
import eagleeye.player.PlaybackProtocol
import eagleeye.player.PlayerControls
import eagleeye.player.RegionControls
import eagleeye.player.ViewportControls
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import playback.FrameListener
import playback.PlayerStateListener
import playback.PlayerStateNotifier
import playback.PositionListener
import playback.PositionReporter
import app.render.CompositeRenderer
import app.render.VideoProcessingSurfaceView
import util.LifecycleScopes
import util.UnsupportedFormatException

/**
 * OptIn covers the Media3 APIs marked UnstableApi that the class uses, such as EventLogger and the
 * player builder options.
 */
@OptIn(UnstableApi::class)
class MediaPlayerView @JvmOverloads constructor(
    context: Context,
    attrs : AttributeSet? = null,
    defStyleAttr : Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    PlayerControls,
    RegionControls,
    ViewportControls,
    PlaybackMonitor,
    MountControls {

    companion object {
        const val TAG = "EENMediaPlayer"
    }
    /**
     * Inflated with attachToParent true before the init block runs, so the loader, the PlayerView
     * and the animation helper already exist when attributes are applied.
     */
    private val binding : PlayerViewBinding =
        PlayerViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Non-null only while the loaded item has cameraConfig enabled, so isSurfaceVisible and
     * setGLSurfaceVisible act on it only in that case.
     */
    private var videoSurface: VideoProcessingSurfaceView? = null
    /**
     * Readable from outside but only replaced here, by loadItem, setMount and setMediaUrl, each of
     * which stores a new copy.
     */
    var item: MediaItem? = null
        private set
    /**
     * Allocated at the video size on the first non-camera capture and then kept, so each later
     * capture writes into the same bitmap that earlier listeners received.
     */
    private var cachedBitmap : Bitmap? = null

    /**
     * Created in loadItem for camera-enabled items and released and nulled on the next load; while
     * it is null, every region, viewport and zoom call does nothing.
     */
    private var vptzController: CompositeRenderer? = null
    private var positionReporter: PositionReporter? = null

    /**
     * Installed as the default onSurfaceClick in init, so a tap pauses a playing player and
     * otherwise goes through play() and its guards.
     */
    private val playPauseClickListener = OnClickListener {
        if (player?.isPlaying() == true) {
            pause()
        }
        else {
            play()
        }
    }

    override var playerStateListener: PlayerStateListener? = null
    /**
     * The setter sets clickable back to false when vptzEnabled is true, because setOnClickListener
     * makes the surface clickable again and would swallow the touches the gesture listener needs.
     */
    override var onSurfaceClick: OnClickListener? = null
        set(value) {
            binding.playerView.videoSurfaceView?.setOnClickListener(value)
            if (vptzEnabled) binding.playerView.videoSurfaceView?.isClickable = false
            field = value
        }


    /**
     * Taken from the PlayerView, so it is null before the first loadItem and after release, and
     * every property built on it then returns null.
     */
    override val player: Player?
        get() = binding.playerView.player

    /**
     * Assigning null is ignored; only a concrete true or false reaches the player.
     */
    override var audioMuted: Boolean?
        get() = player?.isDeviceMuted()
        set(value) { value?.let { player?.setDeviceMuted(it, 0) } }

    override var audioVolume: Float?
        get() = player?.getVolume()
        set(value) { value?.let { player?.setVolume(it) } }

    override val currentPosition: Long?
        get() = player?.currentPosition

    override fun setRegionLookAt(index: Int, direction: Vector3) {
        vptzController?.setLookAt(index, direction)
    }

    override fun setRegionFov(index: Int, fov: Float) {
        vptzController?.setZoom(index, fov)
    }

    /**
     * The setter applies the interaction state immediately, even with no item loaded; loadItem
     * applies it again for camera-enabled items.
     */
    override var vptzEnabled = false
        set(value) {
            field = value
            setVptzInteractionEnabled(value)
        }

    /**
     * The touch listener sits on the parent PlayerView, so the surface is made non-clickable and
     * non-focusable to keep it from consuming the touch stream before the parent's listener sees
     * it.
     */
    fun setVptzInteractionEnabled(enabled: Boolean) {
        with(binding.playerView) {
            if (enabled) {
                setOnTouchListener(touchGestureListener)
                videoSurfaceView?.isClickable = false
                videoSurfaceView?.isFocusable = false
            } else {
                setOnTouchListener(null)
                videoSurfaceView?.isClickable = true
                videoSurfaceView?.isFocusable = true
            }
        }
    }

    override fun setViewport(viewport: DataViewport) {
        vptzController?.setViewport(viewport)
    }

    /**
     * Returns null rather than false when no overlay surface exists.
     */
    override fun isSurfaceVisible(): Boolean? = videoSurface?.let { it.visibility == View.VISIBLE }

    var logging = false
    var showPlayStopAnimation = true
    /**
     * When false, the loader is hidden at once, and onPlaybackStateChanged no longer changes its
     * visibility.
     */
    var showBuffering = true
        set(value) {
            field = value
            //Truco sucio para quitar el buffering si no se desea
            if (!value) {
                binding.loader.visibility = GONE
            }
        }

    /**
     * Also passed by value to the VideoProcessingSurfaceView when loadItem creates it, so a later
     * change does not reach an existing overlay.
     */
    var playerBackgroundColor : Int = 0
        set(value) {
            field = value
            binding.playerView.setBackgroundColor(value)
            binding.playerView.setShutterBackgroundColor(value)
        }

    /**
     * Does nothing without an item; pans after this use the new mount, because the pan handler
     * reads the mount from the current item.
     */
    override fun setMount(mount: PlaneType) {
        item?.let {
            item = it.copy(cameraConfig = it.cameraConfig.copy(mount = mount))
        }
    }

    /**
     * A pan needs both a controller and a mount on the current item; a tap forwards to
     * onSurfaceClick with a null view.
     */
    private val touchGestureListener = TouchController(context, object : TouchController.TouchListener {
        override fun onPan(region: Int, distance: Pair<Float, Float>) {
            if (logging) Log.i(TAG, "move $distance for region $region")
            vptzController?.let { controller ->
                item?.cameraConfig?.mount?.let { mount ->
                    controller.setMountDistance(region, distance, mount)
                }
            }
        }

        override fun onTap() {
            onSurfaceClick?.onClick(null)
        }

        override fun onZoom(region: Int, fov: Float) {
            if (logging) Log.i(TAG, "new fov $fov for region $region")
            vptzController?.setZoom(region, fov)
        }
    })

    override fun setPositionListener(listener: PositionListener) {
        // The new reporter starts only on the next onIsPlayingChanged callback with isPlaying true.
        positionReporter?.dispose()
        // Disposing the previous reporter first means at most one reporter is held at a time.
        positionReporter = PositionReporter(listener)
    }

    override fun moveRegion(index: Int, distance: Pair<Float, Float>, mount: PlaneType) {
        vptzController?.setMountDistance(index, distance, mount)
    }

    /**
     * Keeps the existing player, renderer and overlay and swaps only the media item, which is
     * rebuilt with the error policy stored by loadItem; the pair's factory half is not used,
     * because the player's source factory was fixed when it was built.
     */
    override fun setMediaUrl(url: String) {
        val currentItem = item ?: return

        val newItem = currentItem.copy(url = url)
        item = newItem

        val mediaSourcePair = newItem.buildMediaSourcePair(errorPolicy)

        positionReporter?.dispose()

        player?.apply {
            setMediaItem(mediaSourcePair.second)
            prepare()
        }

        // Interaction is re-applied only for camera-enabled items; for other items, touch handling
        // is left as it was.
        if (newItem.cameraConfig.enabled) {
            setVptzInteractionEnabled(vptzEnabled)
        }
    }

    /**
     * The old listener is removed before the old player is released so that it gets no callbacks,
     * and the old overlay is detached from the content frame before a new one may be added.
     */
    override fun loadItem(item: MediaItem, errorPolicy : LoadErrorHandlingPolicy, audioDisabled: Boolean) {
        player?.removeListener(playerListener)
        player?.release()
        vptzController?.release()
        vptzController = null
        videoSurface?.let {
            findViewById<FrameLayout>(androidx.media3.ui.R.id.exo_content_frame)?.removeView(it)
        }
        videoSurface = null

        this.item = item
        this.errorPolicy = errorPolicy

        // The first element is the media source factory given to the builder, and the second is
        // the media item set on the player.
        val mediaSourcePair = item.buildMediaSourcePair(errorPolicy)

        val player = ExoPlayer.Builder(context)
            .setMediaSourceFactory(mediaSourcePair.first)
            .setTrackSelector(DefaultTrackSelector(context).apply {
                if (audioDisabled) {
                    // Disable audio when requested
                    setParameters(this.buildUponParameters().setTrackTypeDisabled(1, true).build())
                }
            })
            .setHandleAudioBecomingNoisy(true)
            .setUseLazyPreparation(true)
            .build()
            .apply {
                // The logger is attached only if logging was true at load time; changing logging
                // later does not add or remove it.
                if (logging) addAnalyticsListener(EventLogger())
                setMediaItem(mediaSourcePair.second)
                addListener(playerListener)
            }

        // The renderer starts from the item's startViewport; the !! throws if the PlayerView
        // layout has no exo_content_frame.
        if (item.cameraConfig.enabled) {
            vptzController = CompositeRenderer(
                item.cameraConfig.startViewport,
                context
            )

            videoSurface =
                VideoProcessingSurfaceView(context, playerBackgroundColor, false, vptzController)
                    .also {
                        findViewById<FrameLayout>(androidx.media3.ui.R.id.exo_content_frame)!!.addView(it)
                        it.setPlayer(player)
                    }

            // This only turns interaction on, so with vptzEnabled false the touch state from
            // before the load remains.
            if (vptzEnabled) {
                setVptzInteractionEnabled(true)
            }
        }

        // The local player shadows the property; the property returns the new instance only after
        // this assignment, and prepare then starts loading the media.
        binding.playerView.player = player
        binding.playerView.player?.prepare()
    }

    /**
     * Errors are never thrown to the caller but reported through listener.onError. Camera-enabled
     * items delegate capture to the overlay; other items copy the PlayerView's SurfaceView into
     * the cached bitmap. For a 1920x1080 video, the bitmap is 1920*1080*4 = 8,294,400 bytes. If
     * the size is still 0x0 before the first frame, createBitmap throws and the error goes to
     * onError, and since the cache stays null, the next call tries again.
     */
    override fun captureFrame(listener: FrameListener) {
        try {
            val videoSize = player?.getVideoSize() ?:
                    throw IllegalStateException("Player is null")

            if ((item?.cameraConfig?.enabled == true)) {
                (videoSurface ?: throw IllegalStateException("VideoProcessingFLSurfaceView is null"))
                    .captureFrame(listener)

                return
            }

            if (cachedBitmap == null) {
                cachedBitmap = Bitmap.createBitmap(
                    videoSize.width,
                    videoSize.height,
                    Bitmap.Config.ARGB_8888)
            }

            cachedBitmap?.let { bitmapPersistent ->
                (binding.playerView.videoSurfaceView as? SurfaceView ?: throw IllegalStateException(
                    "Video surface view is null"))
                    .let { view ->
                        PixelCopy.request(
                            view,
                            bitmapPersistent,
                            { result ->
                                if (result == PixelCopy.SUCCESS) {
                                    // The position is read when the copy completes on the main
                                    // looper, not when capture was requested.
                                    listener.onFrame(
                                        bitmapPersistent,
                                        player?.currentPosition)
                                } else {
                                    listener.onError(IllegalStateException("Pixel copy failed: $result"))
                                }
                            },
                            Handler(Looper.getMainLooper()))
                    }
            }
        } catch (e: Exception) {
            listener.onError(e)
        }
    }

    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            super.onIsPlayingChanged(isPlaying)

            playerStateListener?.onIsPlayingChanged(isPlaying)

            // Without a reporter, only the state listener is told about the change.
            positionReporter ?: return

            if (!isPlaying) positionReporter?.stop()
            else positionReporter?.start(LifecycleScopes.coroutineScopeOf(this@MediaPlayerView)) {
                currentPosition
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            super.onPlaybackStateChanged(playbackState)

            // The loader shows for any state other than READY, ENDED and IDLE, which in practice
            // means BUFFERING; for example, READY to BUFFERING shows it, and BUFFERING to READY
            // hides it.
            if (showBuffering) {
                binding.loader.visibility = if (
                    playbackState != Player.STATE_READY &&
                    playbackState != Player.STATE_ENDED &&
                    playbackState != Player.STATE_IDLE) {
                    VISIBLE
                }
                else GONE
            }

            playerStateListener?.let {
                PlayerStateNotifier.notifyPlaybackState(
                    listener = it,
                    playbackState = playbackState
                )
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            super.onPlayerError(error)

            // The loader is hidden on error even when showBuffering is true.
            error.printStackTrace()

            playerStateListener?.onPlaybackError(error)
            binding.loader.visibility = GONE
        }
    }

    init {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.EENMediaPlayer,
            defStyleAttr,
            0
        ).apply {
            // Each value goes through its property setter, so side effects such as hiding the
            // loader or applying the background color run here.
            showBuffering = getBoolean(
                R.styleable.EENMediaPlayer_showBuffering,
                true)

            showPlayStopAnimation = getBoolean(
                R.styleable.EENMediaPlayer_showPlayStopAnimation,
                true)

            playerBackgroundColor = getColor(
                R.styleable.EENMediaPlayer_backgroundColor,
                ContextCompat.getColor(context, R.color.background)
            )

            val progressBarTint = getColor(
                R.styleable.EENMediaPlayer_progressBarIndeterminateTint,
                Color.WHITE
            )

            val progressBarDrawable = getDrawable(
                R.styleable.EENMediaPlayer_progressBarIndeterminateDrawable
            ) ?: ResourcesCompat.getDrawable(
                this@MediaPlayerView.resources,
                R.drawable.anim_loading_grey,
                null
            )

            with(binding.loader) {
                indeterminateTintList = ColorStateList.valueOf(progressBarTint)
                indeterminateDrawable = progressBarDrawable
            }

            // Setting this also goes through the setter, which attaches the play/pause toggle to
            // the PlayerView's video surface.
            onSurfaceClick = playPauseClickListener

            // The PlayerView's own buffering spinner is turned off, so only binding.loader shows
            // buffering.
            binding.playerView.setShowBuffering(
                 PlayerView.SHOW_BUFFERING_NEVER
            )

            // Recycling returns the TypedArray, so no attributes may be read after this.
            recycle()
        }
    }

    /**
     * Returns without an item, when playback has ended, or when already playing; an IDLE player,
     * for example after stop(), is prepared again first.
     */
    override fun play() {
        item ?: return

        if (player?.getPlaybackState() == Player.STATE_ENDED) return
        if (player?.isPlaying() == true) return
        if (player?.getPlaybackState() == Player.STATE_IDLE) {
            player?.prepare()
        }

        player?.setPlayWhenReady(true)
        binding.playerView.player?.play()

        // While buffering, the play animation is skipped, because the loader is shown instead.
        if (showPlayStopAnimation && player?.getPlaybackState() != Player.STATE_BUFFERING) {
            binding.animationHelper.animatePlayIcon()
        }
    }

    override fun pause() {
        // The loader is hidden here directly rather than left to onPlaybackStateChanged.
        binding.loader.visibility = GONE
        binding.playerView.player?.pause()

        if (showPlayStopAnimation) {
            binding.animationHelper.animatePauseIcon()
        }
    }

    override fun stop() {
        binding.loader.visibility = GONE
        // Stopping moves the player to IDLE, which is why a later play() prepares again.
        binding.playerView.player?.stop()

        if (showPlayStopAnimation) {
            binding.animationHelper.animatePauseIcon()
        }
    }

    @Throws(GlUtil.GlException::class)
    override fun release() {
        player?.removeListener(playerListener)
        player?.release()
        vptzController?.release()
        positionReporter?.dispose()
        binding.playerView.player = null
    }

    override fun seekTo(position: Long) {
        // A null item also throws, because its protocol is then not MP4.
        if (item?.protocol != PlaybackProtocol.MP4) {
            throw UnsupportedFormatException()
        }

        player?.seekTo(position)
    }

    fun fastForwardBy(millis: Long) {
        // Inside with(player), seekTo resolves to Player.seekTo, so the MP4 check above does not
        // apply; for example, 10000 ms plus 5000 seeks to 15000.
        with(player ?: return) {
            val newPos = currentPosition + millis
            seekTo(newPos)
        }
    }

    /**
     * Returns null when there is no player and Unit otherwise; from 3000 ms, rewinding by 5000
     * passes -2000 straight to Player.seekTo.
     */
    fun rewindBy(millis: Long): Unit? {
        return with(binding.playerView.player ?: return null) {
            val newPos = currentPosition - millis
            seekTo(newPos)
        }
    }

    /**
     * Holds the default policy until loadItem stores the caller's, which setMediaUrl then reuses.
     */
    private var errorPolicy: LoadErrorHandlingPolicy = DefaultLoadErrorHandlingPolicy()

    override fun setGLSurfaceVisible(visible: Boolean?) {
        // Only an explicit false hides the overlay; both null and true show it.
        videoSurface?.visibility = if (visible != false) VISIBLE
        else GONE
    }
}

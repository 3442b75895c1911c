/*
 * Shows a camera's recorded timeline and plays recordings through a CameraStreamer that draws onto
 * the timeline view's SurfaceTexture. Timeline data flows from CameraTimelinePresenter into
 * showTimeline. The timeline view calls back through FrameRenderer to play, seek, pause or stop,
 * and those calls run on background threads that share the streamer, its start time and the
 * progress ticker under a lock on streamerRef. Streamer listener events update buttons and the
 * keep-screen-on flag, and a ticker maps the streamer's position in seconds onto timeline
 * milliseconds. Event thumbnails go through a bitmap cache and Picasso, get rounded corners and
 * are pushed to the view through a subject; onResume subscribes and attaches, and onPause undoes
 * this, releases the streamer and saves the position for the next resume.
 */
package com.norlenex.nubo.feature.timeline;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.LongSparseArray;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.zenvalin.mobile_sdk.streamer.CameraStreamer;
import com.zenvalin.mobile_sdk.streamer.CameraStreamerListener;
import com.zenvalin.mobile_sdk.streamer.StreamerItem;
import com.zenvalin.mobile_sdk.wizard.util.SystemUiUtils;
import com.klinker.android.peekview.PeekViewActivity;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.download.DownloadEventReceiver;
import com.norlenex.nubo.data.model.DownloadProgress;
import com.norlenex.nubo.data.model.events.CameraEvent;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import androidx.annotation.Nullable;
import androidx.annotation.NonNull;

import app.camera.AuthorizationManagerImp;

import androidx.databinding.DataBindingUtil;

import bitmapcache.BitmapCache;
import bitmapcache.PicassoBitmapCache;

import app.api.model.Camera2;
import app.api.model.EventInfo;

import settings.AppComponents;

import executor.BackgroundExecutor;

import app.playback.controls.PlaybackControls;
import app.playback.controls.PrimaryPlaybackControls;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.dialog.AlertBuilder;

import app.download.DownloadTask;

import event.ui.EventMoreMenuDialog;

import app.events3.CameraEventTypes;

import app.images.ImageResponse;
import app.images.ThumbnailLoader;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import app.items.Timed;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Unit;

import app.logging.LogUtil;

import app.media.bitmap.BitmapSaver;

import app.camera.event.NameProvider;

import navigation.ScreenDef;
import navigation.ScreenNavigator;


import com.klinker.android.peekview.builder.Peek;
import com.klinker.android.peekview.builder.PeekViewOptions;

import permission.PermissionDialogs;
import permission.StorageAccessDialog;

import auth.token.SharedPrefsTokenStore;

import feature.timeline.CameraTimelinePresenter;
import feature.timeline.TimelineView2;

import status.StatusMessenger;

import camera.streamer.DefaultStreamerListener;

import summary.SummaryArgs;

import app.model3.ThumbnailTarget;
import app.model3.TimelineModel;

import app.callbacks.DateTimeUtils;
import app.callbacks.FrameRenderer;

import app.auth.AuthTokenProvider;

import app.util3.AppUtils;
import app.util3.BlurBuilder;
import app.util3.CameraUtils;
import app.util3.ViewUtils;

import androidx.core.view.WindowCompat;

import app.zoom.ZoomController;
import app.zoom.ZoomPropertyPresenter;

public class TimelineActivity extends PeekViewActivity implements TimelineView2 {
    public static final String TAG = "TimelineActivity";
    /**
     * Delay after a requested orientation change before scheduleOrientationReset lets the sensor
     * decide the orientation again.
     */
    public static final int ORIENTATION_RESET_DELAY_MS = 2000;
    public static final long LOADING_OVERLAY_TIMEOUT_MS = 3000L;
    public static final String EXTRA_EVENT_TIMESTAMP = "event_timestamp";
    /**
     * Default for missing intent extras; an initialTimestampMs equal to it means no initial seek,
     * and the zoom selection is restored.
     */
    public static final int NO_VALUE = -1;
    /**
     * Sizes in dp that onCreate multiplies by display density; for example, density 2.0 gives 200
     * by 112 px thumbnails and 400 by 224 px previews.
     */
    public static final int THUMB_WIDTH_DP = 100;
    public static final int THUMB_HEIGHT_DP = 56;
    public static final int LARGE_WIDTH_DP = 200;
    public static final int LARGE_HEIGHT_DP = 112;
    /**
     * Streamer positions are whole seconds, and these constants convert them to and from timeline
     * milliseconds.
     */
    public static final int MILLIS_PER_SECOND = 1000;
    public static final long MILLIS_PER_SECOND_LONG = 1000L;

    private StatusMessenger statusView;
    private PlaybackControls binding;

    /**
     * Placeholders of 1 px until onCreate computes the pixel sizes.
     */
    private int thumbWidth = 1;
    private int thumbHeight = 1;
    private int largeWidth = 1;
    private int largeHeight = 1;
    private Dialog errorDialog;

    /**
     * True while the extra options are expanded; onMoreLessClick toggles it, and full-screen or
     * calendar changes reset it.
     */
    private final AtomicBoolean optionsExpanded = new AtomicBoolean();
    /**
     * Holds the current streamer or null. Besides atomic swaps, its monitor is the lock that
     * serializes streamer use, playbackTicker and the background play, seek and pause tasks.
     */
    private final AtomicReference<CameraStreamer> streamerRef = new AtomicReference<>();
    /**
     * Set after an Unknown or Failed status so that a following Paused state is handled as a stop;
     * ReadyToPlay clears it.
     */
    private final AtomicBoolean ignorePauseEvents = new AtomicBoolean();
    /**
     * Maps an event id to whether its snapshot reached the timeline. True makes loadEventSnapshot
     * skip the event, and false after a failed load allows a retry; access is guarded by the
     * array's own monitor.
     */
    private final LongSparseArray<Boolean> loadedEvents = new LongSparseArray<>();
    private BlurBuilder blurBuilder;
    private Camera2 camera;
    private Handler handler;
    /**
     * A single shared instance, so removeCallbacks in hideLoadingOverlay cancels exactly the
     * runnable that showLoadingOverlay posted.
     */
    private final Runnable hideLoadingOverlayRunnable = this::hideLoadingOverlay;
    private Surface surface;
    private CameraStreamerListener streamerListener;
    private ZoomController zoomController;
    /**
     * Id of the recording the current streamer plays; playRecording compares against it to decide
     * whether the streamer can be reused.
     */
    private long recordingId;
    /**
     * The chosen rate, kept across streamer changes and reapplied on seek and resume; it also sets
     * the ticker period.
     */
    private float playbackRate = 1.0f;
    /**
     * Feeds rounded thumbnails to the timeline view; a BehaviorSubject hands its latest item to a
     * new subscriber.
     */
    private Subject<ImageResponse> imageResponses;
    private BitmapCache snapshotCache;
    private DownloadEventReceiver downloadReceiver;
    private CameraTimelinePresenter presenter;
    /**
     * Strong references to in-flight Picasso targets, which Picasso holds only weakly, so a target
     * is not collected before its callback runs; each target removes itself when done.
     */
    private final Set<Target> pendingTargets = new HashSet<>();
    /**
     * Position to seek to once data arrives: taken from the intent at start, then from the
     * timeline's current time saved in onPause.
     */
    private long initialTimestampMs;
    private boolean initialSeekDone;
    private Disposable playbackTicker;
    private final AtomicBoolean speedOptionsShown = new AtomicBoolean();
    /**
     * Wall-clock time at which playRecording created a streamer; -1 means there is no start
     * latency to log.
     */
    private long playStartMs = -1;
    /**
     * Timeline time in ms at which the current recording starts; streamer seconds are offsets from
     * it.
     */
    private long recordingStartMs;
    private StorageAccessDialog timelineHelper;
    /**
     * Runs streamer release tasks, so releaseCurrentStreamer returns without waiting for the
     * release to finish.
     */
    private final ExecutorService releaseExecutor = BackgroundExecutor.newIdleTimeoutExecutor();

    /**
     * Holds the Rx subscriptions. onPause clears it, which disposes them but leaves it usable for
     * the next onResume.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Builds an intent for the given camera; without a timestamp the activity starts with no
     * initial seek.
     */
    public static Intent newIntent(Context context, long cameraId) {
        Intent intent = new Intent(context, TimelineActivity.class);
        intent.putExtra("CAMERA_ID", cameraId);
        return intent;
    }

    /**
     * Adds a timestamp in ms, and showTimeline seeks there once the first timeline data arrives.
     */
    public static Intent newIntentAtTimestamp(Context context, long cameraId, long timestampMs) {
        Intent intent = new Intent(context, TimelineActivity.class);
        intent.putExtra("CAMERA_ID", cameraId);
        intent.putExtra(EXTRA_EVENT_TIMESTAMP, timestampMs);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses opaque system bar backgrounds drawn by the app instead of a translucent status bar.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        ViewUtils.configureSystemBars(this);
        // Wraps the data-bound layout; every view access below goes through this binding.
        binding = new PrimaryPlaybackControls(DataBindingUtil.setContentView(this, R.layout.activity_timeline));
        binding.getRootLayout().setFitsSystemWindows(true);

        blurBuilder = new BlurBuilder(this);
        statusView = new StatusMessenger(binding.getToastText());

        // A missing extra reads as NO_VALUE, which is passed to the camera lookup as is.
        long cameraId = getIntent().getLongExtra("CAMERA_ID", NO_VALUE);
        AppComponents components = M2Application.getAppComponents();
        initialTimestampMs = getIntent().getLongExtra(EXTRA_EVENT_TIMESTAMP, NO_VALUE);

        // Without a cached camera, the activity finishes before the presenter, handler and views
        // are created.
        camera = M2Application.getCameraCache().findCameraById(cameraId);
        if (camera == null) {
            finish();
            return;
        }

        presenter = new CameraTimelinePresenter(
                cameraId,
                camera.getTimeZoneOrDefault(),
                components.getEventCache(),
                components.getProfileRepository(),
                createNameProvider()
        );
        // Created before setupViews because showLoadingOverlay posts to it.
        handler = new Handler();

        // The (int) cast truncates, so 56 dp at density 1.5 gives 84 px, and 100 dp gives 150 px.
        final float displayDensity = getResources().getDisplayMetrics().density;
        thumbWidth = (int) (THUMB_WIDTH_DP * displayDensity);
        thumbHeight = (int) (THUMB_HEIGHT_DP * displayDensity);
        largeWidth = (int) (LARGE_WIDTH_DP * displayDensity);
        largeHeight = (int) (LARGE_HEIGHT_DP * displayDensity);

        imageResponses = BehaviorSubject.create();
        // The snapshot cache stores bitmaps through the app-wide Picasso instance.
        Picasso picassoInstance = M2Application.getPicassoProvider().getPicasso();
        snapshotCache = new PicassoBitmapCache(picassoInstance);

        // setupViews needs the handler, the sizes, imageResponses and snapshotCache, so it runs
        // after all of them are set; initZoom then reads initialTimestampMs.
        setupViews();
        initZoom();
    }

    private void setupViews() {
        // Shows the overlay first and posts its timeout, so the screen stays dimmed until
        // showTimeline or the timeout hides it.
        showLoadingOverlay();
        initLabels();
        configurePlayer();
        initPlaybackButtons();
        initControls();
        initSpeedToggle();
        initNavigationButtons();
        // Video summary is enabled only after the camera reports online; see
        // updateVideoSummaryEnabled.
        updateVideoSummaryEnabled(true);
    }

    private void initLabels() {
        binding.getCaptionText().setText(camera.getNonNullName());
        binding.getTitleText().setText(camera.getNonNullName());
        // The title tag holds the full-screen flag that updateTimeLabel reads; it starts as false,
        // so that cast always finds a Boolean.
        binding.getTitleText().setTag(false);

        final boolean areSameOffset = DateTimeUtils.hasSameOffset(camera.getTimeZoneOrDefault());
        // The UTC offset line is hidden when hasSameOffset returns true for the camera's time
        // zone.
        binding.getSubtitleText().setVisibility(areSameOffset ? View.GONE : View.VISIBLE);
        binding.getSubtitleText().setText(DateTimeUtils.formatUtcOffset(camera.getTimeZoneOrDefault()));
    }

    private void configurePlayer() {
        binding.getTimelineView().setTimeZone(camera.getTimeZoneOrDefault());
        binding.getTimelineView().setPriorityTypes(CameraEventTypes.getPriorities());
        binding.getTimelineView().setImageProvider(createImageProvider());
        binding.getTimelineView().setTimelinePlayerTriggerListener(createTimelineListener());
        binding.getTimelineView().setOnFullScreenListener(this::onFullScreenChanged);
        // LATEST keeps only the newest thumbnail when the view consumes images more slowly than
        // they arrive.
        binding.getTimelineView().setImageResponseFlowable(imageResponses.toFlowable(BackpressureStrategy.LATEST));
        binding.getTimelineView().setMenuClickListener(this::onMenuClick);
        binding.getTimelineView().setSnapshotLongClickListener(this::onSnapshotLongPress);
        binding.getTimelineView().setOnCalendarOpenedListener(this::onCalendarOpened);
        // Smart-event support is checked on the io thread and applied on the main thread through
        // applySmartEvents.
        Disposable timelineSub = M2Application.getAppComponents()
                .getSettingsRepository()
                .checkDetection(camera.getCameraId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applySmartEvents);
        disposables.add(timelineSub);
    }

    private void initNavigationButtons() {
        // Each option reads its rate from its own label text via parseSpeed, so the label text
        // decides the rate.
        binding.getSpeedOneText().setOnClickListener(this::onSpeedOption1Click);
        binding.getSpeedTwoText().setOnClickListener(this::onSpeedOption2Click);
        binding.getSpeedFiveText().setOnClickListener(this::onSpeedOption3Click);
        binding.getSpeedTenText().setOnClickListener(this::onSpeedOption4Click);
    }

    private void onSpeedOption1Click(View v) {
        setSpeed(parseSpeed(binding.getSpeedOneText()));
    }

    private void onSpeedOption3Click(View v) {
        setSpeed(parseSpeed(binding.getSpeedFiveText()));
    }

    private void onSpeedOption4Click(View v) {
        setSpeed(parseSpeed(binding.getSpeedTenText()));
    }

    /**
     * Snapshot, pan and rotate wait for playback or zoom state. The zoom button opens the summary
     * via onVideoSummaryClick.
     */
    private void initPlaybackButtons() {
        binding.getSnapshotButton().setEnabled(false);
        binding.getZoomInButton().setEnabled(false);
        binding.getZoomOutButton().setEnabled(false);
        binding.getVideoSummaryButton().setEnabled(true);
        binding.getToggleButton().setEnabled(true);

        binding.getSnapshotButton().setOnClickListener(this::onSnapshotClick);
        binding.getZoomInButton().setOnClickListener(this::onZoomInClick);
        binding.getZoomOutButton().setOnClickListener(this::onZoomOutClick);
        binding.getVideoSummaryButton().setOnClickListener(this::onVideoSummaryClick);
        binding.getToggleButton().setOnClickListener(this::onMoreLessClick);
    }

    private void initControls() {
        // Frame stepping starts disabled; applyCapabilities enables it once the streamer reports
        // the step capability.
        binding.getPrevFrameButton().setEnabled(false);
        binding.getNextFrameButton().setEnabled(false);

        binding.getPrevFrameButton().setOnClickListener(this::stepFrameBack);
        binding.getNextFrameButton().setOnClickListener(this::onStepForwardClick);
        binding.getSpeedButton().setOnClickListener(this::onSpeedClick);
        // Timeline gestures and the frame buttons both end in stepFrames.
        binding.getTimelineView().setOnPrevFrameListener(this::onPrevFrame);
        binding.getTimelineView().setOnNextFrameListener(this::onNextFrame);
    }

    private void initSpeedToggle() {
        // Enabled only through applyCapabilities.
        binding.getTopSpeedButton().setEnabled(false);
        binding.getTopSpeedButton().setOnClickListener(this::onSpeedToggleClick);
    }

    private void initZoom() {
        // The presenter pushes zoom properties to the timeline view and the enabled state to the
        // zoom out and zoom in buttons.
        zoomController = new ZoomPropertyPresenter(
                binding.getTimelineView()::setZoomProperties,
                binding.getZoomOutButton()::setEnabled,
                binding.getZoomInButton()::setEnabled
        );
        // Passes true when the activity was opened without a timestamp.
        zoomController.restoreSelection(initialTimestampMs == NO_VALUE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Timeline data is subscribed on io, delayed one second and delivered to showTimeline on
        // the main thread; the subscription ends with disposables.clear in onPause.
        disposables.add(presenter.timelineStream()
                .delay(1000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::showTimeline));
        presenter.attachView(this);
        // Each resume starts in portrait; rotation is freed only later by
        // scheduleOrientationReset.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        registerDownloadReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the view and stops the ticker before the streamer is released on a background
        // thread.
        presenter.detachView();
        cancelPlaybackTicker();
        BackgroundExecutor.execute(this::releaseCurrentStreamer);
        // Drops pending hideLoadingOverlay and orientation resets.
        handler.removeCallbacksAndMessages(null);
        binding.getTimelineView().stopPlayback();
        binding.getTimelineView().exitFullScreen();
        binding.getTimelineView().hidePlayer();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initialSeekDone = false;
        // Saves the viewed position and clears initialSeekDone, so the first showTimeline after
        // the next resume seeks back there.
        initialTimestampMs = binding.getTimelineView().getCurrentTime();
        // Cached bitmaps and pending targets are dropped, so thumbnails are fetched again after
        // resume.
        snapshotCache.clearAll();
        synchronized (pendingTargets) {
            pendingTargets.clear();
        }
        disposables.clear();
        // Pairs with registerDownloadReceiver in onResume.
        unregisterDownloadReceiver();
    }

    @Override
    public void showTimeline(TimelineModel data) {
        binding.getTimelineView().setData(data);
        // Only data with events or recordings hides the overlay; an empty model still updates the
        // view.
        if (!data.getEvents().isEmpty() || !data.getRecordings().isEmpty()) {
            hideLoadingOverlay();
        }
        // Seeks once per resume cycle, so later updates from the stream don't move the user's
        // position.
        if (!initialSeekDone && initialTimestampMs != NO_VALUE) {
            initialSeekDone = true;
            binding.getTimelineView().setPosition(initialTimestampMs);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.do_nothing, R.anim.out_to_bottom);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape draws the layout behind hidden system bars for full screen; any other
        // orientation restores fitted, visible bars.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.getTimelineView().enterFullScreen();
            binding.getRootLayout().setFitsSystemWindows(false);
            WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
            SystemUiUtils.configureLandscape(binding.getRootLayout());
            SystemUiUtils.hideStatusBar(getWindow());
            SystemUiUtils.hideNavigationBar(getWindow());
        } else {
            binding.getTimelineView().exitFullScreen();
            binding.getRootLayout().setFitsSystemWindows(true);
            WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
            SystemUiUtils.configurePortrait(binding.getRootLayout());
            SystemUiUtils.showStatusBar(getWindow());
            SystemUiUtils.showNavigationBar(getWindow());
        }
        // Then locks the matching orientation and resets the options and labels for the new mode.
        onFullScreenChanged(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    private void onFullScreenChanged(boolean isFullScreen) {
        Log.d(TAG, "onFullScreenTriggered():: open: " + isFullScreen);
        if (isFullScreen) {
            // The lock holds the requested mode; scheduleOrientationReset hands orientation back
            // to the sensor after ORIENTATION_RESET_DELAY_MS.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        scheduleOrientationReset();
        // Both panels close, and the speed options appear in the top bar in full screen and in the
        // bottom bar otherwise, keeping the current rate.
        optionsExpanded.set(false);
        speedOptionsShown.set(false);
        binding.setBottomSpeedOptions(!isFullScreen, playbackRate);
        binding.setTopSpeedOptions(isFullScreen, playbackRate);
        updateFullscreenUi(isFullScreen);
    }

    private Unit onMenuClick(Long eventId) {
        // An event missing from the cache is logged and no menu opens; the Unit result is unused,
        // so null is returned.
        CameraEvent cameraEvent = M2Application.getEventCache().getEvent(eventId);
        if (cameraEvent == null) {
            LogUtil.logError(TAG, "setMenuClickListener()::Camera event (" + eventId + ") is null", null);
            return null;
        }
        new EventMoreMenuDialog(this, cameraEvent).show();
        return null;
    }

    /**
     * The peek image is loaded by CameraPeekImageLoader once the peek layout is inflated.
     */
    private Unit onSnapshotLongPress(Long eventId, MotionEvent ev) {
        PeekViewOptions peekOptions = new PeekViewOptions();
        peekOptions.setUseFadeAnimation(true);
        Peek.into(R.layout.view_camera_peek, new CameraPeekImageLoader(this, eventId))
                .with(peekOptions).show(this, ev);
        return null;
    }

    private Unit onCalendarOpened(Boolean isOpen) {
        // An open calendar hides the bottom speed options and disables video summary; closing it
        // rechecks whether the camera is online before re-enabling summary.
        optionsExpanded.set(false);
        speedOptionsShown.set(false);
        binding.setBottomSpeedOptions(!isOpen, playbackRate);
        updateVideoSummaryEnabled(!isOpen);
        return null;
    }

    private void updateFullscreenUi(boolean isFullScreen) {
        // Stores the mode in the title tag. In full screen the title shows the playback time;
        // otherwise it returns to the camera name.
        binding.getTitleText().setTag(isFullScreen);
        if (isFullScreen) {
            binding.getCaptionText().setVisibility(View.VISIBLE);
            updateTimeLabel(binding.getTimelineView().getCurrentTime());
        } else {
            binding.getTitleText().setText(camera.getNonNullName());
            binding.getCaptionText().setVisibility(View.GONE);
        }
    }

    private void updateVideoSummaryEnabled(boolean isEnabled) {
        // Disabling takes effect at once. Enabling waits for the online check: an offline result
        // leaves the button as it is, and an error is only logged.
        if (!isEnabled) {
            binding.getVideoSummaryButton().setEnabled(isEnabled);
        } else {
            disposables.add(CameraUtils.checkCameraOnline(camera.getCameraId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(status -> applyVideoSummaryEnabled(isEnabled, status),
                            error -> logSummarySupportError(error)));
        }
    }

    private void applySmartEvents(Boolean isSubscribed) throws Exception {
        binding.getTimelineView().setSmartEventsEnabled(isSubscribed);
    }

    private void applyVideoSummaryEnabled(boolean isEnabled, Boolean isOnline) throws Exception {
        if (isOnline) {
            binding.getVideoSummaryButton().setEnabled(isEnabled);
        }
    }

    private static void logSummarySupportError(Throwable err) throws Exception {
        LogUtil.logError(TAG, "isVideoSummarySupported()::Failed: " + err.getMessage(), null);
    }

    private void saveSnapshot(Bitmap displayedSnapshot, long eventTs) {
        StorageAccessDialog permissionHelper = new StorageAccessDialog(this);
        // If the first permission check passes, the bitmap is saved under the camera name and
        // event time. Otherwise a second check with true runs, and the settings dialog opens only
        // if that also fails.
        if (permissionHelper.checkPermission(false)) {
            BitmapSaver saver = new BitmapSaver(this, displayedSnapshot, camera.getNonNullName(), eventTs);
            saver.save();
        } else if (!permissionHelper.checkPermission(true)) {
            PermissionDialogs.createSettingsDialog(this).show();
        }
    }

    private void onVideoSummaryClick(View v) {
        // The summary opens for this camera at the timeline's current time.
        final SummaryArgs request = new SummaryArgs(camera.getCameraId(), binding.getTimelineView().getCurrentTime());
        request.show(this);
    }

    private void updateTimeLabel(long time) {
        // Reads the flag stored by initLabels or updateFullscreenUi; outside full screen the title
        // keeps the camera name.
        boolean isFullScreen = (boolean) binding.getTitleText().getTag();
        if (isFullScreen) {
            String text = DateTimeUtils.formatHttpDate(camera.getTimeZoneOrDefault(), time);
            binding.getTitleText().setText(text);
        }
    }

    private void onSnapshotClick(View v) {
        // Saves what the timeline shows now, stamped with its current time.
        saveSnapshot(binding.getTimelineView().getSnapshot(), binding.getTimelineView().getCurrentTime());
    }

    private void onSpeedOption2Click(View v) {
        setSpeed(parseSpeed(binding.getSpeedTwoText()));
    }

    /**
     * Shares speedOptionsShown with onSpeedToggleClick, so either button reverses the other's
     * state.
     */
    private void onSpeedClick(View v) {
        if (speedOptionsShown.compareAndSet(true, false)) {
            binding.hideSpeedOptions();
        } else if (speedOptionsShown.compareAndSet(false, true)) {
            binding.resetSpeedPanel();
        }
    }

    private void onSpeedToggleClick(View v) {
        if (speedOptionsShown.compareAndSet(true, false)) {
            binding.hideSpeedOptions();
        } else if (speedOptionsShown.compareAndSet(false, true)) {
            binding.resetSpeedPanel();
        }
    }

    private void onStepForwardClick(View v) {
        stepFrames(1);
    }

    private void stepFrameBack(View v) {
        stepFrames(-1);
    }

    private void onZoomOutClick(View v) {
        zoomController.zoomOut();
    }

    private void onZoomInClick(View v) {
        zoomController.zoomIn();
    }

    private void stepFrames(int steps) {
        // Clears the timeline's playing state before stepping.
        binding.getTimelineView().setVideoPlaying(false);
        synchronized (streamerRef) {
            CameraStreamer cameraStreamer = streamerRef.get();
            if (cameraStreamer != null) {
                // Maps streamer seconds to timeline ms; for example, a start of 60,000 and a
                // streamer time of 3 give 63,000.
                long actualCurrentTime = recordingStartMs + getCurrentPlaybackTime() * MILLIS_PER_SECOND;
                long expectedTime = binding.getTimelineView().getCurrentTime();
                // Seeks to the timeline position first if the streamer has drifted more than a
                // second from it. For example, timeline 65,200 and streamer 63,000 differ by
                // 2,200, so it seeks to (65,200 - 60,000) / 1000 = 5.
                if (Math.abs(actualCurrentTime - expectedTime) > MILLIS_PER_SECOND_LONG) {
                    cameraStreamer.seekTo((expectedTime - recordingStartMs) / MILLIS_PER_SECOND_LONG);
                }

                // Steps by the given count (-1 from the back controls, 1 from the forward ones),
                // then reports the new position to the timeline.
                cameraStreamer.stepBy(steps);

                actualCurrentTime = recordingStartMs + getCurrentPlaybackTime() * MILLIS_PER_SECOND;
                dispatchVideoProgress(actualCurrentTime);
            }
        }
    }

    private void onMoreLessClick(View v) {
        // Flips optionsExpanded atomically. A true flag becomes false with showMoreOptions and the
        // speed panel closed; a false flag becomes true with showLessOptions.
        if (optionsExpanded.compareAndSet(true, false)) {
            binding.showMoreOptions();
            closeSpeedOptions();
        } else if (optionsExpanded.compareAndSet(false, true)) {
            binding.showLessOptions();
        }
    }

    private Unit onPrevFrame() {
        stepFrames(-1);
        return null;
    }

    private Unit onNextFrame() {
        stepFrames(1);
        return null;
    }

    private void dispatchVideoProgress(long currentTimeMs) {
        LogUtil.logInfo(TAG, "onVideoProgress()::" + new Date(currentTimeMs));
        // Callers include the ticker and streamer threads, so the view update is posted to the UI
        // thread.
        runOnUiThread(() -> updateSeekPosition(currentTimeMs));
    }

    private void updateSeekPosition(long time) {
        binding.getTimelineView().setPlaybackTimestamp(time);
        updateTimeLabel(time);
    }

    private void hideLoadingIndicator() {
        binding.getDimLoading().setVisibility(View.GONE);

        // Assumes the dim loading view holds an AnimationDrawable; it is stopped and marked
        // invisible so it does not animate while hidden.
        AnimationDrawable drawable = (AnimationDrawable) binding.getDimLoading().getDrawable();
        drawable.stop();
        drawable.setVisible(false, false);
    }

    private void showLoadingIndicator() {
        binding.getDimLoading().setVisibility(View.VISIBLE);

        AnimationDrawable drawable = (AnimationDrawable) binding.getDimLoading().getDrawable();
        // The reverse of hideLoadingIndicator: the view becomes visible first, then the animation
        // restarts.
        drawable.setVisible(true, false);
        drawable.start();
    }

    /**
     * The overlay stays at most LOADING_OVERLAY_TIMEOUT_MS unless data arrives sooner.
     */
    private void showLoadingOverlay() {
        binding.getDimBackground().setVisibility(View.VISIBLE);
        showLoadingIndicator();
        handler.postDelayed(hideLoadingOverlayRunnable, LOADING_OVERLAY_TIMEOUT_MS);
    }

    private void hideLoadingOverlay() {
        binding.getDimBackground().setVisibility(View.GONE);
        hideLoadingIndicator();
        // Removes only the pending hide; a scheduled orientation reset stays.
        handler.removeCallbacks(hideLoadingOverlayRunnable);
    }

    private void scheduleOrientationReset() {
        // handler is null until onCreate assigns it, and it stays null if no camera was found.
        if (handler != null) {
            handler.postDelayed(this::restoreOrientation, ORIENTATION_RESET_DELAY_MS);
        }
    }

    private void restoreOrientation() {
        // Lets the sensor decide the orientation again after the temporary lock.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    private void setSpeed(float rate) {
        closeSpeedOptions();
        // The label truncates the rate; for example, 1.5 shows as 1x.
        final String rateLabel = ((int) rate) + "x";
        binding.getSpeedButton().setIconText(rateLabel);
        binding.getTopSpeedButton().setIconText(rateLabel);

        // Stored even without a streamer or while not playing; seekStreamer and
        // resumePlaybackAtRate apply it later. A playing streamer gets it now, along with a ticker
        // using the new period.
        playbackRate = rate;
        synchronized (streamerRef) {
            CameraStreamer cameraStreamer = streamerRef.get();
            if (cameraStreamer != null) {
                if (cameraStreamer.getPlaybackState() == CameraStreamer.CameraStreamerPlaybackState.Playing) {
                    restartPlaybackTicker();
                    applyRate(cameraStreamer, rate);
                }
            }
        }
    }

    private void closeSpeedOptions() {
        if (speedOptionsShown.compareAndSet(true, false)) {
            binding.hideSpeedOptions();
        }
    }

    private void applyRate(@NonNull CameraStreamer cameraStreamer, float rate) {
        // Any rate other than 1, including the 0 set by pausePlayback, mutes audio.
        cameraStreamer.setAudioMuted(rate != 1f);
        cameraStreamer.setRate(rate);
    }

    private void restartPlaybackTicker() {
        // Cancelling under the lock before starting keeps at most one ticker running.
        synchronized (streamerRef) {
            cancelPlaybackTicker();
            playbackTicker = startPlaybackTicker();
        }
    }

    private void cancelPlaybackTicker() {
        synchronized (streamerRef) {
            if (playbackTicker != null) {
                playbackTicker.dispose();
                playbackTicker = null;
            }
        }
    }

    private Disposable startPlaybackTicker() {
        // The period is one streamer second in wall time: rate 2 gives 500 ms, rate 10 gives 100
        // ms, and the (long) cast truncates, so rate 3 gives 333 ms.
        long intervalMs = (long) (MILLIS_PER_SECOND / playbackRate);
        // Reports the position once at once, then on every tick of Observable.interval, which runs
        // on RxJava's computation scheduler.
        dispatchVideoProgress(recordingStartMs + getCurrentPlaybackTime() * MILLIS_PER_SECOND);
        return Observable.interval(intervalMs, intervalMs, TimeUnit.MILLISECONDS)
                .subscribe(this::onPlaybackTick);
    }

    private void onPlaybackTick(Long tick) throws Exception {
        dispatchVideoProgress(recordingStartMs + getCurrentPlaybackTime() * MILLIS_PER_SECOND_LONG);
    }

    private long getCurrentPlaybackTime() {
        synchronized (streamerRef) {
            // Returns streamer seconds, or 0 without a streamer, which makes the reported position
            // equal recordingStartMs.
            return streamerRef.get() != null ? streamerRef.get().getCurrentTime() : 0;
        }
    }

    private void showEndedState(boolean reachEnd) {
        // On a stop, the step buttons, the top speed button and the snapshot button are disabled;
        // only the end of a recording moves on to the next event.
        disableSpeedControls();
        binding.getSnapshotButton().setEnabled(false);
        if (reachEnd) {
            binding.getTimelineView().playNextEvent();
        }
    }

    private void refreshCapabilities() {
        int capabilityMask;
        // Reads the mask under the lock, then applies it on the UI thread outside the lock;
        // returns early without a streamer or item.
        synchronized (streamerRef) {
            CameraStreamer cameraStreamer = streamerRef.get();
            if (cameraStreamer == null || cameraStreamer.getStreamerItem() == null) {
                return;
            }
            capabilityMask = cameraStreamer.getStreamerItem().getCapabilitiesMask();
        }

        runOnUiThread(() -> applyCapabilities(capabilityMask));
    }

    private void applyCapabilities(int mask) {
        // Bit 4 enables frame stepping and bit 2 the speed buttons. Bits only enable;
        // disableSpeedControls turns them off, though it leaves the speed button as is.
        if ((mask & StreamerItem.CAPABILITY_CAN_STEP) == StreamerItem.CAPABILITY_CAN_STEP) {
            binding.getPrevFrameButton().setEnabled(true);
            binding.getNextFrameButton().setEnabled(true);
        }
        if ((mask & StreamerItem.CAPABILITY_CAN_SPEED_PLAY) == StreamerItem.CAPABILITY_CAN_SPEED_PLAY) {
            binding.getSpeedButton().setEnabled(true);
            binding.getTopSpeedButton().setEnabled(true);
        }
    }

    private void prefetchPreview(ThumbnailTarget item) {
        long ts = item.getTimestamp();
        // A cache-made target keyed by timestamp is registered with the cache before loading, so
        // the large preview is stored under that timestamp.
        Target target = snapshotCache.createTarget(ts);
        snapshotCache.putTarget(ts, target);
        String thumbUrl = M2Application.getEventUrls().eventImageUrl(item.getId());
        Picasso picasso = M2Application.getPicassoProvider().getPicasso();
        picasso.load(thumbUrl)
                .resize(largeWidth, largeHeight)
                .into(target);
    }

    private void loadEventSnapshot(final ThumbnailTarget item) {
        try {
            //noinspection SynchronizationOnLocalVariableOrMethodParameter
            synchronized (loadedEvents) {
                // Events already shown are skipped. An ArrayIndexOutOfBoundsException from the
                // lookup is logged as fatal, and the load is skipped.
                if (loadedEvents.get(item.getId(), false)) {
                    return;
                }
            }
        } catch (ArrayIndexOutOfBoundsException err) {
            LogUtil.logFatal(TAG, "processImage()::Failed: " + err.getMessage());
            return;
        }

        final long ts = item.getTimestamp();
        // A cached bitmap is read on the io scheduler, and a failed read falls back to the network
        // via onSnapshotLoadError. If the cache returns no Single, nothing is loaded.
        boolean isTempFile = snapshotCache.hasBitmap(ts);
        if (isTempFile) {
            Single<Bitmap> s = snapshotCache.loadBitmapSingle(ts, true);
            if (s != null) {
                Disposable d = s.observeOn(Schedulers.io()).subscribe(
                        bitmap -> onSnapshotLoaded(item, bitmap),
                        err -> onSnapshotLoadError(item, err)
                );
                disposables.add(d);
            }
        } else {
            loadSnapshot(item);
        }
    }

    private void pausePlayback() {
        cancelPlaybackTicker();
        synchronized (streamerRef) {
            CameraStreamer cameraStreamer = streamerRef.get();
            if (cameraStreamer != null) {
                applyRate(cameraStreamer, 0f);
            }
        }
    }

    private void handlePlaybackStopped(boolean jumpToNextRecording) {
        // The ticker stops at once; the UI change runs on the UI thread.
        cancelPlaybackTicker();
        runOnUiThread(() -> showEndedState(jumpToNextRecording));
    }

    private void onPlaybackStarted() {
        // Logs start-up latency only for the first Playing state after playRecording set
        // playStartMs, then resets it so that later Playing states are not counted.
        if (playStartMs > 0) {
            boolean thumbnailPlayback = false;
            AppUtils.logStreamInit(thumbnailPlayback, System.currentTimeMillis() - playStartMs);
            playStartMs = -1;
        }
        // Restarts the ticker so its period matches the current rate.
        restartPlaybackTicker();
        runOnUiThread(this::showPlayingState);
    }

    private void onPlaybackBuffering() {
        cancelPlaybackTicker();
        runOnUiThread(this::showBufferingState);
    }

    private void showBufferingState() {
        disableSpeedControls();
        binding.getTimelineView().showLoading();
        binding.getSnapshotButton().setEnabled(false);
    }

    private void showPlayingState() {
        // Capabilities are reread each time playback starts, and orientation is freed again after
        // the delay.
        refreshCapabilities();
        scheduleOrientationReset();
        binding.getTimelineView().showSnapshotPlaceholder();
        binding.getSnapshotButton().setEnabled(true);
    }

    private void showPausedState() {
        refreshCapabilities();
        binding.getTimelineView().refreshSnapshot();
        binding.getSnapshotButton().setEnabled(true);
    }

    private void onPlaybackPaused() {
        cancelPlaybackTicker();
        runOnUiThread(this::showPausedState);
    }

    private void disableSpeedControls() {
        binding.getPrevFrameButton().setEnabled(false);
        binding.getNextFrameButton().setEnabled(false);
        binding.getTopSpeedButton().setEnabled(false);
    }

    private void emitEventBitmap(final Bitmap bitmap, final ThumbnailTarget item) {
        // Rounds the corners using the standard_8dp dimension in pixels, then pushes the result
        // with its target to the timeline view.
        Bitmap rounded = roundCorners(
                bitmap,
                getResources().getDimension(R.dimen.standard_8dp)
        );
        imageResponses.onNext(new ImageResponse(rounded, item));
    }

    private ThumbnailLoader createImageProvider() {
        // The adapter through which the timeline view asks for images: cached bitmaps, event
        // snapshots, blurred backgrounds and direct loads.
        return new ThumbnailLoader() {
            @Override
            @NonNull
            public Single<Bitmap> fetchThumbnail(final long timestamp) {
                // Reads from the cache only, passing false where loadEventSnapshot passes true.
                return snapshotCache.loadBitmapSingle(timestamp, false);
            }

            @Override
            public void cancelLoad(@NonNull ThumbnailTarget target) {
                // Starts the event snapshot load for the target through loadEventSnapshot.
                loadEventSnapshot(target);
            }

            @Override
            public void bindBitmap(@NonNull ImageView view, @NonNull Bitmap bitmap) {
                view.setImageBitmap(blurBuilder.blur2(bitmap));
            }

            @Override
            public void resetImage(@NonNull ImageView view) {
                // Without a camera thumbnail, the view keeps its current image.
                if (camera != null && camera.hasThumbnail()) {
                    view.setImageBitmap(blurBuilder.blur2(camera.getThumbnail()));
                }
            }

            @Override
            public void preloadAll(@NonNull List<ThumbnailTarget> items) {
                // Prefetches each item that is neither cached nor in progress, marking it in
                // progress first so a repeat call skips it. The cache is then asked to drop every
                // timestamp not in this list, so an empty list passes an empty set.
                Set<Long> keepTimestamps = new HashSet<>();
                for (ThumbnailTarget item : items) {
                    long ts = item.getTimestamp();
                    keepTimestamps.add(ts);
                    if (!snapshotCache.isPending(ts) && !snapshotCache.hasBitmap(ts)) {
                        snapshotCache.setInProgress(ts, true);
                        prefetchPreview(item);
                    }
                }
                snapshotCache.removeAllExcept(keepTimestamps);
            }

            @Override
            public void loadInto(int eventId, @NonNull ImageView view) {
                // Loads the event image straight into the view, with no fade and no placeholder.
                String thumbUrl = M2Application.getEventUrls().eventImageUrl(eventId);
                Picasso picasso = M2Application.getPicassoProvider().getPicasso();
                picasso.load(thumbUrl)
                        .noFade()
                        .noPlaceholder()
                        .into(view);
            }
        };
    }

    private void onSnapshotLoaded(ThumbnailTarget item, Bitmap bitmap) throws Exception {
        //noinspection SynchronizationOnLocalVariableOrMethodParameter
        synchronized (loadedEvents) {
            // Marks the event as shown before emitting, so later loadEventSnapshot calls for it
            // return early.
            loadedEvents.put(item.getId(), true);
        }
        emitEventBitmap(bitmap, item);
    }

    private void onSnapshotLoadError(ThumbnailTarget errorItem, Throwable error) throws Exception {
        loadSnapshot(errorItem);
    }

    private void loadSnapshot(final ThumbnailTarget item) {
        long eventTs = item.getTimestamp();
        // Only a load that finds no cached or pending bitmap marks the timestamp in progress;
        // through isNew, that load also stores the result and clears the mark.
        boolean isTempFile = snapshotCache.hasBitmap(eventTs) || snapshotCache.isPending(eventTs);
        if (!isTempFile) {
            LogUtil.logDebug(TAG, "processImage()::Let's prefetch snapshot for (" + item.getId() + "), " + new Date(eventTs));
            snapshotCache.setInProgress(eventTs, true);
        }

        Target snapshotTarget = createSnapshotTarget(!isTempFile, item);
        //noinspection SynchronizationOnLocalVariableOrMethodParameter
        synchronized (pendingTargets) {
            // Kept here until the target's callback removes it.
            pendingTargets.add(snapshotTarget);
        }

        String thumbUrl = M2Application.getEventUrls().eventImageUrl(item.getId());
        Picasso picasso = M2Application.getPicassoProvider().getPicasso();
        // Downloads at thumbnail size, which is smaller than the preview size preloadAll uses.
        picasso.load(thumbUrl)
                .resize(thumbWidth, thumbHeight)
                .into(snapshotTarget);
    }

    private Target createSnapshotTarget(final boolean isNew, ThumbnailTarget item) {
        final long eventTs = item.getTimestamp();
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                // A bitmap marks the event as shown and is emitted; only a new load also stores it
                // in the cache.
                if (bitmap != null) {
                    //noinspection SynchronizationOnLocalVariableOrMethodParameter
                    synchronized (loadedEvents) {
                        loadedEvents.put(item.getId(), true);
                    }

                    TimelineActivity.this.emitEventBitmap(bitmap, item);

                    if (isNew) {
                        snapshotCache.putBitmap(eventTs, bitmap);
                    }
                }

                // For a new load, the in-progress mark is cleared whether or not a bitmap arrived.
                if (isNew) {
                    snapshotCache.setInProgress(eventTs, false);
                }
                //noinspection SynchronizationOnLocalVariableOrMethodParameter
                synchronized (pendingTargets) {
                    pendingTargets.remove(this);
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                //noinspection SynchronizationOnLocalVariableOrMethodParameter
                synchronized (loadedEvents) {
                    // False lets loadEventSnapshot try this event again.
                    loadedEvents.put(item.getId(), false);
                }
                if (isNew) {
                    snapshotCache.setInProgress(eventTs, false);
                }
                //noinspection SynchronizationOnLocalVariableOrMethodParameter
                synchronized (pendingTargets) {
                    pendingTargets.remove(this);
                }
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        return target;
    }

    private void seekStreamer(long targetTime) {
        synchronized (streamerRef) {
            CameraStreamer cameraStreamer = streamerRef.get();
            if (cameraStreamer != null) {
                // Converts to whole seconds into the recording (65,500 with a start of 60,000
                // gives 5), then reapplies the chosen rate, replacing a 0 rate set by
                // pausePlayback.
                cameraStreamer.seekTo((targetTime - recordingStartMs) / MILLIS_PER_SECOND_LONG);
                applyRate(cameraStreamer, playbackRate);
            }
        }
    }

    private void playRecording(@NonNull SurfaceTexture surfaceTexture, long streamerItemId, final long timePositionMs) {
        synchronized (streamerRef) {
            CameraStreamer cameraStreamer = streamerRef.get();
            // Reuses the streamer only when it is ReadyToPlay for the same recording. Otherwise
            // the old one is released and a new one is built on a new Surface over the texture.
            if (cameraStreamer == null || cameraStreamer.getStatus() != CameraStreamer.CameraStreamerStatus.ReadyToPlay || streamerItemId != recordingId) {
                recordingId = streamerItemId;
                // Release happens before the new Surface is assigned, so the old Surface is the
                // one released.
                releaseCurrentStreamer();

                surface = new Surface(surfaceTexture);
                streamerListener = createStreamerListener();
                streamerRef.set(new CameraStreamer(M2Application.getContext(), surface));
                try {
                    FirebaseCrashlytics.getInstance().log("TimelineScreen");
                    // If this throws IllegalArgumentException or IllegalStateException, the error
                    // goes to Crashlytics and a session check runs with openFallbackScreen as its
                    // callback. The listener and item are still set afterwards.
                    streamerRef.get().setProvider(new AuthTokenProvider(), M2Application.getBaseUrl() + M2Application.REST_V22_PATH);
                } catch (IllegalArgumentException | IllegalStateException err) {
                    FirebaseCrashlytics.getInstance().log("TimelineScreen");
                    FirebaseCrashlytics.getInstance().recordException(err);
                    new AuthorizationManagerImp(M2Application.getServiceProvider().getOauthService(),
                            new SharedPrefsTokenStore(M2Application.getAppPreferences()))
                            .ensureSession(TimelineActivity::openFallbackScreen);
                }
                streamerRef.get().setCameraStreamerListener(streamerListener);
                // Records the start time that onPlaybackStarted reads.
                playStartMs = System.currentTimeMillis();
                streamerRef.get().setStreamerItem(StreamerItem.createItem(camera.getCameraId(), recordingId));
            }

            // Runs for reused and new streamers alike, setting the position and applying the rate.
            seekStreamer(timePositionMs);
        }
    }

    private static void openFallbackScreen() {
        ScreenNavigator.INSTANCE.startScreen(ScreenDef.WELCOME);
    }

    private void releaseCurrentStreamer() {
        // Swaps the streamer out atomically so no other path sees it, then releases it on
        // releaseExecutor; a null streamer is ignored there.
        final CameraStreamer streamer = streamerRef.getAndSet(null);
        releaseExecutor.execute(() -> releaseStreamerSafely(streamer));
        // Releases the last Surface made by playRecording.
        if (surface != null) {
            surface.release();
        }
    }

    private static void releaseStreamerSafely(CameraStreamer streamer) {
        if (streamer != null) {
            streamer.release();
        }
    }

    private void registerDownloadReceiver() {
        // Listens for the download status broadcast with a receiver that is not exported; only
        // errors are acted on.
        downloadReceiver = new DownloadEventReceiver(this::onDownloadStatus);
        IntentFilter filter = new IntentFilter("Download Status Listener");
        registerReceiver(downloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void unregisterDownloadReceiver() {
        if (downloadReceiver == null) {
            return;
        }

        // An IllegalArgumentException, which unregisterReceiver throws for a receiver that is not
        // registered, is logged instead of propagating.
        try {
            unregisterReceiver(downloadReceiver);
        } catch (IllegalArgumentException e) {
            LogUtil.logError(TAG, "unregisterDownloadReceiver(): " + e.getMessage(), null);
        }
    }

    private void onDownloadStatus(final DownloadProgress item) {
        if (item.getStatus() == DownloadTask.DownloadStatus.Error) {
            showSaveError(item.getError());
        }
    }

    private void showSaveError(String message) {
        // An empty or null message falls back to the generic issue text.
        errorDialog = new AlertBuilder(TimelineActivity.this)
                .setTitle(getString(R.string.UnableToSaveVideo))
                .setMessage(TextUtils.isEmpty(message) ? getString(R.string.AnIssueOccured) : message)
                .setOkText(getString(R.string.Continue))
                .build();
        errorDialog.show();
    }

    @NonNull
    private CameraStreamerListener createStreamerListener() {
        return new DefaultStreamerListener() {
            @Override
            public void onStatusChanged(CameraStreamer.CameraStreamerStatus status) {
                super.onStatusChanged(status);
                // Unknown and Failed mark later Paused states as stops; ReadyToPlay clears that
                // mark and rereads capabilities.
                switch (status) {
                    case Unknown:
                        ignorePauseEvents.set(true);
                        break;
                    case ReadyToPlay:
                        ignorePauseEvents.set(false);
                        refreshCapabilities();
                        break;
                    case Failed:
                        ignorePauseEvents.set(true);
                        // A failure stops the ticker, shows the ended state without moving to the
                        // next event, resets the player to the timeline's current time and shows
                        // an error.
                        handlePlaybackStopped(false);
                        runOnUiThread(this::resetPlayerAfterFailure);
                        runOnUiThread(() -> statusView.showError(getString(R.string.VideoNotAvailableError)));
                        break;
                    default:
                        break;
                }
            }

            private void resetPlayerAfterFailure() {
                binding.getTimelineView().stopPlayback();
                binding.getTimelineView().setVideoPlaying(false);
                // Setting the position to the current time keeps the user where playback failed.
                binding.getTimelineView().setPosition(binding.getTimelineView().getCurrentTime());
            }

            @Override
            public void onPlaybackStateChanged(CameraStreamer.CameraStreamerPlaybackState playbackState) {
                super.onPlaybackStateChanged(playbackState);
                switch (playbackState) {
                    case Buffering:
                        // Buffering and Playing keep the screen on, while Paused and Ended let it
                        // turn off again; the window flags change on the UI thread.
                        runOnUiThread(this::keepScreenOnBuffering);
                        TimelineActivity.this.onPlaybackBuffering();
                        break;
                    case Playing:
                        runOnUiThread(this::keepScreenOnPlaying);
                        TimelineActivity.this.onPlaybackStarted();
                        break;
                    case Paused:
                        runOnUiThread(this::allowScreenOffPaused);
                        // After Unknown or Failed, a pause is handled as a stop, so the
                        // paused-state UI is not shown.
                        if (ignorePauseEvents.get()) {
                            handlePlaybackStopped(false);
                        } else {
                            onPlaybackPaused();
                        }
                        break;
                    case Ended:
                        // The streamer is released first; the stop then moves the timeline to the
                        // next event.
                        releaseCurrentStreamer();
                        runOnUiThread(this::allowScreenOffEnded);
                        handlePlaybackStopped(true);
                        break;
                    default:
                        break;
                }
            }

            private void keepScreenOnPlaying() {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            private void keepScreenOnBuffering() {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            private void allowScreenOffPaused() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            private void allowScreenOffEnded() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        };
    }

    @NonNull
    private FrameRenderer createTimelineListener() {
        return new FrameRenderer() {
            @Override
            public void onSeek(final long seekTimeMs) {
                LogUtil.logInfo(TAG, "seekPlayer()::Start from " + new Date(recordingStartMs) + "::Seek to " + new Date(seekTimeMs));
                // Seeks off the UI thread and hides any status message.
                BackgroundExecutor.execute(() -> seekRecording(seekTimeMs));
                statusView.hide();
            }

            @Override
            public void onItemSelected(@NonNull Timed item) {
                // The frame buttons are enabled only when the selected item is the recording
                // currently loaded.
                binding.getPrevFrameButton().setEnabled(recordingId == item.getId());
                binding.getNextFrameButton().setEnabled(recordingId == item.getId());
            }

            @Override
            public void onResume() {
                LogUtil.logInfo(TAG, "resumePlayer()::");
                // Resuming reapplies the stored rate on a background thread.
                BackgroundExecutor.execute(() -> resumePlayer(TimelineActivity.this));
                statusView.hide();
            }

            @Override
            public void onPause() {
                BackgroundExecutor.execute(() -> pausePlayer(TimelineActivity.this));
            }

            @Override
            public void onStop() {
                // The snapshot button is disabled at once; the streamer is released in the
                // background.
                binding.getSnapshotButton().setEnabled(false);
                BackgroundExecutor.execute(() -> releaseStreamer(TimelineActivity.this));
            }

            @Override
            public void onPlay(@NonNull final SurfaceTexture surfaceTexture, final long streamerItemId, final long streamStartTs, final long seekTimeMs) {
                LogUtil.logInfo(TAG, "startPlayer()::Start from " + new Date(seekTimeMs) + "::Seek to " + new Date(seekTimeMs));
                // Set on the calling thread before the background start, so later seeks and ticks
                // convert against this recording.
                recordingStartMs = streamStartTs;
                BackgroundExecutor.execute(() -> startRecording(surfaceTexture, streamerItemId, seekTimeMs));
                statusView.hide();
            }

            private void seekRecording(long seekTimeMs) {
                TimelineActivity.this.seekStreamer(seekTimeMs);
            }

            private void startRecording(SurfaceTexture surfaceTexture, long streamerItemId, long seekTimeMs) {
                TimelineActivity.this.playRecording(surfaceTexture, streamerItemId, seekTimeMs);
            }
        };
    }

    /**
     * Static entry points run by BackgroundExecutor; each forwards to the matching method of the
     * given activity.
     */
    private static void pausePlayer(TimelineActivity activity) {
        activity.pausePlayback();
    }

    private static void resumePlayer(TimelineActivity activity) {
        activity.resumePlaybackAtRate();
    }

    private static void releaseStreamer(TimelineActivity activity) {
        activity.releaseCurrentStreamer();
    }

    private void resumePlaybackAtRate() {
        synchronized (streamerRef) {
            CameraStreamer cameraStreamer = streamerRef.get();
            if (cameraStreamer != null) {
                applyRate(cameraStreamer, playbackRate);
            }
        }
    }

    @NonNull
    private NameProvider createNameProvider() {
        // Every event is named with the same fixed string from providerName.
        return item -> providerName(item);
    }

    private static String providerName(EventInfo item) {
        return "NameProvider";
    }

    private static Bitmap roundCorners(Bitmap bitmap, float radius) {
        // The output is a transparent ARGB_8888 bitmap of the same size as the input.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        int color = 0xFF424242;
        paint.setColor(color);
        // Paints an opaque rounded rect as the mask; only its full alpha matters for the next
        // step.
        canvas.drawRoundRect(rectF, radius, radius, paint);

        // SRC_IN keeps source pixels only where the mask is opaque, so the corners outside the
        // rounded rect stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    private float parseSpeed(TextView label) {
        // Drops the last character of the label, so "10x" gives 10.0; the label must hold a number
        // followed by one character.
        String raw = label.getText().toString();
        String numeric = raw.substring(0, raw.length() - 1);
        return Float.parseFloat(numeric);
    }
}

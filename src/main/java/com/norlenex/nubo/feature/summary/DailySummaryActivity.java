/*
 * Drives a screen that asks a presenter for a camera's 24-hour summary video, shows its progress,
 * then lets the user play, share or save the downloaded file. onCreate looks the camera up in the
 * cache, builds the presenter and asks it for the summary, and onStart/onStop attach and detach
 * this activity as the presenter's view. Presenter callbacks are posted to the UI thread and
 * turned into progress values and messages, and the "Success" status starts the download into a
 * cache file through requestSummary. Reaching 100 shows the ready state, while an error or failure
 * shows a result state that can only be dismissed.
 */
package com.norlenex.nubo.feature.summary;

import static androidx.constraintlayout.widget.ConstraintSet.BOTTOM;
import static androidx.constraintlayout.widget.ConstraintSet.TOP;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.MediaController;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.FileProvider;

import summary.SummaryArgs;

import app.network3.AuthorizationType;
import app.network3.HeadersProvider;

import com.zenvalin.mobile_sdk.camera_core.util.Log;
import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import executor.BackgroundExecutor;

import app.connection.ui.ConnectionView;

import app.databinding.DailySummaryBinding;

import androidx.databinding.DataBindingUtil;

import androidx.annotation.StringRes;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import app.logging.LogUtil;

import app.login.LoginResult;

import app.api.model.Camera2;

import app.summary.DailySummaryPresenter;

import app.util3.BlurBuilder;
import app.util3.DateUtils;
import app.util3.MediaStoreUtils;

public class DailySummaryActivity extends AppCompatActivity
    implements ConnectionView {

  public static final String TAG = "DailySummaryActivity";

  // buffer size used for file copying
  public static final int BUFFER_SIZE = 1024 * 1024;
  /**
   * Used both as the pause before showSummaryReady once progress reaches 100 and as the length of
   * each progress animation.
   */
  public static final long PROGRESS_DELAY_MS = 50;
  public DailySummaryPresenter summaryDownloader;

  // file used to copy summary downloaded from WS
  public File videoFile;
  /**
   * Built in onCreate as "Summary <camera name> - <minute timestamp>.mp4", and reused as the file
   * name of the copy saved to the media directory.
   */
  public String fileName;
  public DailySummaryBinding binding;

  /**
   * Kept so that a newer progress value can cancel the running animation before starting its own.
   */
  public ValueAnimator progressAnimator;
  /**
   * Makes requestSummary start the download at most once. onAuthorizationRequired clears it so
   * that a fresh login can request again.
   */
  public boolean generationRequested;

  private void onPlayButtonClick(View v) {
    startPlayback();
  }

  @Override
  public void showSummaryFailed() {
    binding.messageTitleView.setText(R.string.YourSummaryFailed);
    binding.messageTextView.setText(R.string.SomethingWentWrongWhileGenerating24hSummary);
    // On failure the only action is to close the screen.
    binding.bottomButton.setOnClickListener(this::onFailureDismiss);
    resetLayout();
    showResultState(false);
  }

  /**
   * Copies in BUFFER_SIZE chunks until read signals end of stream; an existing dst is overwritten,
   * and try-with-resources closes both streams even when a read or write throws.
   */
  public final void copyFile(final File src, final File dst) throws IOException {
    try (InputStream in = new FileInputStream(src)) {
      try (OutputStream out = new FileOutputStream(dst)) {
        // Copy the bits from in stream to out stream
        byte[] buf = new byte[BUFFER_SIZE];
        int len;
        while ((len = in.read(buf)) > 0) {
          out.write(buf, 0, len);
        }
      }
    }
  }

  /**
   * unixTime is in milliseconds, since it goes straight into new Date(long).
   */
  public final String formatTimestamp(long unixTime) {
    return DateUtils.createFileMinuteFormat().format(new Date(unixTime));
  }

  public final void onNotEnoughEventsDismiss(View v) {
    finish();
  }

  public final void onFailureDismiss(View v) {
    finish();
  }

  public final void onLoginFinished(LoginResult loginResult) {
    requestSummary();
  }

  /**
   * Maps the presenter's status string to a bar value and message: Initializing 0, Retrieving 15,
   * Generating 50, and Success 60 plus the start of the download. Error shows the
   * not-enough-events screen, and any other string is ignored. Values above 60 arrive later
   * through updateProgress.
   */
  public final void onStatusChanged(final String summaryStatus) {
    switch (summaryStatus) {
      case "Success":
        setProgressAndMessage(60, R.string.GeneratingVideoSummary);
        requestSummary();
        break;
      case "Retrieving":
        setProgressAndMessage(15, R.string.CollectingSnapshotsOfSmartDetectionEvents);
        break;
      case "Initializing":
        setProgressAndMessage(0, R.string.CollectingSnapshotsOfSmartDetectionEvents);
        break;
      case "Generating":
        setProgressAndMessage(50, R.string.GeneratingVideoSummary);
        break;
      case "Error":
        showNotEnoughEvents();
        break;
    }
  }

  /**
   * Runs on a background thread from saveInBackground, so toasts go through showToastMessage,
   * which posts them to the UI thread. The directory is created first because FileOutputStream
   * cannot create missing parents. If creation fails, copyFile throws an IOException
   * (FileNotFoundException) and the error toast is shown.
   */
  public final void saveToDevice(final File summary) {
    try {
      new File(MediaStoreUtils.getAppMediaDirectory(this)).mkdirs();
      final File copyFile = new File(MediaStoreUtils.getAppMediaDirectory(this), summary.getName());
      copyFile(videoFile, copyFile);
      showToastMessage(R.string.SavedToDevice);
    } catch (IOException ex) {
      LogUtil.logError(TAG, "saveToDevice()::Failed", ex);
      showToastMessage(R.string.UnableToSaveVideo);
    }
  }

  public final void onShareClicked(View v) {
    shareFile(videoFile);
  }

  public final void onSaveClicked(View v) {
    saveInBackground(videoFile);
  }

  public final void showToast(final int resourceId) {
    Toast.makeText(this, resourceId, Toast.LENGTH_LONG)
        .show();
  }

  public final void onAnimationUpdate(ValueAnimator animation) {
    // The value is an Integer because the animator is built with ValueAnimator.ofInt.
    final int animatedValue = (Integer) animation.getAnimatedValue();
    binding.progressBar.setProgress(animatedValue);
  }

  /**
   * Keeps the bar from moving backward and smooths large jumps. Example with the bar at 15: 50
   * animates 15 to 50 over 50 ms, 17 is set directly, 10 is dropped, and 100 is set at once and
   * schedules the ready state.
   */
  public final void animateProgress(final int progress) {
    if (progress == 100) {
      binding.progressBar.setProgress(progress);
      binding.progressBar.postDelayed(this::showSummaryReady, PROGRESS_DELAY_MS);
      return;
    } else if (progress < binding.progressBar.getProgress()) {
      return;
    }

    // small steps are applied directly without animating
    if ((progress - binding.progressBar.getProgress()) < 5) {
      binding.progressBar.setProgress(progress);
      return;
    }

    // Cancelling stops two animators from writing to the bar at the same time.
    if (progressAnimator != null) {
      progressAnimator.cancel();
    }

    progressAnimator = ValueAnimator.ofInt(binding.progressBar.getProgress(), progress);
    progressAnimator.setDuration(PROGRESS_DELAY_MS);
    progressAnimator.setInterpolator(
        new AccelerateDecelerateInterpolator());
    progressAnimator.addUpdateListener(
        this::onAnimationUpdate
    );
    progressAnimator.start();
  }

  public final void startPlayback() {
    final MediaController mediaController = new MediaController(this);
    binding.videoView.setMediaController(mediaController);
    mediaController.setAnchorView(binding.snapshotView);

    // INVISIBLE rather than GONE keeps the snapshot's layout space, because it stays the media
    // controller's anchor.
    binding.snapshotView.setVisibility(View.INVISIBLE);
    binding.playButton.setVisibility(View.GONE);
    binding.videoView.setKeepScreenOn(true);

    binding.videoView.setVideoPath(videoFile.getPath());
    binding.videoView.start();
  }

  @Override
  public void updateProgress(int progress) {
    Log.d(TAG, "updateProgress():: progress: " + progress);
    // Posting to the bar's queue makes animateProgress run on the UI thread whichever thread calls
    // this.
    binding.progressBar.post(() -> animateProgress(progress));
  }

  public final void saveInBackground(final File summary) {
    BackgroundExecutor.execute(
        () -> saveToDevice(summary)
    );
  }

  @Override
  public void onAuthorizationRequired() {
    // Cleared before the login prompt so that onLoginFinished can reach requestSummary and start a
    // new download.
    generationRequested = false;
    M2Application.getSessionManager()
        .requestLogin(this::onLoginFinished);
  }

  public final void setProgressAndMessage(int progress, int messageId) {
    updateProgress(progress);
    // The text is set at once, while the progress change waits for the post in updateProgress to
    // run.
    binding.videoMessageView.setText(messageId);
  }

  public final void shareFile(final File summary) {
    // Turns the cache file into a content URI, using the provider authority from resources, so
    // other apps can open it.
    Uri fileUri = FileProvider.getUriForFile(this,
        getString(R.string.file_provider),
        summary);

    Intent shareIntent = new Intent(Intent.ACTION_SEND);
    Intent chooser = Intent.createChooser(shareIntent, getString(R.string.ShareMenuTitle));
    shareIntent.setType("video/*");
    // Without this grant the receiving app could not read the content URI.
    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
    startActivity(chooser);
  }

  @Override
  public void onSummaryStatus(String status) {
    Log.d(TAG, "onSummaryStatus():: summaryStatus: " + status);
    binding.getRoot()
        .post(() -> onStatusChanged(status));
  }

  public final void showToastMessage(@StringRes final int resourceId) {
    binding.getRoot()
        .post(() -> showToast(resourceId));
  }

  /**
   * Repeated "Success" statuses start no second download. The target is a cache-directory file
   * named fileName, and the request carries user authorization headers.
   */
  public final void requestSummary() {
    if (!generationRequested) {
      generationRequested = true;
      videoFile = new File(getCacheDir(), fileName);
      summaryDownloader.download(videoFile, HeadersProvider.getHeaders(AuthorizationType.User));
    }
  }

  // places the video container and the snapshot below the title
  public final void resetLayout() {
    // Cloning the current constraints means only the four anchors below change, and all other
    // layout rules stay as they are.
    final ConstraintSet constraintSet = new ConstraintSet();
    constraintSet.clone(binding.rootLayout);
    constraintSet.clear(R.id.video_view_container, TOP);
    constraintSet.clear(R.id.video_view_container, BOTTOM);
    constraintSet.connect(R.id.video_view_container, TOP, R.id.title_view, BOTTOM);
    constraintSet.clear(R.id.snapshot_view, TOP);
    constraintSet.clear(R.id.snapshot_view, BOTTOM);
    constraintSet.connect(R.id.snapshot_view, TOP, R.id.title_view, BOTTOM);
    constraintSet.applyTo(binding.rootLayout);
  }

  /**
   * true shows the play button and a Share top button, while false shows only the center image and
   * the bottom button. Both hide the progress bar and the status message.
   */
  public final void showResultState(final boolean showDownload) {
    binding.progressBar.setVisibility(View.GONE);
    binding.videoMessageView.setVisibility(View.GONE);

    if (!showDownload) {
      binding.centerImageView.setVisibility(View.VISIBLE);
    }
    if (showDownload) {
      binding.playButton.setVisibility(View.VISIBLE);
    }

    binding.whiteBackgroundView.setVisibility(View.VISIBLE);
    binding.messageTitleView.setVisibility(View.VISIBLE);
    binding.messageTextView.setVisibility(View.VISIBLE);
    if (showDownload) {
      binding.topButton.setText(R.string.Share);
      binding.topButton.setVisibility(View.VISIBLE);
    }
    binding.bottomButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_daily_summary);

    final SummaryArgs args = SummaryArgs.fromIntent(getIntent());
    final long cameraId = args.getCameraId();

    final Camera2 camera = M2Application.getCameraCache()
        .findCameraById(cameraId);
    // Without the camera there is no name or thumbnail, so the screen closes before a presenter is
    // built.
    if (camera == null) {
      finish();
      return;
    }

    summaryDownloader = new DailySummaryPresenter(M2Application.getServiceProvider().getScheduleService(), cameraId);

    summaryDownloader.requestSummary(args.getTimestamp());

    // Slashes and backslashes in the camera name become underscores so the name stays a single
    // path segment; for example, "Front/Door" gives "Summary Front_Door - <timestamp>.mp4".
    fileName = String.format("Summary %s - %s.mp4", camera.getNonNullName().replaceAll("[\\\\/]", "_"), formatTimestamp(args.getTimestamp()));

    BlurBuilder blurBuilder = new BlurBuilder(this);
    Bitmap blurredbitmap = blurBuilder.blur2(camera.getThumbnail());
    binding.snapshotView.setImageBitmap(blurredbitmap);

    binding.playButton.setOnClickListener(this::onPlayButtonClick);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // videoFile is null until requestSummary has run.
    if (videoFile != null) {
      videoFile.delete();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // With attach here and detach in onStop, presenter callbacks reach this screen only while it
    // is started.
    summaryDownloader.attachView(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    summaryDownloader.detachView();
  }

  @Override
  public void showNotEnoughEvents() {
    binding.messageTitleView.setText(R.string.NotEnoughSmartDetectionEvents);
    binding.messageTextView.setText(R.string.YouDoNotHaveEnoughSmartDetectionEventsWithin24h);
    binding.bottomButton.setOnClickListener(this::onNotEnoughEventsDismiss);
    resetLayout();
    showResultState(false);
  }

  @Override
  public void showSummaryReady() {
    binding.videoViewContainer.setVisibility(View.VISIBLE);
    // A frame from the downloaded video replaces the blurred camera thumbnail set in onCreate.
    binding.snapshotView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(videoFile.getPath(), MediaStore.Video.Thumbnails.FULL_SCREEN_KIND));

    binding.videoMessageView.setText(R.string.Finished);
    binding.progressCheckView.setVisibility(View.VISIBLE);

    binding.messageTitleView.setText(R.string.YourSummaryIsReady);
    binding.messageTextView.setText(R.string.YouCanNowPlayAndShareYour24hSummary);
    binding.topButton.setText(R.string.Share);
    binding.topButton.setOnClickListener(this::onShareClicked);
    binding.bottomButton.setText(R.string.SaveToDevice);
    binding.bottomButton.setOnClickListener(this::onSaveClicked);

    resetLayout();
    showResultState(true);
  }
}

/*
 * A RecyclerView adapter that shows cameras sorted by CameraNameComparator, one
 * CameraPlayerViewHolder per camera, and keeps at most one PlayerController in activeSession.
 * Play, close, talk and snapshot clicks go to handlers. Session starts and stops run on a
 * background executor, while holder UI updates are posted to a main-looper Handler. runningSubject
 * emits true after each start and false after each stop. updateCameras diffs the new list against
 * cameraSnapshot, a list of copies taken at the last replace, and then dispatches fine-grained
 * change events instead of redrawing everything.
 */
package app.dashboard2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import app.api.model.Camera2;
import app.camera.state2.SparseStateStore;
import app.camera.state2.StateStore;
import app.dashboard.TextureFilter;
import app.logging.LogUtil;
import app.media.bitmap.BitmapSaver;
import app.state.DeviceConnectionState;

import camera.holder.BinderCache;
import camera.player.CameraPlayerViewHolder;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;

import comparator.CameraNameComparator;

import dashboard.DashboardFragment;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

import executor.BackgroundExecutor;

import listener.OnItemClickListener;

import player.PlayerController;

public class DashboardAdapter extends RecyclerView.Adapter<CameraPlayerViewHolder> {

    public static final String TAG = "DashboardRecyclerAdapter";
    public static final long VIBRATE_MS = 250L;
    /**
     * The list the adapter displays, kept sorted by name. It is cleared and refilled in place, so
     * the list object itself never changes.
     */
    public final List<Camera2> cameras = new ArrayList<>();
    /**
     * The diff baseline. It holds new Camera2 objects built from the displayed cameras, so it
     * shares no instances with the cameras list.
     */
    public final List<Camera2> cameraSnapshot = new ArrayList<>();
    /**
     * A PublishSubject, so subscribers receive only the running states emitted after they
     * subscribe, never an earlier one.
     */
    public final Subject<Boolean> runningSubject = PublishSubject.create();
    /**
     * Runs session start and stop work away from the calling click or detach thread.
     */
    public final ExecutorService executor = BackgroundExecutor.newIdleTimeoutExecutor();
    /**
     * Held weakly. get() may return null once the listener is gone, and that null is what new
     * holders then receive.
     */
    public WeakReference<DashboardFragment.ScreenOnListener> screenHandler;
    public OnItemClickListener itemClickListener;
    public StateStore stateStore;
    public final Handler uiHandler;
    public BinderCache binderCache = new BinderCache();

    public TextureFilter storagePermissionListener;
    public boolean storageGranted;
    public boolean recordAudioGranted;
    /**
     * Set to -1 whenever no session exists. It is volatile because it is written on the executor
     * thread and read by click handlers on the main thread.
     */
    public volatile long activeCameraId;
    public volatile PlayerController activeSession;

    public DashboardAdapter(List<Camera2> cams, OnItemClickListener clickListener, DashboardFragment.ScreenOnListener screenOnListener, TextureFilter storagePermissionListener) {
        replaceCameras(cams);
        itemClickListener = clickListener;
        stateStore = new SparseStateStore();
        screenHandler = new WeakReference<>(screenOnListener);
        this.storagePermissionListener = storagePermissionListener;

        // Stable ids come from getItemId, which returns the camera id.
        setHasStableIds(true);
        uiHandler = new Handler(Looper.getMainLooper());

    }

    /**
     * Compares the name-sorted snapshot with the name-sorted incoming list for DiffUtil, matching
     * rows by camera id.
     */
    public static class CamerasDiffCallback extends DiffUtil.Callback {

        public final List<Camera2> oldCameras;
        public final List<Camera2> newCameras;

        public CamerasDiffCallback(List<Camera2> previousCameras, List<Camera2> upcomingCameras) {
            this.oldCameras = previousCameras;
            this.newCameras = upcomingCameras;
        }

        @Override
        public int getNewListSize() {
            return newCameras.size();
        }

        @Override
        public int getOldListSize() {
            return oldCameras.size();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            Camera2 oldCamera = oldCameras.get(oldItemPosition);
            Camera2 newCamera = newCameras.get(newItemPosition);
            boolean cameraContentsTheSame = true;

            if (oldCamera.getCameraId() != newCamera.getCameraId()) {
                return false;
            }

            if (!oldCamera.getNonNullName().equals(newCamera.getNonNullName())) {
                return false;
            }

            if (oldCamera.getZoneIdOrDefault() != newCamera.getZoneIdOrDefault()) {
                return false;
            }

            if (oldCamera.getCameraState() == DeviceConnectionState.Connected && newCamera.getCameraState() == DeviceConnectionState.Connected) {
                if (oldCamera.getZaltaRio() == Camera2.ZaltaRio.Private && newCamera.getZaltaRio() == Camera2.ZaltaRio.Private) {
                    LogUtil.logVerbose(TAG, "CamerasDiffCallback::Camera is still disabled, no need to update corresponding item within adapter");
                } else {
                    cameraContentsTheSame = false;
                }
            } else {
                cameraContentsTheSame = false;
            }

            return cameraContentsTheSame;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            Camera2 oldCamera = oldCameras.get(oldItemPosition);
            Camera2 newCamera = newCameras.get(newItemPosition);
            return oldCamera.getCameraId() == newCamera.getCameraId();
        }
    }

    public final void bindStartListener(final CameraPlayerViewHolder holder, final Camera2 cam) {
        holder.setPlayClickListener(v -> onStartClick(holder, cam, v));
    }

    public final void bindCloseListener(final CameraPlayerViewHolder holder) {
        holder.setOverlayClickListener(v -> onCloseClick(v));
    }

    public final void bindTalkListener(final CameraPlayerViewHolder holder, Camera2 cam) {
        holder.setTalkClickListener(v -> onTalkClick(holder, cam, v));
    }

    public final void bindSnapshotListener(final CameraPlayerViewHolder holder, final Camera2 cam) {
        holder.setSnapshotClickListener(v -> onSnapshotClick(holder, cam, v));
    }

    public final void bindItemClickListener(CameraPlayerViewHolder holder, final int position) {
        // The position is read from the holder at click time, and a later bind replaces the listener.
        // A holder that is no longer in the list (NO_POSITION) ignores the click.
        holder.setControlClickListeners(v -> {
            int current = holder.getAdapterPosition();
            if (current != RecyclerView.NO_POSITION) {
                onItemClick(current, v);
            }
        });
    }

    public final void onItemClick(int position, View view) {
        itemClickListener.onItemClick(view, position);
    }

    public final void onCloseClick(View view) {
        executor.execute(this::stopSession);
    }

    public final void onStartClick(CameraPlayerViewHolder holder, Camera2 cam, View view) {
        scheduleToggleSession(holder, cam);
    }

    public final void onSnapshotClick(CameraPlayerViewHolder holder, Camera2 cam, View view) {
        // The snapshot is taken only when the listener accepts, for example when the storage
        // permission is available.
        if (storagePermissionListener.accept(holder.getTextureView(), cam)) {
            saveSnapshot(holder.getTextureView(), cam);
        }
    }

    public final void onTalkClick(CameraPlayerViewHolder holder, Camera2 cam, View view) {
        toggleAudio(holder, cam);
    }

    public final void scheduleToggleSession(CameraPlayerViewHolder holder, Camera2 cam) {
        executor.execute(() -> toggleSession(cam, holder));
    }

    /**
     * Unlike scheduleStartSession, this starts the session on the caller's thread and does no
     * bounds check on the position.
     */
    public final void startSessionAt(int position, CameraPlayerViewHolder holder) {
        startSession(cameras.get(position), holder, uiHandler);
    }

    /**
     * Does nothing unless the started session belongs to this camera. The permission check comes
     * first. Then an ongoing audio stream is stopped, even if the camera's audio has since been
     * disabled, and only a camera with audio enabled can start streaming.
     */
    public final void toggleAudio(CameraPlayerViewHolder holder, Camera2 cam) {
        PlayerController session = activeSession;
        if (session != null && session.isStarted() && activeCameraId == cam.getCameraId()) {
            Context context = holder.itemView.getContext();
            if (!recordAudioGranted) {
                Toast.makeText(context, getPermissionMessage(context), Toast.LENGTH_LONG).show();
            } else {
                if (session.isAudioStreaming()) {
                    session.stopAudioAsync();
                    holder.onAudioStreamingMethodSet(session.getAudioStreamingMethod());
                    holder.onTalkStopped();
                    vibrate(context);

                } else if (!cam.getAudioEnabled()) {
                    holder.onAudioDisabled();
                } else {
                    session.startAudioAsync();
                    holder.onTalkStarted();
                    vibrate(context);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull CameraPlayerViewHolder holder, int position) {
        Camera2 cam = cameras.get(position);
        bindItemClickListener(holder, position);
        bindStartListener(holder, cam);
        bindCloseListener(holder);
        bindSnapshotListener(holder, cam);
        bindTalkListener(holder, cam);
        holder.bindCamera(cam, cameras.size(), stateStore.getState(cam.getCameraId()));
    }

    @NonNull
    @Override
    public CameraPlayerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = M2Application.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View itemView = inflater.inflate(R.layout.row_dashboard_camera, parent, false);

        // The holder receives whatever the weak reference holds at creation time, which may be
        // null.
        return new CameraPlayerViewHolder(itemView, binderCache, stateStore, screenHandler.get());

    }

    @Override
    public void onViewDetachedFromWindow(@NonNull CameraPlayerViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stop the running session when its holder leaves the screen
        if (isHolderActive(holder)) {
            holder.onStreamingLoading();
            executor.execute(this::stopSession);
        }
    }

    @Override
    public int getItemCount() {
        return cameras.size();
    }

    @Override
    public long getItemId(int position) {
        long id;
        try {
            id = cameras.get(position).getCameraId();
        } catch (ArrayIndexOutOfBoundsException e) {
            LogUtil.logError(TAG, "getItemId: ", e);
            id = -1;
        }
        return id;
    }

    /**
     * The localized format string takes the app name as both of its arguments, and it is formatted
     * with a fixed English locale.
     */
    public final String getPermissionMessage(Context context) {
        String permissionMsgBase = context.getString(R.string.AllowPermisionToRecordAudio);
        String appName = context.getString(R.string.app_name);
        return String.format(Locale.ENGLISH, permissionMsgBase, appName, appName);
    }

    /**
     * Vibrates for 250 ms. On API 26 and later it uses a one-shot VibrationEffect at the default
     * amplitude, and on older versions it uses the duration-only overload. It is skipped when the
     * service is unavailable.
     */
    public final void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(VIBRATE_MS, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(VIBRATE_MS);
            }
        }
    }

    public final boolean isHolderActive(CameraPlayerViewHolder holder) {
        // Equality of the session's player view with the holder decides which row the session is
        // playing in.
        return activeSession != null && activeSession.isStarted() && activeSession.getPlayerView().equals(holder);
    }

    public void saveSnapshot(TextureView view, Camera2 cam) {
        // Captures the frame currently shown in the TextureView and hands it to BitmapSaver under
        // the camera's name.
        Bitmap bitmap = view.getBitmap();
        Context context = view.getContext();
        BitmapSaver saver = new BitmapSaver(context, bitmap, cam.getNonNullName());
        saver.save();
    }

    /**
     * Cases: with no session, start. With a started session on this camera, stop. Otherwise stop,
     * then start this camera. For example, with camera 5 playing, tapping 5 stops it and tapping 7
     * switches to 7. A session on 5 that exists but is not started is also restarted.
     */
    public final void toggleSession(Camera2 cam, CameraPlayerViewHolder holder) {
        if (activeSession == null) {
            startSession(cam, holder, uiHandler);
        } else {
            if (isActive(cam.getCameraId())) {
                stopSession();
            } else {
                stopSession();
                startSession(cam, holder, uiHandler);
            }
        }
    }

    public final void startSession(Camera2 cam, CameraPlayerViewHolder holder, Handler handler) {
        // The holder's resumed state is posted to the handler's thread first, since this method
        // normally runs on the executor.
        handler.post(holder::onPlaybackResumed);
        // An existing controller for the same camera is kept. Only its texture view changes.
        if (activeSession != null && activeCameraId != cam.getCameraId()) {
            stopSession();
        }
        if (activeSession == null) {
            activeSession = new PlayerController(cam, holder, handler);
        }
        // The controller is always pointed at this holder's texture view, whether it is new or
        // reused.
        activeSession.attachTextureView(holder.getTextureView());
        activeCameraId = cam.getCameraId();
        runningSubject.onNext(true);
    }

    public void stopSession() {
        // The field is cleared and false is emitted even when no session existed, so every call
        // notifies subscribers.
        if (activeSession != null) {
            activeSession.stopPlayer();
        }
        activeSession = null;

        activeCameraId = -1; // no active camera
        runningSubject.onNext(false);
    }

    public final void replaceCameras(List<Camera2> cams) {
        // Clearing and adding keeps the same list object. Sorting happens before the snapshot so
        // that the baseline has the same order as the display.
        cameras.clear();
        cameras.addAll(cams);
        java.util.Collections.sort(cameras, new CameraNameComparator());
        syncSnapshot();
    }

    public List<Camera2> getCameras() {
        return cameras;
    }

    public void updateCameras(List<Camera2> cameras) {
        List<Camera2> sorted = new ArrayList<>(cameras);
        java.util.Collections.sort(sorted, new CameraNameComparator());
        // The diff must be computed before replaceCameras, because replaceCameras rebuilds
        // cameraSnapshot, the old side of the diff. Updates are dispatched only after the new data
        // is in place, as RecyclerView requires.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new CamerasDiffCallback(cameraSnapshot, sorted));
        replaceCameras(sorted);
        diffResult.dispatchUpdatesTo(this);
    }

    public final void syncSnapshot() {
        cameraSnapshot.clear();
        for (Camera2 cam : cameras) {
            // The copy carries only id, name, zone, connection flag, ZaltaRio and time zone, which
            // is enough for the diff callback.
            cameraSnapshot.add(new Camera2(cam.getCameraId(), cam.getNonNullName(), cam.getZoneIdOrDefault(), cam.isConnected(), cam.getZaltaRio(), cam.getTimeZoneOrDefault()));
        }
    }

    public void setAudioPermissionGranted(boolean enabled) {
        recordAudioGranted = enabled;
    }

    public void setStoragePermissionGranted(boolean enabled) {
        this.storageGranted = enabled;
    }

    public Camera2 getActiveCamera() {
        return activeSession != null ? activeSession.getCamera() : null;
    }

    /**
     * A linear search that returns the first index with a matching id, or -1 when the loop runs
     * past the end without a match.
     */
    public int indexOfCamera(long id) {
        int index;
        for (index = 0; index < cameras.size(); index++) {
            if (cameras.get(index).getCameraId() == id) {
                break;
            }
        }
        if (index >= cameras.size()) {
            index = -1;
        }
        return index;
    }

    public Observable<Boolean> getRunningStatus() {
        return runningSubject;
    }

    public boolean isSessionRunning() {
        return activeSession != null && activeSession.isStarted();
    }

    public boolean isActive(long id) {
        return activeSession != null && activeSession.isStarted() && activeCameraId == id;
    }

    public void scheduleStartSession(int position, CameraPlayerViewHolder holder) {
        // Ignores a position at or past the end, or a null holder. The camera is read on the
        // caller's thread, and the start itself runs on the executor.
        if (position < cameras.size() && holder != null) {
            final Camera2 cam = cameras.get(position);
            executor.execute(() -> startSession(cam, holder, uiHandler));
        }
    }

}

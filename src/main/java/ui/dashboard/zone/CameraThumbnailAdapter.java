/*
 * Adapts a list of cameras into a thumbnail grid, with an optional leading tile that shows how
 * many cameras are offline. Whenever offlineCount is above zero, position 0 is that tile and every
 * camera sits one position later; getItemId, getItemViewType and onBindViewHolder each repeat this
 * shift. The view type picks the holder class in onCreateViewHolder and the bind path in
 * onBindViewHolder. Each click emits an id on clickSubject: a camera id for a camera, or ID_ALL
 * for the offline tile. setCameras replaces the list and refreshes the whole grid.
 */
package ui.dashboard.zone;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.klinker.android.peekview.PeekViewActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.norlenex.nubo.R;

import androidx.databinding.DataBindingUtil;
import com.klinker.android.peekview.builder.Peek;
import com.klinker.android.peekview.builder.PeekViewOptions;
import com.klinker.android.peekview.callback.SimpleOnPeek;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import dashboard2.CameraThumbnailViewHolder;
import dashboard2.CameraViewHolder;
import dashboard2.CompactCameraViewHolder;
import dashboard2.OfflineCountViewHolder;

import app.api.model.Camera2;

import app.databinding.DashboardCameraThumbnailBinding;
import app.databinding.OfflineCameraThumbnailBinding;

import app.state.DeviceConnectionState;

public class CameraThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_OFFLINE_SUMMARY = 0;

    public static final int VIEW_CAMERA = 1;

    public static final int VIEW_CAMERA_LARGE = 2;

    // Camera that is updating its firmware
    public static final int VIEW_UPDATING = 3;

    public static final int VIEW_UPDATING_TYPE = 3;

    public static final int ID_OFFLINE = -2;

    /**
     * Emitted when the offline tile is tapped, in place of a camera id.
     */
    public static final long ID_ALL = -1;

    public static final long ID_NONE = -2;

    /**
     * A PublishSubject doesn't replay, so clicks made while nothing subscribes are dropped.
     */
    public final PublishSubject<Long> clickSubject = PublishSubject.create();

    /**
     * An owned list that setCameras copies into, rather than keeping the caller's list.
     */
    public final List<Camera2> cameras = new ArrayList<>();

    public final boolean showSmallThumbnails;

    public int offlineCount;

    // Weak reference to the hosting activity
    public final WeakReference<PeekViewActivity> activityRef;

    public CameraThumbnailAdapter(boolean showSmallThumbnails, PeekViewActivity activity) {
        this.showSmallThumbnails = showSmallThumbnails;
        // Holding the activity weakly keeps the adapter from pinning it in memory; showPeek checks
        // for a cleared reference.
        this.activityRef = new WeakReference<>( activity );

    }

    @Override
    public int getItemCount() {
        final int count;
        // Example: 5 cameras with 2 offline give 6 items, the first of which is the summary tile.
        if (offlineCount > 0) {
            count = cameras.size() + 1;
        } else {
            count = cameras.size();
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        // The offline cameras aggregate uses an id of -2
        if (offlineCount > 0 && position == 0) {
            return ID_OFFLINE;
        } else if (offlineCount > 0) {
            // Decrement offline position before getting item if required
            return cameras.get(position - 1).getCameraId();
        } else {
            return cameras.get(position).getCameraId();
        }
    }

    @Override
    public int getItemViewType(int position) {
        final int viewType;
        if (offlineCount > 0 && position == 0) {
            viewType = VIEW_OFFLINE_SUMMARY;
        } else {
            final Camera2 camera;
            if (offlineCount > 0) {
                // Decrement offline position before getting item if required
                camera = cameras.get(position - 1);
            } else {
                camera = cameras.get(position);
            }

            // Privacy is checked before firmware state, so a private camera that is updating still
            // gets VIEW_CAMERA_LARGE.
            if (camera.isPrivate()) {
                viewType = VIEW_CAMERA_LARGE;
            } else if (DeviceConnectionState.UpdatingFirmware == camera.getCameraState()) {
                viewType = VIEW_UPDATING;
            } else {
                viewType = VIEW_CAMERA;
            }
        }
        return viewType;
    }


    public List<Camera2> getCameras() {
        return cameras;
    }

    public Observable<Long> getClicks() {
        return clickSubject;
    }

    public final void showPeek(final Camera2 camera, View view) {
        // Return immediately if the activity is no longer available
        PeekViewActivity activity = this.activityRef.get();
        if ( activity == null) return;

        PeekViewOptions options = new PeekViewOptions();
        options.setFullScreenPeek( true );
        // When the peek layout is inflated, it is filled with the camera's current thumbnail
        // bitmap.
        Peek.into(R.layout.view_camera_peek, new SimpleOnPeek() {
            @Override
            public void onInflated( View rootView ) {
                RoundedImageView imageView = rootView.findViewById( R.id.image_camera_peek);
                imageView.setImageBitmap( camera.getThumbnail() );
            }
        })
                .with( options )
                .applyTo( activity, view );
    }

    public final void onOfflineClicked( View v ) {
        clickSubject.onNext( ID_ALL );
    }

    public final void onCameraPressed( Camera2 camera, View v ) {
        clickSubject.onNext( camera.getCameraId() );
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The branch uses the holder's own view type rather than recomputing it. Each cast
        // therefore matches the holder class onCreateViewHolder built for that type.
        final int viewType = viewHolder.getItemViewType();
        if (viewType == VIEW_OFFLINE_SUMMARY) {
            OfflineCountViewHolder offlineCountVH = (OfflineCountViewHolder) viewHolder;
            // useSmallLayout is true whenever the adapter was built with small thumbnails or holds
            // more than three items.
            offlineCountVH.bind( offlineCount, useSmallLayout() );
            // Listeners are set on every bind because holders are recycled across positions.
            viewHolder.itemView.setOnClickListener( this::onOfflineClicked );
        } else {
            Camera2 camera;
            if (offlineCount > 0) {
                // Decrement offline position before getting item if required
                camera = cameras.get( position - 1 );
            } else {
                camera = cameras.get( position );
            }

            if ( viewType == VIEW_CAMERA_LARGE ) {
                CompactCameraViewHolder compactCamVH = (CompactCameraViewHolder) viewHolder;
                compactCamVH.bind( camera, useSmallLayout() );
                viewHolder.itemView.setOnClickListener( view -> onCameraPressed( camera, view ) );
            } else if ( viewType == VIEW_UPDATING_TYPE ) {
                CameraThumbnailViewHolder updatingCameraVH = (CameraThumbnailViewHolder) viewHolder;
                updatingCameraVH.bind( camera );
                viewHolder.itemView.setOnClickListener( view -> onCameraSelected( camera, view ) );
            } else {
                CameraViewHolder cameraViewHolder = (CameraViewHolder) viewHolder;
                cameraViewHolder.bind( camera );
                viewHolder.itemView.setOnClickListener( view -> onCameraTapped( camera, view ) );
                // Only regular cameras get a peek preview attached to their item view; private and
                // updating cameras do not.
                showPeek( camera, viewHolder.itemView );
            }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // All camera types inflate the same item layout and differ only in the holder class that
        // binds it; only the offline tile uses its own layout.
        if (viewType == VIEW_OFFLINE_SUMMARY) {
            OfflineCameraThumbnailBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.item_offline_cameras_thumbnail,
                    parent,
                    false );
            holder = new OfflineCountViewHolder(binding);
        } else if ( viewType == VIEW_CAMERA_LARGE ) {
            DashboardCameraThumbnailBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.item_dashboard_camera_thumbnail,
                    parent,
                    false );
            holder = new CompactCameraViewHolder(binding);
        } else if (viewType == VIEW_UPDATING) {
            DashboardCameraThumbnailBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.item_dashboard_camera_thumbnail,
                    parent,
                    false );
            holder = new CameraThumbnailViewHolder(binding);

        } else {
            DashboardCameraThumbnailBinding binding = DataBindingUtil.inflate(
                    LayoutInflater.from(parent.getContext()),
                    R.layout.item_dashboard_camera_thumbnail,
                    parent,
                    false );
            holder = new CameraViewHolder(binding);
        }
        return holder;
    }

    public final void onCameraSelected( Camera2 camera, View v ) {
        clickSubject.onNext( camera.getCameraId() );
    }

    public final void onCameraTapped( Camera2 camera, View view ) {
        clickSubject.onNext( camera.getCameraId() );
    }

    public void setCameras( List<Camera2> cameras, int numberOfOfflineCameras ) {
        // The count and the list are both updated before notifyDataSetChanged, so the next layout
        // reads a matching item count and position shift.
        this.offlineCount = numberOfOfflineCameras;

        // Clearing then adding copies the caller's list, so later changes to that list don't reach
        // the grid until setCameras runs again.
        this.cameras.clear();
        this.cameras.addAll( cameras );
        notifyDataSetChanged();
    }

    public final boolean useSmallLayout() {
        // The count includes the offline tile, so 3 cameras plus the tile already switch to the
        // small layout.
        return showSmallThumbnails || getItemCount() > 3;
    }
}

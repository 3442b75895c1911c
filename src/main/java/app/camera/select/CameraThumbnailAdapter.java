/*
 * RecyclerView adapter that shows a list of cameras as equally sized tiles. setCameras copies the
 * given list and refreshes the whole grid. Each bind sets the tile's name, sizes the tile with a
 * ThumbnailSizer built from the container width, and lets the view holder pick one of three looks
 * from the camera's state. Item ids are camera ids, so callers can enable stable ids.
 */
package app.camera.select;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.model.Camera2;

import com.norlenex.nubo.R;

import java.util.ArrayList;
import java.util.List;

import ui.dashboard.zone.ThumbnailSizer;

public class CameraThumbnailAdapter extends RecyclerView.Adapter<CameraThumbnailAdapter.CameraThumbnailViewHolder> {
    public final ThumbnailSizer thumbnailLayout;

    public final List<Camera2> cameras;

    public CameraThumbnailAdapter(int containerWidth) {
        // One sizer is shared by all tiles, so every tile gets the same width for a given
        // container width.
        this.thumbnailLayout = new ThumbnailSizer(containerWidth);
        this.cameras = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return cameras.size();
    }

    @Override
    public long getItemId(int position) {
        // The camera id is the item id, which is what gives callers' setHasStableIds(true) its
        // meaning; the same camera listed twice would produce duplicate ids.
        return cameras.get(position).getCameraId();
    }

    @Override
    public void onBindViewHolder(CameraThumbnailViewHolder holder, int position) {
        Camera2 camera = cameras.get(position);
        String name = camera.getNonNullName();
        holder.cameraNameLabel.setText(name);

        // Width is always computed for MAX_COLUMNS, whatever span count the layout manager uses.
        // The height adds the label strip to a square image, so a width of 100 gives a height of
        // LABEL_HEIGHT + 100.
        int width = thumbnailLayout.getWidthFor(ThumbnailSizer.MAX_COLUMNS);
        holder.setSize(width, ThumbnailSizer.LABEL_HEIGHT + width);

        holder.bindCamera(camera);
    }

    @Override
    public CameraThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_wizard_camera_thumbnail, parent, false);
        return new CameraThumbnailViewHolder(v);
    }

    /**
     * Elements are copied into the adapter's own list, so later changes to the caller's list do
     * not reach the grid until setCameras is called again.
     */
    public void setCameras(List<Camera2> cameras) {
        this.cameras.clear();
        this.cameras.addAll(cameras);
        notifyDataSetChanged();
    }


    public static class CameraThumbnailViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public ImageView thumbnail;
        public TextView offlineLabel;
        public TextView disabledLabel;
        public TextView cameraNameLabel;

        public CameraThumbnailViewHolder(View v) {
            super(v);
            root = v;
            thumbnail = (ImageView) v.findViewById(R.id.view_thumbnail);
            offlineLabel = (TextView) root.findViewById(R.id.text_offline);
            disabledLabel = (TextView) root.findViewById(R.id.text_disabled);
            cameraNameLabel = (TextView) root.findViewById(R.id.text_camera_name);
        }

        public final void showDisabled() {
            thumbnail.setImageResource(R.color.cool_gray);
            offlineLabel.setVisibility(View.GONE);
            disabledLabel.setVisibility(View.VISIBLE);
        }

        public final void showOffline() {
            thumbnail.setImageResource(R.drawable.bg_camera_offline_thumbnail);
            offlineLabel.setVisibility(View.VISIBLE);
            disabledLabel.setVisibility(View.GONE);
        }

        /**
         * A missing snapshot falls back to the same gray used for the disabled look, but with both
         * labels hidden.
         */
        public final void showSnapshot(Bitmap snapshot) {
            if (snapshot != null) {
                thumbnail.setImageBitmap(snapshot);
            } else {
                thumbnail.setImageResource(R.color.cool_gray);
            }
            offlineLabel.setVisibility(View.GONE);
            disabledLabel.setVisibility(View.GONE);
        }

        /**
         * Edits the existing layout params in place and needs the item view to already have them,
         * which inflating against the parent in onCreateViewHolder supplies.
         */
        public void setSize(int width, int height) {
            this.itemView.getLayoutParams().width = width;
            this.itemView.getLayoutParams().height = height;
        }

        public void bindCamera(Camera2 camera) {
            // Privacy takes priority over connection state: a private camera shows as disabled
            // even when connected, a connected one shows its snapshot, and any other camera shows
            // the offline look.
            if (camera.isPrivate()) {
                showDisabled();
            } else if (camera.isConnected()) {
                showSnapshot(camera.getThumbnail());
            } else {
                showOffline();
            }
        }

    }
}

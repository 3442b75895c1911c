/*
 * Shows cameras as fixed-size thumbnail tiles in a RecyclerView and lets the user toggle each
 * tile's selection. The adapter owns the camera list and a set of selected camera ids.
 * onBindViewHolder restores each tile's selected look from that set. onItemClicked flips the
 * selection, updates the set and emits the id on selectedIds or deselectedIds. The ViewHolder
 * picks a disabled, snapshot or offline look from the camera's private and connected flags.
 */
package app.camera.select;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.api.model.Camera2;

import com.norlenex.nubo.R;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ui.dashboard.zone.ThumbnailSizer;

public class CameraThumbnailAdapter2 extends RecyclerView.Adapter<CameraThumbnailAdapter2.ViewHolder> {

	public final ThumbnailSizer thumbnailSizer;
	public final List<Camera2> cameras;
	/**
	 * Emits a camera id each time a tile goes from unselected to selected; as a PublishSubject it
	 * only delivers clicks made after a subscriber attaches.
	 */
	public final PublishSubject<Long> selectedIds;
	public final PublishSubject<Long> deselectedIds;
	/**
	 * Ids currently selected, kept across rebinds so recycled views show the right state;
	 * setCameras does not clear it, so ids of cameras no longer listed stay in it.
	 */
	private final Set<Long> selectedCameraIds = new HashSet<>();

	public CameraThumbnailAdapter2(int containerWidthPx) {
		thumbnailSizer = new ThumbnailSizer(containerWidthPx);
		selectedIds = PublishSubject.create();
		deselectedIds = PublishSubject.create();
		cameras = new ArrayList<>();
	}

	@Override
	public int getItemCount() {
		return cameras.size();
	}

	@Override
	public long getItemId(int position) {
		// Uses the camera id as the item id, so when stable ids are turned on RecyclerView tracks
		// tiles by camera rather than by position.
		return cameras.get(position).getCameraId();
	}

	public List<Camera2> getCameras() {
		return cameras;
	}

	public PublishSubject<Long> getDeselectedIds() {
		return deselectedIds;
	}

	public PublishSubject<Long> getSelectedIds() {
		return selectedIds;
	}

	public final void onItemClicked(ViewHolder holder, Camera2 camera, long id, View v) {
		// Selection state is read from the clicked view's own selected flag, which
		// onBindViewHolder syncs from the stored set of ids.
		if (v.isSelected()) {
			v.setSelected(false);
			holder.hideSelection(camera);
			selectedCameraIds.remove(id);
			deselectedIds.onNext(id);
		} else {
			v.setSelected(true);
			holder.showSelection();
			selectedCameraIds.add(id);
			selectedIds.onNext(id);
		}
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, final int position) {
		Camera2 camera = cameras.get(position);
		String name = camera.getNonNullName();
		long id = camera.getCameraId();

		holder.cameraName.setText(name);
		// Every tile uses the width ThumbnailSizer gives for MAX_COLUMNS, and the height is that
		// width plus ThumbnailSizer.LABEL_HEIGHT.
		int thumbnailWidth = thumbnailSizer.getWidthFor(ThumbnailSizer.MAX_COLUMNS);
		holder.setThumbnailSize(thumbnailWidth, thumbnailWidth + ThumbnailSizer.LABEL_HEIGHT);
		holder.bindCamera(camera);
		// Both the view flag and the overlay are set here because onItemClicked reads the flag to
		// choose the toggle direction; without this a recycled view would keep the previous
		// camera's state.
		boolean isSelected = selectedCameraIds.contains(id);
		holder.thumbnail.setSelected(isSelected);
		if (isSelected) {
			holder.showSelection();
		} else {
			holder.hideSelection(camera);
		}
		// The listener is replaced on every bind, so it captures the camera and id for this
		// position rather than a recycled one.
		holder.thumbnail.setOnClickListener(view -> this.onItemClicked(holder, camera, id, view));
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Context context = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.item_wizard_camera_thumbnail, parent, false);
		return new ViewHolder(view);
	}

	/**
	 * Replaces the contents in place, so the list returned by getCameras stays the same object;
	 * notifyDataSetChanged then rebinds every tile.
	 */
	public void setCameras(List<Camera2> newCameras) {
		cameras.clear();
		cameras.addAll(newCameras);
		notifyDataSetChanged();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

		public View rootView;
		public ImageView thumbnail;
		public ImageView selectedIndicator;
		public TextView offlineText;
		public TextView disabledText;
		public TextView cameraName;

		public View selectedOverlay;

		public ViewHolder(View itemView) {
			super(itemView);
			rootView = itemView;
			thumbnail = rootView.findViewById(R.id.view_thumbnail);
			offlineText = rootView.findViewById(R.id.text_offline);
			disabledText = rootView.findViewById(R.id.text_disabled);
			selectedOverlay = rootView.findViewById(R.id.overlay_camera_selected);
			selectedIndicator = rootView.findViewById(R.id.indicator_camera_selected);
			cameraName = rootView.findViewById(R.id.text_camera_name);
		}

		private void showDisabled() {
			thumbnail.setImageResource(R.color.cool_gray);
			offlineText.setVisibility(View.GONE);
			disabledText.setVisibility(View.VISIBLE);
		}

		private void showOffline() {
			thumbnail.setImageResource(R.drawable.bg_camera_offline_thumbnail);
			offlineText.setVisibility(View.VISIBLE);
			disabledText.setVisibility(View.GONE);
		}

		/**
		 * A connected camera without a bitmap falls back to the same gray fill used for disabled
		 * cameras, but neither label is shown.
		 */
		private void showSnapshot(Bitmap thumbnail) {
			if (thumbnail != null) {
				this.thumbnail.setImageBitmap(thumbnail);
			} else {
				this.thumbnail.setImageResource(R.color.cool_gray);
			}
			offlineText.setVisibility(View.GONE);
			disabledText.setVisibility(View.GONE);
		}

		public void hideSelection(Camera2 camera) {
			selectedOverlay.setVisibility(View.GONE);
			selectedIndicator.setVisibility(View.GONE);
		}

		public void showSelection() {
			selectedOverlay.setVisibility(View.VISIBLE);
			selectedIndicator.setVisibility(View.VISIBLE);
		}

		public void setThumbnailSize(int width, int height) {
			// Writes into the item's existing layout params, which inflating with a parent
			// supplies, so getLayoutParams is not null here.
			itemView.getLayoutParams().width = width;
			itemView.getLayoutParams().height = height;
		}

		/**
		 * Private takes precedence over connection state, so a private camera shows as disabled
		 * even when it is connected.
		 */
		public void bindCamera(Camera2 camera) {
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

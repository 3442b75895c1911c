/*
 * Adapter for a list of zone cards, each holding its own nested grid of camera thumbnails. Zones
 * and their cameras come from a ZoneDashboardModel2, which setModel can swap out, refreshing every
 * card. Binding a card reuses the nested list's layout manager, spacing and adapter when a
 * recycled holder already has them, and creates them otherwise. Events from each nested adapter
 * are forwarded into this adapter's cameraClicks and zoneClicks subjects, so a caller subscribes
 * here once instead of to each card.
 */
package app.camera.select;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.model.Camera2;
import dashboard.ZoneDashboardModel2;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.zone.Zone;

import io.reactivex.subjects.PublishSubject;

import java.util.List;

import ui.dashboard.zone.SpacingItemDecoration;
import ui.dashboard.zone.ThumbnailSizer;

public class ZoneCardAdapter extends RecyclerView.Adapter<ZoneCardAdapter.ZoneCardViewHolder> {

    /**
     * Width passed to every nested thumbnail adapter; it is set in the constructor and not changed
     * by setModel.
     */
    public int containerWidth = 0;
    public ZoneDashboardModel2 dashboardModel;

    public PublishSubject<Long> cameraClicks = PublishSubject.create();
    public PublishSubject<Long> zoneClicks = PublishSubject.create();

    public ZoneCardAdapter(ZoneDashboardModel2 model, int width) {
        this.dashboardModel = model;
        this.containerWidth = width;
    }

    public void setModel(ZoneDashboardModel2 model) {
        this.dashboardModel = model;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dashboardModel.getZones().size();
    }

    @Override
    public long getItemId(int position) {
        // The zone id serves as the item id, so ids stay tied to zones when the model is swapped.
        return dashboardModel.getZones().get(position).getZoneId();
    }

    /**
     * Each nested adapter gets stable ids; its selected ids are pushed into cameraClicks and its
     * deselected ids into zoneClicks.
     */
    public final CameraThumbnailAdapter2 createCameraAdapter(int containerWidth) {
        final CameraThumbnailAdapter2 adapter = new CameraThumbnailAdapter2(containerWidth);
        adapter.setHasStableIds(true);
        adapter.getSelectedIds().subscribe(cameraClicks::onNext);
        adapter.getDeselectedIds().subscribe(zoneClicks::onNext);
        return adapter;
    }

    public final RecyclerView.LayoutManager createLayoutManager() {
        // Nested grids always use 4 columns, whatever the number of cameras in the zone.
        return new GridLayoutManager(M2Application.getContext(), 4, RecyclerView.VERTICAL, false);
    }

    public PublishSubject<Long> getZoneClicks() {
        return zoneClicks;
    }

    public PublishSubject<Long> getCameraClicks() {
        return cameraClicks;
    }

    public final boolean isLayoutManagerMissing(RecyclerView.LayoutManager layoutManager) {
        return layoutManager == null;
    }

    @Override
    public void onBindViewHolder(ZoneCardViewHolder holder, int position) {
        Zone zone = dashboardModel.getZones().get(position);
        String name = zone.getName();
        bindZone(holder, zone);
        holder.nameLabel.setText(name);
    }

    @Override
    public ZoneCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wizard_zone_card, parent, false);
        return new ZoneCardViewHolder(view);
    }

    /**
     * Spacing and the layout manager are ensured before the adapter is attached or updated, so a
     * fresh holder has all three after its first bind. An existing nested adapter is reused and
     * only its cameras are replaced, so rebinding a recycled card does not create a new adapter or
     * new forwarding subscriptions.
     */
    public final void bindCameras(ZoneCardViewHolder holder, long zoneId, int containerWidth) {
        List<Camera2> cameras = dashboardModel.getCamerasForZone(zoneId);

        addSpacingDecoration(holder);
        ensureLayoutManager(holder);

        CameraThumbnailAdapter2 adapter;
        // The cast expects the nested list's adapter to be one built by createCameraAdapter.
        if (holder.thumbnailList.getAdapter() != null) {
            adapter = (CameraThumbnailAdapter2) holder.thumbnailList.getAdapter();
        } else {
            adapter = createCameraAdapter(containerWidth);
            holder.thumbnailList.setAdapter(adapter);
        }

        adapter.setCameras(cameras);
    }

    public final void bindZone(ZoneCardViewHolder holder, Zone zone) {
        bindCameras(holder, zone.getZoneId(), containerWidth);
    }

    public final void addSpacingDecoration(ZoneCardViewHolder holder) {
        // Checking the count stops recycled holders from stacking another spacing decoration on
        // each rebind.
        if (holder.thumbnailList.getItemDecorationCount() == 0) {
            holder.thumbnailList.addItemDecoration(
                    new SpacingItemDecoration(ThumbnailSizer.ZONE_CARD_SPACING, true));
        }
    }

    public final void ensureLayoutManager(ZoneCardViewHolder holder) {
        RecyclerView thumbnailList = holder.thumbnailList;
        RecyclerView.LayoutManager layoutManager = holder.thumbnailList.getLayoutManager();
        if (isLayoutManagerMissing(layoutManager)) {
            thumbnailList.setLayoutManager(createLayoutManager());
        }
    }

    public static class ZoneCardViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public TextView nameLabel;
        public RecyclerView thumbnailList;

        public ZoneCardViewHolder(View v) {
            super(v);
            root = v;
            nameLabel = (TextView) v.findViewById(R.id.label_zone_name);
            thumbnailList = (RecyclerView) root.findViewById(R.id.grid_camera_thumbnails);
        }
    }


}

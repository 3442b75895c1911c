/*
 * Shows camera hotspots in a RecyclerView, one inflated row per hotspot, and passes a tapped row's
 * hotspot to the consumer given at construction. The adapter works on its own copy of the list.
 * setHotspots replaces that copy's contents and redraws every row.
 */
package app.hotspot;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvalin.mobile_sdk.wizard.model.CameraHotspot;
import com.norlenex.nubo.R;

import java.util.ArrayList;
import java.util.List;

import consumer.ItemConsumer;

public class AccessPointAdapter extends RecyclerView.Adapter<AccessPointViewHolder> {

  public List<CameraHotspot> hotspots;
  public ItemConsumer<CameraHotspot> hotspotConsumer;

  public AccessPointAdapter(List<CameraHotspot> hotspots,
      ItemConsumer<CameraHotspot> accessPointConsumer) {
    // Copying means later changes to the caller's list do not reach the adapter until setHotspots
    // is called, and a null list throws here.
    this.hotspots = new ArrayList<>(hotspots);
    this.hotspotConsumer = accessPointConsumer;
  }

  @Override public int getItemCount() {
    return hotspots.size();
  }

  public final void onItemClicked(CameraHotspot cameraHotspot, View view) {
    hotspotConsumer.accept(cameraHotspot);
  }

  @Override public void onBindViewHolder(AccessPointViewHolder holder, int position) {
    CameraHotspot cameraHotspot = hotspots.get(position);
    holder.bind(cameraHotspot);
    // The listener is set again on every bind because recycled row views are reused for other
    // positions, and each listener captures only the hotspot bound at that moment.
    holder.itemView.setOnClickListener(view -> AccessPointAdapter.this.onItemClicked(cameraHotspot, view));
  }

  @Override public AccessPointViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    final View view = inflater.inflate(R.layout.item_access_point, parent, false);
    return new AccessPointViewHolder(view);
  }

  public void setHotspots(List<CameraHotspot> hotspots) {
    this.hotspots.clear();
    this.hotspots.addAll(hotspots);
    // A full data-set notification rebinds every visible row, since no finer change events are
    // computed.
    notifyDataSetChanged();
  }
}

/*
 * Feeds a RecyclerView with zones and, when the alert configuration allows managing or adding
 * zones, one extra "add" row after them. getItemViewType decides each row's kind from its
 * position. That kind chooses the layout and view holder in onCreateViewHolder and the bind method
 * in onBindViewHolder. Clicks are published on two PublishSubjects that callers observe rather
 * than being handled here. setZones replaces the whole list and redraws every row.
 */
package app.zones.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.application.M2Application;
import com.norlenex.nubo.data.model.zone.Zone;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

import app.zone.view.PlaceholderViewHolder;
import app.zone.view.ZoneViewHolder;

public class ZoneListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
   public static final int TYPE_ZONE = 0;
   public static final int TYPE_ADD = 1;
   public static final int TYPE_NONE = -1;

   /**
    * The adapter owns this list; setZones copies the caller's elements into it and does not keep
    * the caller's list.
    */
   public List<Zone> zones;
   public Subject<Object> addClicks;
   public Subject<Zone> zoneClicks;

   public ZoneListAdapter() {
      zones = new ArrayList<>();
      addClicks = PublishSubject.create();
      zoneClicks = PublishSubject.create();
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder viewHolder;
      // Any type other than TYPE_ADD, including TYPE_NONE, gets a zone row.
      if (viewType!=TYPE_ADD) {
         View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_zone_settings, parent, false);
         viewHolder = new ZoneViewHolder(view);
      }
      else {
         View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.row_add_new_zone, parent, false);
         viewHolder = new PlaceholderViewHolder(view);
      }
      return viewHolder;
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if (holder.getItemViewType()==TYPE_ADD) {
         bindAddViewHolder((PlaceholderViewHolder) holder);
      }
      else {
         bindZoneViewHolder((ZoneViewHolder) holder, getZone(position));
      }
   }

   @Override
   public int getItemCount() {
      // The extra row exists only when either permission holds. This check must stay in step with
      // the one in getItemViewType, or positions and row types will disagree.
      if (M2Application.getAlertRepository().getConfiguration().canManageZones()
         || M2Application.getAlertRepository().getConfiguration().canAddZone()) {
         return zones.size()+1;
      }
      else {
         return zones.size();
      }
   }

   public final void bindAddViewHolder(PlaceholderViewHolder holder) {
      // The listener is set again on every bind because holders are recycled between positions.
      holder.itemView.setOnClickListener(view -> onAddClicked(view));
   }

   public final void bindZoneViewHolder(ZoneViewHolder holder, final Zone zone) {
      holder.bind(zone);
      // The zone is captured at bind time, so a click reports the zone shown when the row was last
      // bound.
      holder.itemView.setOnClickListener(view -> onZoneClicked(zone, view));
   }

   public void setZones(List<Zone>zones) {
      this.zones.clear();
      this.zones.addAll(zones);
      // notifyDataSetChanged rebinds all rows without per-item change animations.
      notifyDataSetChanged();
   }

   /**
    * Observers receive only the clicks that happen after they subscribe, because a PublishSubject
    * does not replay.
    */
   public Observable<Object> observeAddClicks() {
      return addClicks;
   }

   public final Zone getZone(int position) {
      return zones.get(position);
   }

   public Observable<Zone> observeZoneClicks() {
      return zoneClicks;
   }

   public final void onAddClicked(View view) {
      // A fresh Object is emitted purely as a signal; its value carries no data.
      addClicks.onNext(new Object());
   }

   public final void onZoneClicked(Zone zone, @SuppressWarnings("unused") View view) {
      zoneClicks.onNext(zone);
   }

   @Override
   public long getItemId(int position) {
      if (getItemViewType(position)==TYPE_ADD) {
         // The add row reports -1 as its id, and zone rows use their zone id; these ids matter to
         // RecyclerView only when stable ids are enabled.
         return -1;
      }
      return getZone(position).getZoneId();
   }

   @Override
   public int getItemViewType(int position) {
      if (M2Application.getAlertRepository().getConfiguration().canManageZones()
         || M2Application.getAlertRepository().getConfiguration().canAddZone()) {
         // With 3 zones, getItemCount returns 4, so position 3 is the add row and positions 0 to 2
         // are zones.
         return (position>=getItemCount()-1) ? TYPE_ADD : TYPE_ZONE;
      }
      else {
         return TYPE_ZONE;
      }
   }
}

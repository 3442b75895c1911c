/*
 * Fragment that lists camera hotspots and forwards the one the user taps to a consumer set by the
 * caller. The initial list travels in the arguments bundle and is read in onCreate. onCreateView
 * then builds the adapter from that list and the current consumer. Later lists go through
 * setHotspots.
 */
package app.hotspot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvalin.mobile_sdk.wizard.model.CameraHotspot;
import com.norlenex.nubo.R;

import app.camera.ui.CameraFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import consumer.ItemConsumer;

public class AccessPointListFragment extends CameraFragment {

  public static final String ARG_ACCESS_POINTS = "AccessPoints";

  public AccessPointAdapter adapter;
  public List<CameraHotspot> hotspots;
  public ItemConsumer<CameraHotspot> hotspotConsumer;

  /**
   * Putting the list in the arguments bundle, instead of a field, lets the framework restore it
   * when the fragment is re-created.
   */
  public static AccessPointListFragment newInstance(ArrayList<CameraHotspot> hotspots) {
    Bundle args = new Bundle();
    args.putParcelableArrayList(ARG_ACCESS_POINTS, hotspots);
    AccessPointListFragment fragment = new AccessPointListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.hotspots = getArguments().getParcelableArrayList(ARG_ACCESS_POINTS);
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    final View view = inflater.inflate(R.layout.fragment_access_point, container, false);
    final RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
    // The adapter captures the consumer only here, so setHotspotConsumer must run before the view
    // is created. A consumer set afterwards does not reach an existing adapter.
    adapter = new AccessPointAdapter(hotspots, hotspotConsumer);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    return view;
  }

  /**
   * Returns this so that creation and consumer setup can be chained, for example
   * newInstance(list).setHotspotConsumer(consumer).
   */
  public AccessPointListFragment setHotspotConsumer(
      ItemConsumer<CameraHotspot> accessPointConsumer) {
    this.hotspotConsumer = accessPointConsumer;
    return this;
  }

  /**
   * The list is kept for the adapter that onCreateView builds. Once the view exists it also goes
   * straight to the adapter, which copies it.
   */
  public void setHotspots(List<CameraHotspot> hotspots) {
    AccessPointAdapter adapter = this.adapter;
    this.hotspots = hotspots;
    if (adapter != null) {
      adapter.setHotspots(hotspots);
    }
  }
}

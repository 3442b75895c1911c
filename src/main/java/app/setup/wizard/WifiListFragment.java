/*
 * Lists Wi-Fi networks, strongest first, with pull-to-refresh, and reports the network a user taps
 * through the adapter's click stream. Initial networks arrive in the arguments from newInstance
 * and are read in onCreate. Later lists come through setNetworks, which hands display to the UI
 * thread and so may be called from another thread. The refresh spinner is shown when the view is
 * built and cleared each time a list is shown.
 */
package app.setup.wizard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.wifi.list.WifiListAdapter;
import app.wizard.WizardStepFragment;

import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.WifiNetwork;
import com.norlenex.nubo.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WifiListFragment extends WizardStepFragment {
  public static final String EXTRA_WIFI_NETWORKS = "WIFI_NETWORKS";

  public final WifiListAdapter adapter = new WifiListAdapter();
  public List<WifiNetwork> networks;
  public Runnable refreshListener;
  public SwipeRefreshLayout refreshLayout;

  public static WifiListFragment newInstance(@NonNull ArrayList<WifiNetwork> wifiNetworks) {
    Bundle args = new Bundle();
    args.putParcelableArrayList(EXTRA_WIFI_NETWORKS, wifiNetworks);

    WifiListFragment fragment = new WifiListFragment();
    fragment.setArguments(args);
    return fragment;
  }

  // Orders networks from strongest to weakest signal
  public static int compareByStrength(WifiNetwork first, WifiNetwork second) {
    // For strengths 40 and 80, passing the weaker network first gives 80 - 40 = 40, a positive
    // result, so the stronger network sorts ahead.
    return second.getStrength() - first.getStrength();
  }

  @Override public int getStepType() {
    return 54;
  }

  @Override public int getTitleRes() {
    return R.string.WiFi;
  }

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    networks = getArguments().getParcelableArrayList(EXTRA_WIFI_NETWORKS);
  }

  @Override public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_doorbell_wizard_wifi_list, container, false);

    // Must run before setupRecyclerView, because a non-empty initial list goes straight to
    // showNetworks, which uses refreshLayout.
    setupSwipeRefresh(view);
    setupRecyclerView(view);

    return view;
  }

  @Override public boolean hasBackButton() {
    return true;
  }

  @Override public boolean isNextEnabled() {
    return true;
  }

  public void setRefreshListener(Runnable refreshListener) {
    this.refreshListener = refreshListener;
  }

  public Observable<WifiNetwork> getNetworkSelections() {
    return adapter.networkClicks();
  }

  public void setNetworks(List<WifiNetwork> networks) {
    // Sorts the caller's list in place before display.
    Collections.sort(networks, (first, second) -> compareByStrength(first, second));
    getActivity().runOnUiThread(() -> showNetworks(networks));
  }

  public final void showNetworks(List networks) {
    adapter.setNetworks(networks);
    refreshLayout.setRefreshing(false);
  }

  public final void setupRecyclerView(View view) {
    RecyclerView recyclerView = view.findViewById(R.id.recycler_wifi_list);
    recyclerView.setAdapter(adapter);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    // With an empty initial list, the spinner set in setupSwipeRefresh keeps turning until a later
    // setNetworks call.
    if (!networks.isEmpty()) {
      setNetworks(networks);
    }
  }

  public final void setupSwipeRefresh(View view) {
    refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
    // The method reference reads refreshListener now, so setRefreshListener must be called before
    // the view is created. A null listener throws here, and later replacements are not seen.
    refreshLayout.setOnRefreshListener(refreshListener::run);
    refreshLayout.setColorSchemeResources(R.color.light);
    refreshLayout.setProgressBackgroundColorSchemeResource(R.color.white);
    refreshLayout.setRefreshing(true);
  }
}

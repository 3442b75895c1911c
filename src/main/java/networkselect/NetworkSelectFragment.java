package networkselect;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.camera.ui.CameraFragment;
import app.wifi.list.WifiListAdapter;

import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.AccessPointName;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.Carrier;
import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.WifiNetwork;
import com.norlenex.nubo.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import consumer.ItemConsumer;

/**
 * Lets the user choose how the camera gets online: one of the Wi-Fi networks the camera sees
 * (swipe to scan again), or, when the camera has a usable SIM card, the mobile network.
 * The camera option is the one the camera reported on connection: 0 no usable SIM card, 1 the
 * user's own SIM card, 2 a SIM card locked by a PIN, 3 the service's own SIM card.
 */
public class NetworkSelectFragment extends CameraFragment {

    public static final String ARG_CAMERA_OPTION = "CameraOption";
    public static final String ARG_WIFI_NETWORKS = "WifiNetworks";
    public static final String ARG_CARRIER_LIST = "CarrierList";
    public static final String ARG_SINGLE_CARRIER_WITH_APN = "SingleCarrierWithApn";

    public final WifiListAdapter adapter = new WifiListAdapter();
    public final CompositeDisposable disposables = new CompositeDisposable();

    public int cameraOption;
    public List<WifiNetwork> networks;
    public List<Carrier> carriers;
    public boolean singleCarrierWithApn;

    public ItemConsumer<WifiNetwork> wifiConsumer;
    public ItemConsumer<AccessPointName> apnConsumer;
    public Runnable refreshAction;

    public SwipeRefreshLayout refreshLayout;

    public static NetworkSelectFragment newInstance(int cameraOption, ArrayList<WifiNetwork> wifiNetworks,
                                                    ArrayList<Carrier> carrierList, boolean singleCarrierWithApn) {
        NetworkSelectFragment fragment = new NetworkSelectFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_CAMERA_OPTION, cameraOption);
        // Copied, so the arguments keep the list as it was when the screen opened.
        args.putParcelableArrayList(ARG_WIFI_NETWORKS, new ArrayList<>(wifiNetworks));
        args.putParcelableArrayList(ARG_CARRIER_LIST, carrierList);
        args.putBoolean(ARG_SINGLE_CARRIER_WITH_APN, singleCarrierWithApn);
        fragment.setArguments(args);
        return fragment;
    }

    // Orders networks from strongest to weakest signal
    public static int compareByStrength(WifiNetwork first, WifiNetwork second) {
        return second.getStrength() - first.getStrength();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraOption = getArguments().getInt(ARG_CAMERA_OPTION);
        networks = getArguments().getParcelableArrayList(ARG_WIFI_NETWORKS);
        carriers = getArguments().getParcelableArrayList(ARG_CARRIER_LIST);
        singleCarrierWithApn = getArguments().getBoolean(ARG_SINGLE_CARRIER_WITH_APN);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wifi_list, container, false);

        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setColorSchemeResources(R.color.light);
        refreshLayout.setProgressBackgroundColorSchemeResource(R.color.white);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_wifi_list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        disposables.add(adapter.networkClicks().subscribe(this::onNetworkClicked));

        // The mobile network is offered only when the camera has a SIM card.
        View mobileButton = view.findViewById(R.id.go_to_mobile_button);
        mobileButton.setVisibility(cameraOption != 0 ? View.VISIBLE : View.GONE);
        mobileButton.setOnClickListener(this::onMobileClicked);

        // Until the camera's first scan arrives the list is empty and the spinner shows.
        showNetworks(networks);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
        refreshLayout = null;
    }

    public NetworkSelectFragment setWifiConsumer(ItemConsumer<WifiNetwork> wifiConsumer) {
        this.wifiConsumer = wifiConsumer;
        return this;
    }

    public NetworkSelectFragment setRefreshAction(Runnable refreshAction) {
        this.refreshAction = refreshAction;
        return this;
    }

    public NetworkSelectFragment setApnConsumer(ItemConsumer<AccessPointName> apnConsumer) {
        this.apnConsumer = apnConsumer;
        return this;
    }

    /**
     * Called by the host with every scan result, on any thread. The list is copied, so the host
     * may change its own list afterwards.
     */
    public void setWifiNetworks(List<WifiNetwork> wifiNetworks) {
        List<WifiNetwork> copy = new ArrayList<>(wifiNetworks);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> showNetworks(copy));
        } else {
            networks = copy;
        }
    }

    public final void showNetworks(List<WifiNetwork> wifiNetworks) {
        networks = wifiNetworks;
        if (refreshLayout == null) {
            return;
        }
        List<WifiNetwork> sorted = new ArrayList<>(wifiNetworks);
        Collections.sort(sorted, NetworkSelectFragment::compareByStrength);
        adapter.setNetworks(sorted);
        refreshLayout.setRefreshing(sorted.isEmpty());
    }

    public final void onRefresh() {
        if (refreshAction != null) {
            refreshAction.run();
        }
    }

    public final void onNetworkClicked(WifiNetwork network) {
        wifiConsumer.accept(network);
    }

    /**
     * A locked SIM card shows the locked screen (12). The service's own SIM card has a single APN
     * to use, which is handed over at once. The user's own SIM card with one known carrier shows
     * that carrier (13); otherwise country, carrier and APN are chosen (14).
     */
    public final void onMobileClicked(View v) {
        if (cameraOption == 2) {
            listener.goToScreen(12);
        } else if (singleCarrierWithApn && cameraOption == 3) {
            apnConsumer.accept(carriers.get(0).getAccessPointNames()[0]);
        } else if (singleCarrierWithApn) {
            listener.goToScreen(13);
        } else {
            listener.goToScreen(14);
        }
    }
}

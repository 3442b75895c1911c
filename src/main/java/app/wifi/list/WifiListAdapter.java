/*
 * RecyclerView adapter that shows a list of WifiNetwork rows and publishes the network of a tapped
 * row through an RxJava subject. setNetworks replaces the whole list and redraws every row, and
 * networkClicks exposes the subject to subscribers.
 */
package app.wifi.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.WifiNetwork;
import com.norlenex.nubo.R;

import androidx.annotation.NonNull;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

public class WifiListAdapter extends RecyclerView.Adapter<WifiViewHolder> {

    /**
     * A PublishSubject keeps no history, so taps made before a subscriber attaches are lost.
     */
    public final Subject<WifiNetwork> networkSubject = PublishSubject.create();

    public List<WifiNetwork> networks = new ArrayList<>();

    @Override
    public int getItemCount() {
        return networks.size();
    }

    @NonNull
    @Override
    public WifiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_wizard_wifi_item, parent, false);
        return new WifiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WifiViewHolder holder, int position) {
        WifiNetwork network = networks.get(position);
        holder.bind(network);
        // The listener captures this row's network at bind time; rebinding the holder for another
        // position replaces the listener.
        holder.itemView.setOnClickListener(view -> onNetworkClicked(network, view));
    }

    public Observable<WifiNetwork> networkClicks() {
        return networkSubject;
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the caller's list
     * do not show until setNetworks is called again.
     */
    public void setNetworks(List<WifiNetwork> wifiNetworks) {
        networks.clear();
        networks.addAll(wifiNetworks);
        notifyDataSetChanged();
    }

    public final void onNetworkClicked(WifiNetwork network, View view) {
        networkSubject.onNext(network);
    }
}

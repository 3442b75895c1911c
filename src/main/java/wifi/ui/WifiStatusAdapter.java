/*
 * RecyclerView adapter that lists Wi-Fi networks and reports a clicked row's position to a
 * StateListener2. Each row is styled by the network's visibility value (1, 2 or 3), its signal
 * strength and its encryption. Callers replace the whole list, remove a network by SSID, or set a
 * network's visibility to 1 by equality or by id. Each change is followed by the matching notify
 * call, so rows redraw.
 */
package wifi.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.norlenex.nubo.R;
import com.norlenex.nubo.data.model.WifiStatus;

import app.util3.ColorUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.databinding.WifiNetworkItemBindingBase;
import app.player.StateListener2;

public class WifiStatusAdapter extends RecyclerView.Adapter<WifiStatusViewHolder> {
    public List<WifiStatus> networks;
    public StateListener2 listener;

    public WifiStatusAdapter(StateListener2 listener) {
        this.listener = listener;
        // CopyOnWriteArrayList copies its array on each write, so reads from another thread never
        // throw ConcurrentModificationException.
        networks = new CopyOnWriteArrayList<>();
    }

    @Override
    @NonNull
    public WifiStatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        WifiNetworkItemBindingBase binding = DataBindingUtil.inflate(inflater,R.layout.item_wifi_network,parent,false);
        return new WifiStatusViewHolder(binding);
    }

    @Override
    public long getItemId(int position) {
        // A stable id derived from WifiStatus.hashCode; equal-hash networks get the same id.
        return networks.get(position).hashCode();
    }

    @Override
    public void onBindViewHolder(@NonNull WifiStatusViewHolder holder, int position) {
        WifiStatus wifiStatus = networks.get(position);
        // Rows are styled only for visibility 1, 2 or 3; any other value leaves the recycled row's
        // previous title and colours in place.
        int visibility = wifiStatus.getVisibility();
        // The listener receives the holder's current adapter position at click time.
        holder.itemView.setOnClickListener(view -> {
            int current = holder.getAdapterPosition();
            // While the row is being removed, the position is NO_POSITION and the click is
            // ignored.
            if (current != RecyclerView.NO_POSITION) onItemClicked(current,view);
        });
        switch (visibility){
            case 1:
                holder.getTitleView().setText(wifiStatus.getSsid());
                holder.getTitleView().setTextColor(ColorUtils.getColor(R.color.dark));
                holder.getBadgeView().setVisibility(View.INVISIBLE);
                break;
            case 2:
                holder.getTitleView().setText(wifiStatus.getSsid());
                holder.getTitleView().setTextColor(ColorUtils.getColor(R.color.cool_gray));
                holder.getBadgeView().setVisibility(View.INVISIBLE);
                // Visibility 2 is the only case that shows the cross icon and a cool-gray title;
                // the checks below skip the signal icon and the badge for it.
                holder.getSignalView().setImageResource(R.drawable.cross_set);
                break;
            case 3:
                holder.getTitleView().setText(wifiStatus.getSsid());
                holder.getTitleView().setTextColor(ColorUtils.getColor(R.color.dark));
                holder.getBadgeView().setVisibility(View.INVISIBLE);
                break;
            default:
                break;

        }
        if(visibility != 2)bindSignalIcon(wifiStatus, holder);
        // The badge was hidden in each styled case above and is shown again only for encrypted
        // networks that are not visibility 2.
        if(wifiStatus.isEncrypted() && visibility != 2){
            holder.getBadgeView().setVisibility(View.VISIBLE);
        }
    }

    private void onItemClicked(int position, View view) {
        listener.onStateChanged(position);
    }

    @Override
    public int getItemCount() {
        return networks.size();
    }

    public void replaceNetworks(List<WifiStatus> networks) {
        this.networks.clear();
        // Copies the caller's items into this adapter's own list, so later changes to the caller's
        // list do not reach it.
        this.networks.addAll(networks);
        notifyDataSetChanged();
    }

    /**
     * Matches by SSID and removes only the first match; a null argument or no match changes
     * nothing.
     */
    public void removeNetwork(WifiStatus wifiStatus) {
        if (wifiStatus == null)return;

        for (int i = 0 ; i < networks.size() ; i++){
            WifiStatus current = networks.get(i);
            if(current.isSameSsid(wifiStatus)){
                networks.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * Matches by equals and sets only the first match to visibility 1. That rebinds the row with
     * the dark title and the signal icon.
     */
    public void markForgotten(WifiStatus network) {
        for (int i = 0 ; i < networks.size() ; i++){
            WifiStatus current = networks.get(i);
            if(current.equals(network)){
                current.setVisibility(1);
                notifyItemChanged(i);
                return;
            }
        }

    }

    /**
     * Compares ids ignoring case; networkId must not be null, because it is the receiver of
     * equalsIgnoreCase.
     */
    public void markForgottenById(String networkId) {
        for (int i = 0 ; i < networks.size() ; i++){
            WifiStatus current = networks.get(i);
            if(networkId.equalsIgnoreCase(current.getId())){
                current.setVisibility(1);
                notifyItemChanged(i);
                return;
            }
        }
    }

    /**
     * Returns null for any position outside 0 to size-1 instead of throwing.
     */
    public WifiStatus getItem(int position) {
        if(position < 0 || position >= networks.size())return null;

        return networks.get(position);
    }

    /**
     * Shows the signal view and picks one of three icons for Low, Medium or High strength. Any
     * other strength leaves the view's previous image.
     */
    public final void bindSignalIcon(WifiStatus network, WifiStatusViewHolder holder) {
        holder.getSignalView().setVisibility(View.VISIBLE);
        switch (network.getStrength()){
            case Low:
                holder.getSignalView().setImageResource(R.drawable.wifi_set_and_1);
                break;
            case Medium:
                holder.getSignalView().setImageResource(R.drawable.wifi_set_and_2);
                break;
            case High:
                holder.getSignalView().setImageResource(R.drawable.wifi_set_and_3);
                break;
            default:
                break;
        }
    }

}

package app.setup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlenex.nubo.R;

import java.util.List;

import app.api.model.DeviceWifiResponse;

import app.logging.LogUtil;

/**
 * List adapter that shows Wi-Fi networks with their signal strength and encryption.
 */
public class SetupWifiListAdapter extends ArrayAdapter<DeviceWifiResponse> {
    public static final String TAG = "SetupWifiListAdapter";

    public List<DeviceWifiResponse> networks;
    public Context context;

    /**
     * networks is the same list given to super. getView reads rows from it directly.
     */
    public SetupWifiListAdapter(Context context, List<DeviceWifiResponse> objects) {
        super(context, R.layout.item_wifi_network, objects);
        this.networks = objects;
        this.context = context;
    }

    /**
     * Updates and populates views with the Wi-Fi network at the given position
     * @param position Position to obtain view details
     * @param convertView Current view that acts as a layout holder
     * @param parent Parent list containing current view
     * @return Current view with the network details filled in
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // The first use inflates a row and caches its views in a ViewHolder tag. Recycled rows
        // reuse that tag instead of calling findViewById again.
        if (convertView == null) {
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater layoutInflater = ((Activity)context).getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.row_wizard_wifi_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameText = convertView.findViewById(R.id.text_name);
            viewHolder.encryptionIcon = convertView.findViewById(R.id.image_encryption);
            viewHolder.signalIcon = convertView.findViewById(R.id.image_signal);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DeviceWifiResponse row;
        // If the position is outside the list, the row is returned without being filled in, so it
        // keeps what it showed before.
        try {
            row = networks.get(position);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.logDebug(TAG, "getView: " + e.toString());
            return convertView;
        }

        String essid = row.getEssid();

        /* Hide networks with a blank/null ESSID */
        if (essid != null && essid.length() > 0) {
            convertView.setVisibility(View.VISIBLE);

            viewHolder.nameText.setText(essid);

            /* Signal strength display */
            int signalStrength = row.getStrength();
            // For example, a strength of 20 gets the weak icon, 40 gets the medium icon, and 50 or
            // more gets the strong icon. 33 already counts as medium.
            if (signalStrength < WEAK_SIGNAL_THRESHOLD) {
                viewHolder.signalIcon.setImageResource(R.drawable.wifi_and_1);
            } else if (signalStrength < MEDIUM_SIGNAL_THRESHOLD) {
                viewHolder.signalIcon.setImageResource(R.drawable.wifi_and_2);
            } else {
                viewHolder.signalIcon.setImageResource(R.drawable.wifi_and_3);
            }

            /* Encryption display. The icon is hidden for open networks and shown otherwise, also when the encryption is unknown */
            String encryption = row.getEncryption();
            // A null encryption shows the icon, as a newly inflated row does, so a recycled row
            // never shows the previous network's state.
            if (encryption != null) {
                if (encryption.equals("none")) {
                    viewHolder.encryptionIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.encryptionIcon.setVisibility(View.VISIBLE);
                }
            } else {
                viewHolder.encryptionIcon.setVisibility(View.VISIBLE);
            }
        }
        else {
            // A GONE row is hidden but still holds its position in the list.
            convertView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Keeps a reference to views to improve the performance of list scrolling
     */
    public static class ViewHolder {
        public TextView nameText;
        public View encryptionIcon;
        public ImageView signalIcon;
    }

    // Label for hidden networks
    public static final String HIDDEN_NETWORK_LABEL = "HIDDEN NETWORK";

    // Number values to classify signal strength
    public static final int WEAK_SIGNAL_THRESHOLD = 33;
    /**
     * Strengths below 33 count as weak, and values from 33 up to 49 count as medium.
     */
    public static final int MEDIUM_SIGNAL_THRESHOLD = 50;
}

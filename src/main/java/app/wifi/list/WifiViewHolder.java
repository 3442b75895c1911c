/*
 * Row holder that shows a network's name, a signal icon in three steps by strength, and an
 * encryption icon unless the encryption is "none".
 */
package app.wifi.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvalin.mobile_sdk.nubo.network.api.camera.model.WifiNetwork;
import com.norlenex.nubo.R;

public class WifiViewHolder extends RecyclerView.ViewHolder {

    /**
     * Strength below 33 uses the first icon, 33 to 49 the second, and 50 or more the third; e.g.
     * 40 shows wifi_and_2.
     */
    public static final int WEAK_SIGNAL_THRESHOLD = 33;
    public static final int MEDIUM_SIGNAL_THRESHOLD = 50;

    public static final String ENCRYPTION_NONE = "none";

    public TextView nameText;
    public ImageView signalImage;
    public ImageView encryptionImage;

    public WifiViewHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.text_name);
        signalImage = itemView.findViewById(R.id.image_signal);
        encryptionImage = itemView.findViewById(R.id.image_encryption);
    }

    public void bind(WifiNetwork wifiNetwork) {
        nameText.setText(wifiNetwork.getEssid());

        if (wifiNetwork.getStrength() < WEAK_SIGNAL_THRESHOLD) {
            signalImage.setImageResource(R.drawable.wifi_and_1);
        } else if (wifiNetwork.getStrength() < MEDIUM_SIGNAL_THRESHOLD) {
            signalImage.setImageResource(R.drawable.wifi_and_2);
        } else {
            signalImage.setImageResource(R.drawable.wifi_and_3);
        }

        // The match is exact and case-sensitive, so "None" still shows the icon; INVISIBLE keeps
        // the icon's space in the row.
        encryptionImage.setVisibility(wifiNetwork.getEncryption().equals(ENCRYPTION_NONE) ?
                View.INVISIBLE : View.VISIBLE);
    }
}

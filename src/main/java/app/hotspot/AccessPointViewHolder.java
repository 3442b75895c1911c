/*
 * Holds one row's text view, looked up once when the holder is created, and fills it with a
 * hotspot's ESSID on each bind.
 */
package app.hotspot;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvalin.mobile_sdk.wizard.model.CameraHotspot;
import com.norlenex.nubo.R;

public class AccessPointViewHolder extends RecyclerView.ViewHolder {

  public TextView essidText;

  public AccessPointViewHolder(View itemView) {
    super(itemView);
    essidText = itemView.findViewById(R.id.access_point_view);
  }

  public void bind(CameraHotspot cameraHotspot) {
    essidText.setText(cameraHotspot.getEssid());
  }
}
